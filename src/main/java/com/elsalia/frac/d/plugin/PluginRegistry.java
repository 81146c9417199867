/*
 * Singleton unit whose child list is itself followed by the children of the class-loader service
 * and then of the resolver service, so a caller dispatching to that list reaches all three.
 */
package com.elsalia.frac.d.plugin;

import com.elsalia.frac.core.Unit;
import com.elsalia.frac.source.file.ClassLoaderService;
import com.elsalia.frac.d.a.descriptor.ResolverService;

import java.util.ArrayList;
import java.util.List;

public final class PluginRegistry implements Unit {

    private static final PluginRegistry INSTANCE = new PluginRegistry();

    private PluginRegistry() {
    }

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    public List getChildren() {
        List children;
        // A new list is built on each call, so callers may add to it.
        children = new ArrayList();
        children.add(this);
        children.addAll(ClassLoaderService.getInstance().getChildren());
        children.addAll(ResolverService.getInstance().getChildren());
        return children;
    }

    public void setDepth(int depth) {
    }

}
