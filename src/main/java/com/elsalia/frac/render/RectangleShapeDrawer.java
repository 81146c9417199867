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
     * Outlines the node's bounds at its screen position and draws the label at the top-left
     * corner.
     */
    public final void paint(Graphics2D g2, com.elsalia.frac.ui.diagram.model.Node pn, int x, int y, int mode) {
        // The canvas is fetched on every paint, so a change of memory configuration takes effect
        // here.
        canvas = registry.getPresenter().getCanvas();
        final int x3 = canvas.toScreenX(x);
        final int y3 = canvas.toScreenY(y);
        Dimension size = canvas.getNodeBounds(pn);

        final double width = size.getWidth();
        final double height = size.getHeight();
        GeneralPath rectangle = new GeneralPath();
        rectangle.moveTo(x3, y3);
        rectangle.lineTo((int) (x3 + width), y3);

        rectangle.lineTo((int) (x3 + width), (int) (y3 + height));
        // These points work out to (x3, y3+height) and back to (x3, y3), closing the outline.
        rectangle.lineTo((int) (x3 + width - width), (int) (y3 + height));
        rectangle.lineTo((int) (x3 + width - width), (int) (y3 + height - height));
        g2.draw(rectangle);
        // The label's baseline lies on the top edge, so the text sits above the box.
        drawLabel(g2, (int) (x3 + width - width), (int) (y3 + height - height), pn);
    }
    private final static com.elsalia.frac.ui.diagram.model.Painter INSTANCE = new RectangleShapeDrawer();
}
