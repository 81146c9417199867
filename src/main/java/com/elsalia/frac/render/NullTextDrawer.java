/*
 * Text drawer for kind 700 that draws no label and loads no settings, so nodes drawn with it show
 * only their shape.
 */
package com.elsalia.frac.render;

import java.awt.Graphics2D;

final class NullTextDrawer implements com.elsalia.frac.ui.diagram.model.TextRenderer {

    private NullTextDrawer() {
    }

    static com.elsalia.frac.ui.diagram.model.TextRenderer getInstance() {
        return INSTANCE;
    }

    public final void drawLabel(Graphics2D g2, int x, int y, com.elsalia.frac.ui.diagram.model.Node pn) {
    }

    public final void loadSettings() {
    }
    private final static com.elsalia.frac.ui.diagram.model.TextRenderer INSTANCE = new NullTextDrawer();
}
