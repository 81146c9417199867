package com.elsalia.frac.components.registry;

import com.elsalia.frac.b.a.view.node.FractalGenerator;
import com.elsalia.frac.core.Unit;
import com.elsalia.frac.gui.FractalWindow;
import com.elsalia.frac.render.DrawerRegistry;
import com.elsalia.frac.ui.console.ConsoleLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the component units: the diagram builder, the drawers and the two views.
 */
public final class ComponentRegistry implements Unit {

    private static final ComponentRegistry INSTANCE = new ComponentRegistry();

    private ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The drawers come before the main window, whose phase 3000 uses the configured canvases.
     */
    public final List getChildren() {
        // A new list is built on each call, so a caller may change it without affecting other
        // callers.
        List children = new ArrayList();
        // The registry itself is the first entry of its own list.
        children.add(this);
        // The builder's children come first, in the order FractalGenerator returns them, ahead of
        // the drawers and the window.
        children.addAll(FractalGenerator.getInstance().getChildren());
        children.addAll(DrawerRegistry.getInstance().getChildren());
        children.addAll(FractalWindow.getInstance().getChildren());
        children.addAll(ConsoleLogger.getInstance().getChildren());
        return children;
    }

    /**
     * No work is done in any phase.
     */
    public final void setDepth(int depth) {
    }
}
