package com.elsalia.frac.b.a.view.node;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.ui.diagram.model.ArrowHead;
import com.elsalia.frac.ui.diagram.model.ColorScheme;
import com.elsalia.frac.ui.diagram.model.Route;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.gui.FractalWindow;
import com.elsalia.frac.core.AppContext;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;

/**
 * Convenient abstract implementation of the ArrowHead. Arrowhead design and drawing
 * methods are stored herein
 *
 */
abstract class AbstractArrowHead implements ArrowHead {

    //* the Point where this object is to be rendered. */
    Point position = null;

    //* The diagram window that supplies the color status for the fill. */
    private FractalWindow window = null;

    //* The view context. */
    DiagramContext context = DiagramContext.getInstance();

    //* The display settings that supply the color restored after the fill. */
    private DisplaySettings settings = null;

    //* The Route that is responsible for this object. */
    Route owner = null;

    //--------------------------------------------------------------------------
    // Creation and Utility.
    //--------------------------------------------------------------------------

    /**
     * Construct this arrow head at the position specified by key.
     *
     * @param key Point Where to attach this arrow head to along the path in the diagram.
     * @param p Route The polyline that this object is the arrow head for.
     */
    AbstractArrowHead(final Point key, final Route p) {

        // The Point is kept by reference, so later changes to it by the caller move this arrow
        // head.
        position = key;

        owner = p;

        // The diagram and config are taken once here; a later replacement of either in the
        // singletons is not seen by this instance.
        window = DiagramContext.getInstance().getDiagram();

        settings = AppContext.getInstance().getConfig();
    }

    //--------------------------------------------------------------------------
    // The ArrowHead interface.
    //--------------------------------------------------------------------------

    /**
     * Render the appropriate pixels in the passed graphic for this object.
     *
     * @param g Graphics2D The graphic to draw into.
     */
    public abstract void draw(Graphics2D g);

    /**
     * The string representation of this instance.
     *
     * @return String A String representation of this ArrowHead.
     */
    public final String toString() {
        return "ArrowHead at " + position;
    }

    /**
     * Fill the passed Polygon in the passed graphic using the color blended between
     * the ends of the owning Route.
     *
     * @param g Graphics2D The graphic to use as the basis for the fill method.
     * @param arrow Polygon The polygon object to fill.
     */
    final void fill(final Graphics2D g, final Polygon arrow) {

        // The fill color is blended between the owning route's start and end nodes.
        ColorScheme c = window.getStatus();
        g.setColor(c.getBlendedColor(owner.getStart(), owner.getEnd()));

        g.fillPolygon(arrow);
        // Afterwards g is left with config color 1, not with the color it held before the call.
        g.setColor(settings.getColor(1));
    }
}
