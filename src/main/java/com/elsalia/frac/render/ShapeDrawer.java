/*
 * Base for the shape drawers: configure stores the application context and its settings, and
 * drawLabel picks a text drawer from the registry by the kind of the namespace_name_format setting
 * and hands it the label.
 */
package com.elsalia.frac.render;

import java.awt.Graphics2D;

abstract class ShapeDrawer implements com.elsalia.frac.ui.diagram.model.Painter {

    public final void configure(com.elsalia.frac.core.AppContext c) {
        conf = c;
        config = conf.getConfig();
    }

    protected final void drawLabel(Graphics2D g2, int x, int y, com.elsalia.frac.ui.diagram.model.Node eachNode) {
        com.elsalia.frac.core.Parameter parameter = config.getSetting("namespace_name_format");
        com.elsalia.frac.ui.diagram.model.TextRenderer drawer = com.elsalia.frac.ui.diagram.model.DiagramContext.getInstance().getPresenter().getTextDrawer(parameter.getKind());
        drawer.drawLabel(g2, x, y, eachNode);
    }
    private com.elsalia.frac.core.AppContext conf = null;
    protected com.elsalia.frac.options.DisplaySettings config = null;
    protected final com.elsalia.frac.ui.diagram.model.DiagramContext registry = com.elsalia.frac.ui.diagram.model.DiagramContext.getInstance();
    /**
     * Each subclass replaces this at the start of every paint.
     */
    protected com.elsalia.frac.ui.diagram.model.Renderer canvas = null;
}
