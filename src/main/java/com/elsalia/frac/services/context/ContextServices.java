package com.elsalia.frac.services.context;

import com.elsalia.frac.analysis.defaults.DefaultConfiguration;
import com.elsalia.frac.core.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the context units: the analyses, their registry and the configuration file reader.
 */
public final class ContextServices implements Unit {

    /**
     * This is built when the class loads, and the private constructor keeps it the only instance.
     */
    private static final ContextServices INSTANCE = new ContextServices();

    private ContextServices() {
    }

    public static ContextServices getInstance() {
        return INSTANCE;
    }

    /**
     * This registry comes first, then the default configuration's units.
     */
    public final List getChildren() {
        // A new list is built on every call, so a caller that changes it leaves later calls
        // unaffected.
        List children = new ArrayList();
        children.add(this);
        children.addAll(DefaultConfiguration.getInstance().getChildren());
        return children;
    }

    /**
     * No work is done in any phase.
     */
    public final void setDepth(int depth) {
    }
}
