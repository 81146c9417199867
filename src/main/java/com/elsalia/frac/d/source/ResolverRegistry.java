/*
 * Process-wide holder for one name resolver and one class-loader service; each setter replaces the
 * held value and each getter returns it, null until first set.
 */
package com.elsalia.frac.d.source;

import com.elsalia.frac.source.file.ClassLoaderService;

public final class ResolverRegistry {

    private NameResolver resolver = null;
    private ClassLoaderService loader = null;

    private ResolverRegistry() {
    }

    /**
     * Created eagerly when the class is initialized, so getInstance never returns null.
     */
    private static final ResolverRegistry INSTANCE = new ResolverRegistry();
    public static ResolverRegistry getInstance() {
        return INSTANCE;
    }

    public void setLoader(final ClassLoaderService classLoaderService) {
        loader = classLoaderService;
    }

    public ClassLoaderService getLoader() {
        return loader;
    }

    public void setResolver(final NameResolver nameResolver) {
        resolver = nameResolver;
    }

    public NameResolver getResolver() {
        return resolver;
    }
}
