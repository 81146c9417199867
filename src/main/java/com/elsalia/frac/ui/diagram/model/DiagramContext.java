/*
 * The single shared holder for the diagram window, the generator view and the drawer registry,
 * each set by a setter and read back by a getter. The only thing filled in when the class loads is
 * the AppContext reference. Each getter returns null until its matching setter has run, so callers
 * such as the renderers reading getPresenter or getDiagram depend on setup order.
 */
package com.elsalia.frac.ui.diagram.model;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.b.a.view.node.FractalGenerator;
import com.elsalia.frac.render.DrawerRegistry;
import com.elsalia.frac.gui.FractalWindow;

/**
 * DiagramContext holds the shared instances used by the diagram.
 */

public final class DiagramContext {
    private static final DiagramContext INSTANCE = new DiagramContext();

    private FractalWindow diagram = null;

    private FractalGenerator view = null;

    private DrawerRegistry presenter = null;

    /**
     * The field named renderer holds the AppContext instance that getRenderer returns.
     */
    private AppContext
            renderer = AppContext.getInstance();

    private
    DiagramContext() {
    }

    public static DiagramContext getInstance() {
        return INSTANCE;
    }

    public final void
    setDiagram(final FractalWindow diagram) {
        this.diagram = diagram;
    }

    public final void
    setView(final FractalGenerator view) {
        this.view = view;
    }

    public final void
    setPresenter(final DrawerRegistry presenter) {
        this.presenter = presenter;
    }

    public final FractalWindow
    getDiagram() {
        return diagram;
    }

    public final FractalGenerator
    getView() {
        return view;
    }

    public final DrawerRegistry
    getPresenter() {
        return presenter;
    }

    public final AppContext getRenderer() {
        return renderer;
    }
}
