package com.elsalia.frac.services.resource;

import com.elsalia.frac.core.Unit;
import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.registry.ViewRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the resource units: the settings and the view registry.
 */
public final class ResourceServices implements Unit {

    /**
     * This is built when the class loads, and the private constructor keeps it the only instance.
     */
    private static final ResourceServices INSTANCE = new ResourceServices();

    private ResourceServices() {
    }

    public static ResourceServices getInstance() {
        return INSTANCE;
    }

    /**
     * This registry comes first, then the settings, then the view registry.
     */
    public final List getChildren() {
        // A new list is built on every call, so a caller that changes it leaves later calls
        // unaffected.
        List children = new ArrayList();
        children.add(this);
        children.addAll(DisplaySettings.getInstance().getChildren());
        // View registry units follow all the settings units in the list.
        children.addAll(ViewRegistry.getInstance().getChildren());
        return children;
    }

    /**
     * No work is done in any phase.
     */
    public final void setDepth(int depth) {
    }
}
