/*
 * Starts the application: shows the splash window and records it in the application context, then
 * gathers the units of four registries into one list and moves every unit through depths 1000 to
 * 5000 in order.
 */
package com.elsalia.frac.start;

import com.elsalia.frac.components.registry.ComponentRegistry;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Startable;
import com.elsalia.frac.core.Unit;
import com.elsalia.frac.d.plugin.PluginRegistry;
import com.elsalia.frac.services.context.ContextServices;
import com.elsalia.frac.services.resource.ResourceServices;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

public class Starter {

    private static final Starter INSTANCE = new Starter();

    public static void main(String[] args) {
        final Startable splasher = new SplashWindow(new Frame());
        AppContext.getInstance().setStartable(splasher);
        splasher.start();
        INSTANCE.registerUnits(args);
    }

    private Starter() {}

    /**
     * Each unit in the list gets the same depth, in list order; the cast fails with
     * ClassCastException on any element that is not a Unit.
     */
    private static void dispatchPhase(final List children, final int depth) {
        int n = children.size();
        for (int i = 0; i < n; i++) {
            final Unit unit = (Unit) children.get(i);
            unit.setDepth(depth);
        }
    }

    private void registerUnits(final String args[]) {
        final List children;
        children = new ArrayList();
        // The order of these lists is the order units are called within each phase; a unit that
        // appears in two lists is called twice.
        children.addAll(ResourceServices.getInstance().getChildren());
        children.addAll(ContextServices.getInstance().getChildren());
        children.addAll(PluginRegistry.getInstance().getChildren());
        children.addAll(ComponentRegistry.getInstance().getChildren());
        
        // every unit goes through each phase in ascending order
        dispatchPhase(children, 1000);
        dispatchPhase(children, 2000);
        dispatchPhase(children, 3000);
        dispatchPhase(children, 4000);
        dispatchPhase(children, 5000);

    }

}
