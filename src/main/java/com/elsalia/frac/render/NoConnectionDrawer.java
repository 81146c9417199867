/*
 * Connection drawer for view mode 3110 whose draw paints nothing, so no routes are shown.
 */
package com.elsalia.frac.render;

import java.awt.Graphics2D;

final class NoConnectionDrawer extends ConnectionDrawer {

    static com.elsalia.frac.ui.diagram.model.Drawable getInstance() {
        return INSTANCE;
    }

    public final void draw(Graphics2D g2) {
    }
    private final static com.elsalia.frac.ui.diagram.model.Drawable INSTANCE = new NoConnectionDrawer();
}
