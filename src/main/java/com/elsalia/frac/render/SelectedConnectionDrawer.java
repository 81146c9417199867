/*
 * Draws only the routes that touch the registry's selected nodes, in the same sorted order as the
 * all-connections drawer, and draws nothing when no fractal is loaded.
 */
package com.elsalia.frac.render;

import java.awt.Graphics2D;
import java.util.Arrays;
import java.util.Collection;

final class SelectedConnectionDrawer extends ConnectionDrawer {

    static com.elsalia.frac.ui.diagram.model.Drawable getInstance() {
        return INSTANCE;
    }

    public final void draw(Graphics2D g2) {
        com.elsalia.frac.ui.diagram.model.Layout fractal = toolkit.getDiagram().getFractal();
        if (fractal == null) {
            return;
        }

        Object[] routes = fractal.getRoutes().toArray();
        Arrays.sort(routes);
        DrawerRegistry registry = toolkit.getPresenter();
        Collection selected = registry.getSelection();
        for (int route = 0; route < routes.length; route++) {
            com.elsalia.frac.ui.diagram.model.Route pr = (com.elsalia.frac.ui.diagram.model.Route) routes[route];
            boolean startSelected = selected.contains(pr.getStart());
            boolean endSelected = selected.contains(pr.getEnd());
            // A route is drawn when either end is selected: with only A selected, A to B and C to
            // A are drawn, but B to C is not.
            if (startSelected || endSelected) {
                pr.draw(g2);
            }
        }
    }
    private static final com.elsalia.frac.ui.diagram.model.Drawable INSTANCE = new SelectedConnectionDrawer();
}
