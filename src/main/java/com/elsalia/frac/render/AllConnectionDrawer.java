package com.elsalia.frac.render;

import java.awt.Graphics2D;
import java.util.Arrays;

final class AllConnectionDrawer extends ConnectionDrawer {

    static com.elsalia.frac.ui.diagram.model.Drawable getInstance() {
        return INSTANCE;
    }

    /**
     * Draws every route of the current layout, and nothing when there is no layout.
     */
    public final void draw(Graphics2D g2) {
        com.elsalia.frac.ui.diagram.model.Layout fractal = toolkit.getDiagram().getFractal();
        if (fractal == null) {
            return;
        }

        Object[] objsInOrder = fractal.getRoutes().toArray();
        // Sorting fixes the painting order so overlaps look the same on every repaint. The
        // elements must be mutually Comparable and must be Routes, or a ClassCastException is
        // thrown.
        Arrays.sort(objsInOrder);
        for (Object obj : objsInOrder) {
            com.elsalia.frac.ui.diagram.model.Route route = (com.elsalia.frac.ui.diagram.model.Route) obj;
            route.draw(g2);
        }
    }
    private static final com.elsalia.frac.ui.diagram.model.Drawable INSTANCE = new AllConnectionDrawer();
}
