/*
 * Draws a node's simple element name as its label, using the font size from the display settings;
 * loadSettings must run before drawLabel because config starts null.
 */
package com.elsalia.frac.render;

import java.awt.Graphics2D;

final class TextDrawer implements com.elsalia.frac.ui.diagram.model.TextRenderer {

    private TextDrawer() {
    }

    static com.elsalia.frac.ui.diagram.model.TextRenderer getInstance() {
        return INSTANCE;
    }

    public final void drawLabel(Graphics2D g2, int x, int y, com.elsalia.frac.ui.diagram.model.Node pn) {
        // The font is derived from g2's current font on every call, and the derived font stays set
        // on g2 afterwards.
        g2.setFont(g2.getFont().deriveFont(config.getFontSize()));
        // (x, y) is the text baseline.
        g2.drawString(pn.getElement().getSimpleName(), x, y);
    }

    public final void loadSettings() {
        config = com.elsalia.frac.core.AppContext.getInstance().getConfig();
    }
    private final static com.elsalia.frac.ui.diagram.model.TextRenderer INSTANCE = new TextDrawer();
    private com.elsalia.frac.options.DisplaySettings config = null;
}
