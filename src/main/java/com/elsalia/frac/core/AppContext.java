/*
 * Eager singleton that carries six shared references between units: each setter overwrites its
 * field without any check, and each getter returns the last value set. Callers depend on a
 * set-before-get order. TotalClassesAnalysis reads getSession in phase 2000 and registers itself
 * there, and MainWindow.initialise reads getConfig and getSession.
 */
package com.elsalia.frac.core;

import com.elsalia.frac.analysis.AnalysisRegistry;
import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.registry.ViewRegistry;
import com.elsalia.frac.source.file.ClassLoaderService;

/**
 * Holds the program's shared parts. Each part sets itself here in start-up phase 1000; until
 * then the getters return null.
 */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private DisplaySettings config = null;
    private AnalysisRegistry session = null;
    private ViewRegistry parser = null;
    private UiContext ui = null;
    private ClassLoaderService loader = null;
    private Startable startable = null;

    /**
     * Private, so the INSTANCE returned by getInstance is the only context.
     */
    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public final DisplaySettings getConfig() {
        return config;
    }

    public final void setConfig(DisplaySettings config) {
        this.config = config;
    }

    /**
     * MainWindow.setStatusDetail reads the session again on every call to select the current
     * analysis, so replacing the session changes what later calls select.
     */
    public final AnalysisRegistry getSession() {
        return session;
    }

    public final void setSession(AnalysisRegistry session) {
        this.session = session;
    }

    public final ViewRegistry getParser() {
        return parser;
    }

    public final void setParser(ViewRegistry parser) {
        this.parser = parser;
    }

    public final UiContext getUi() {
        return ui;
    }

    public final void setUi(UiContext ui) {
        this.ui = ui;
    }

    public final ClassLoaderService getLoader() {
        return loader;
    }

    public final void setLoader(ClassLoaderService loader) {
        this.loader = loader;
    }

    public final Startable getStartable() {
        return startable;
    }

    public final void setStartable(Startable startable) {
        this.startable = startable;
    }
}
