/*
 * Draws a node's simple name at a point in the configured font size, shrinking the font in
 * proportion when the text would overrun the available width. The usable width is the larger of
 * the renderer's node width and the layout's minimum width for that node, both found through
 * DiagramContext. loadSettings must run before drawLabel, because settings starts null and
 * drawLabel reads the font size from it.
 */
package com.elsalia.frac.render;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.ui.diagram.model.Renderer;
import com.elsalia.frac.ui.diagram.model.TextRenderer;
import com.elsalia.frac.gui.FractalWindow;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * This renderer shrinks the text until it fits in the available space.
 */

final class
FittedTextRenderer implements TextRenderer {
    /**
     * The one shared instance; its settings stay null until loadSettings fills them in.
     */
    private static final TextRenderer INSTANCE = new FittedTextRenderer();

    private DisplaySettings settings = null;

    private
    FittedTextRenderer() {
    }

    static TextRenderer getInstance() {
        return INSTANCE;
    }


    public final void drawLabel(final Graphics2D g, final int x, final int y, final Node node) {
        // The font is first set to the configured size, so the measured width and nominal size
        // both reflect that setting.
        g.setFont(g.getFont().deriveFont(settings.getFontSize()));
        Font font = g.getFont();

        int nominalFontSize= font.getSize();
        String label = node.getElement().getSimpleName();
        final Renderer renderer = DiagramContext.getInstance().getPresenter().getCanvas();
        final Dimension d = renderer.getNodeSize(node);
        final int width = (int)d.getWidth();
        // Use node width, but never less than min scaled width
        final Rectangle2D rectangle = font.getStringBounds(label, g.getFontRenderContext());
        final double textWidth = rectangle.getMaxX() - rectangle.getMinX();
        final int nodeWidth = width;

        DiagramContext appContext = DiagramContext.getInstance();
        FractalWindow window = appContext.getDiagram();
        Layout fractal = window.getFractal();

        final double minimumWidth = fractal.getMinWidth(node);
        double usableNodeWidth = minimumWidth >= nodeWidth ? minimumWidth : nodeWidth;

        float newFontSize;

        // Text narrower than the usable width keeps the configured size. Otherwise the size scales
        // by the ratio of widths: usable 80, nominal 12 and text 120 give 80*12/120 = 8.
        if (textWidth < usableNodeWidth) {
            newFontSize = settings.getFontSize();
        } else {
            // Scale the font down so the text fits
            newFontSize = (float)(usableNodeWidth * nominalFontSize / textWidth);
        }

        g.setFont(font.deriveFont(newFontSize));

        // Draw a string at this position
        g.drawString(label, x, y);

    }

    public final void loadSettings() {
        settings = AppContext.getInstance().getConfig();
    }

}
