/*
 * Draws a node as a tabbed folder shape: first a filled polygon in the node's status color with
 * its label, then an outline of the same path, each only when the canvas reports the box as in
 * view. The canvas is fetched from the registry on each call, so it follows the current memory
 * configuration. configure must run before paint, because config supplies the flap size and the
 * colors.
 */
package com.elsalia.frac.render;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.GeneralPath;

final class FlapShapeDrawer extends ShapeDrawer {

    private FlapShapeDrawer() {
    }

    public static com.elsalia.frac.ui.diagram.model.Painter getInstance() {
        return INSTANCE;
    }

    public final void paint(Graphics2D g2, com.elsalia.frac.ui.diagram.model.Node pn, int x, int y, int mode) {

        canvas = registry.getPresenter().getCanvas();

        Dimension size = canvas.getNodeSize(pn);
        final double width = size.getWidth();
        final double height = size.getHeight();
        // The flap is the height times the flap_percentage minimum over 100; a height of 60 with a
        // minimum of 20 gives 60 / 5 = 12. A minimum of 0 makes the divisor infinite and the flap
        // 0.
        final double flap = height / (100.0 / config.getSetting("flap_percentage").getMinimum());
        final int screenX = canvas.toScreenX(x);
        final int screenY = canvas.toScreenY(y);

        if (canvas.contains(screenX, screenY, (int) width, (int) height)) {

            // Example with the box at (0,0), width 90, height 60 and flap 12: the points are
            // (0,0), (30,0), (30,12), (90,12), (90,60), (0,60), (0,0), which is a tab across the
            // left third with the rest of the top stepped down by the flap.
            Polygon flapCache = new Polygon();
            flapCache.addPoint(screenX, screenY);
            int flapX = (int) (screenX + (width / 3));
            flapCache.addPoint(flapX, screenY);

            int flapY = (int) (screenY + flap);
            flapCache.addPoint(flapX, flapY);

            int right = (int) (flapX + ((width * 2) / 3));
            flapCache.addPoint(right, flapY);
            int bottom = (int) (flapY + (height - flap));
            flapCache.addPoint(right, bottom);
            int left = (int) (right - width);
            flapCache.addPoint(left, bottom);
            int top = (int) (bottom - height);
            flapCache.addPoint(left, top);

            Color fill = registry.getDiagram().getStatus().getColor(pn);
            g2.setColor(fill);
            g2.fillPolygon(flapCache);
            g2.setColor(config.getColor(1));
            // The label baseline sits 2 pixels above the top edge, so the text appears above the
            // shape.
            drawLabel(g2, left, top - 2, pn);
        }

        Dimension outlineSize = canvas.getNodeSize(pn);
        final double outlineWidth = outlineSize.getWidth();
        final double outlineHeight = outlineSize.getHeight();
        final double outlineFlap = outlineHeight / (100.0 / config.getSetting("flap_percentage").getMinimum());
        final int outlineX = canvas.toScreenX(x);
        final int outlineY = canvas.toScreenY(y);
        // The outline is drawn in whatever color g2 holds, which after the fill block is config
        // color 1.
        if (canvas.contains(outlineX, outlineY, (int) outlineWidth, (int) outlineHeight)) {
            GeneralPath flapCache = new GeneralPath();
            flapCache.moveTo(outlineX, outlineY);
            int flapX = (int) (outlineX + (outlineWidth / 3));
            flapCache.lineTo(flapX, outlineY);

            int flapY = (int) (outlineY + outlineFlap);
            flapCache.lineTo(flapX, flapY);

            int right = (int) (flapX + ((outlineWidth * 2) / 3));
            flapCache.lineTo(right, flapY);
            int bottom = (int) (flapY + (outlineHeight - outlineFlap));
            flapCache.lineTo(right, bottom);
            int left = (int) (right - outlineWidth);
            flapCache.lineTo(left, bottom);
            flapCache.lineTo(left, outlineY);
            g2.draw(flapCache);
        }

    }
    private final static com.elsalia.frac.ui.diagram.model.Painter INSTANCE = new FlapShapeDrawer();
}
