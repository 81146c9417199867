/*
 * Single registry that hands out the canvas, shape, text, connection and tooltip drawers, choosing
 * each by a code read from the display settings or passed in, and that keeps the set of selected
 * nodes. It is set up in depth steps through setDepth, and getChildren lists it together with two
 * connection drawers. Until step 2000 has run, settings is null and getCanvas, getTooltipDrawers
 * and getConnectionDrawer throw NullPointerException. An unknown code always throws
 * IllegalArgumentException rather than falling back to a default.
 */
package com.elsalia.frac.render;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DrawerRegistry implements com.elsalia.frac.ui.diagram.model.Marker {

    private DrawerRegistry() {
    }

    public static DrawerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a new list on each call, holding this registry and the all and selected connection
     * drawers, but not the no-connection drawer.
     */
    public final List getChildren() {
        List children = new ArrayList();
        children.add(this);
        children.add(AllConnectionDrawer.getInstance());
        children.add(SelectedConnectionDrawer.getInstance());
        return children;
    }

    // 1000 registers this registry, 2000 reads the settings, 3000 configures canvases and drawers.
    public final void setDepth(int depth) {
        switch (depth) {
            case 1000:
                // Makes this the presenter that the shape drawers and SelectedConnectionDrawer
                // fetch through getPresenter.
                toolkit.setPresenter(this);
                return;
            case 2000:
                com.elsalia.frac.core.AppContext current = toolkit.getRenderer();
                settings = current.getConfig();
                return;
            case 3000:
                com.elsalia.frac.core.AppContext context = toolkit.getRenderer();
                // All three canvases and all three text drawers are refreshed, not only the ones
                // the current settings select, so any of them can be returned later with its
                // settings loaded.
                MemoryAwareCanvas.getInstance().clearCache();
                TileRenderer.getInstance().clearCache();
                ImageCanvas.getInstance().clearCache();
                flapDrawer.configure(context);
                rectangleDrawer.configure(context);
                NullTextDrawer.getInstance().loadSettings();
                TextDrawer.getInstance().loadSettings();
                FittedTextRenderer.getInstance().loadSettings();
                return;
        }
    }

    public final com.elsalia.frac.ui.diagram.model.Painter getShapeDrawer(int kind) {
        switch (kind) {
            case 0:
                return flapDrawer;
            case 1:
                return rectangleDrawer;
            default:
                throw new IllegalArgumentException("Invalid identifier: " + kind);
        }
    }

    public final com.elsalia.frac.ui.diagram.model.Renderer getCanvas() {
        // The value of getMemoryConfiguration picks the canvas: 300, 301 or 302.
        switch (settings.getMemoryConfiguration()) {
            case 300:
                return MemoryAwareCanvas.getInstance();
            case 301:
                return TileRenderer.getInstance();
            case 302:
                return ImageCanvas.getInstance();
            default:
                throw new IllegalArgumentException("Invalid memory configuration: " + settings.getMemoryConfiguration());
        }
    }

    /**
     * Returns a new list on each call; 800 is the only mode accepted, and it gives a single
     * TooltipController.
     */
    public final List getTooltipDrawers() {
        int tooltips = settings.getTooltipMode();
        List drawers = new ArrayList();
        switch (tooltips) {
            case 800:
                drawers.add(tooltipManager);
                return drawers;
            default:
                throw new IllegalArgumentException("Unknown tool tip drawer " + tooltips);
        }
    }

    public final com.elsalia.frac.ui.diagram.model.Drawable getConnectionDrawer() {
        // Example: a view mode of 3105 returns SelectedConnectionDrawer, which draws only the
        // routes that touch a selected node.
        final int connectionDrawer = settings.getViewMode();
        switch (connectionDrawer) {
            case 3100:
                return AllConnectionDrawer.getInstance();
            case 3105:
                return SelectedConnectionDrawer.getInstance();
            case 3110:
                return NoConnectionDrawer.getInstance();
            default:
                throw new IllegalArgumentException("Unknown connection drawer " + connectionDrawer);
        }
    }

    /**
     * Returns the live set, so callers see later additions; after clearSelection, a set returned
     * earlier keeps its old contents because a new set replaces it.
     */
    public final Set getSelection() {
        return selection;
    }

    public final void addSelection(com.elsalia.frac.ui.diagram.model.Node target) {
        selection.add(target);
    }

    public final void clearSelection() {
        selection = new HashSet();
    }

    /**
     * ShapeDrawer.drawLabel calls this with the kind of the namespace_name_format parameter: 700
     * draws nothing, 705 draws the simple name, and 710 gives FittedTextRenderer.
     */
    public final com.elsalia.frac.ui.diagram.model.TextRenderer getTextDrawer(int kind) {
        switch (kind) {
            case 700:
                return NullTextDrawer.getInstance();
            case 705:
                return TextDrawer.getInstance();
            case 710:
                return FittedTextRenderer.getInstance();
            default:
                throw new IllegalArgumentException("No TextDrawer for " + kind);
        }
    }
    /**
     * A HashSet, so a node added twice is kept once, going by its equals and hashCode.
     */
    private Set selection = new java.util.HashSet();
    private static final com.elsalia.frac.ui.diagram.model.NodeMouseListener tooltipManager = TooltipController.getInstance();
    private com.elsalia.frac.options.DisplaySettings settings = null;
    private final static DrawerRegistry INSTANCE = new DrawerRegistry();
    private static final com.elsalia.frac.ui.diagram.model.DiagramContext toolkit = com.elsalia.frac.ui.diagram.model.DiagramContext.getInstance();
    private static final com.elsalia.frac.ui.diagram.model.Painter flapDrawer = FlapShapeDrawer.getInstance();
    private static final com.elsalia.frac.ui.diagram.model.Painter rectangleDrawer = RectangleShapeDrawer.getInstance();
}
