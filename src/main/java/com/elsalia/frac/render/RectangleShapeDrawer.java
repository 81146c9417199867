/*
 * Draws a node as a rectangle outline with its label at the top-left corner, using the registry's
 * current canvas for coordinates and size.
 */
package com.elsalia.frac.render;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

final class RectangleShapeDrawer extends ShapeDrawer {

    private RectangleShapeDrawer() {
    }

    public static com.elsalia.frac.ui.diagram.model.Painter getInstance() {
        return INSTANCE;
    }

    /**
     * configure must have run first so that drawLabel can read config.
     */
    public final void paint(Graphics2D g2, com.elsalia.frac.ui.diagram.model.Node pn, int x, int y, int mode) {
        canvas = registry.getPresenter().getCanvas();
        final int screenX = canvas.toScreenX(x);
        final int screenY = canvas.toScreenY(y);
        // Uses getNodeBounds rather than getNodeSize, and, unlike FlapShapeDrawer, draws without
        // asking contains first.
        Dimension size = canvas.getNodeBounds(pn);

        final double width = size.getWidth();
        final double height = size.getHeight();
        GeneralPath rectangle = new GeneralPath();
        rectangle.moveTo(screenX, screenY);
        rectangle.lineTo((int) (screenX + width), screenY);

        rectangle.lineTo((int) (screenX + width), (int) (screenY + height));
        // These points work out to (screenX, screenY+height) and back to (screenX, screenY),
        // closing the outline.
        rectangle.lineTo((int) (screenX + width - width), (int) (screenY + height));
        rectangle.lineTo((int) (screenX + width - width), (int) (screenY + height - height));
        g2.draw(rectangle);
        // The label baseline is the top-left corner, so the text sits above the box's top edge.
        drawLabel(g2, (int) (screenX + width - width), (int) (screenY + height - height), pn);
    }
    private final static com.elsalia.frac.ui.diagram.model.Painter INSTANCE = new RectangleShapeDrawer();
}
