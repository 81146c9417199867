package com.elsalia.frac.gui;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.ui.diagram.model.Renderer;

final class ResizeListener implements ComponentListener {
    /**
     * Both fields are fixed when the class is initialised, so DiagramContext must already hold the
     * diagram by then. A diagram set later is never seen here.
     */
    private static final DiagramContext hub = DiagramContext.getInstance();
    private static final FractalWindow mainWindow = hub.getDiagram();

    static ResizeListener getInstance() {
        return INSTANCE;
    }

    private static ResizeListener INSTANCE = new ResizeListener();

    public final void componentShown(ComponentEvent e) {
    }

    public final void componentHidden(ComponentEvent e) {
    }

    public final void componentMoved(ComponentEvent e) {
    }

    /**
     * Every resize refreshes the window. The presenter cache is only cleared once a fractal is
     * loaded.
     */
    public final void componentResized(ComponentEvent e) {
        mainWindow.refreshWindow();
        if (mainWindow.getFractal() != null) {
            Renderer presenter = hub.getPresenter().getCanvas();
            presenter.clearCache();
            presenter.refresh();
        }
    }
}
