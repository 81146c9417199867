/*
 * Shows a configuration error in the current view, titled Error, with a fixed failure heading
 * placed before the given message; ConfigLoader sends both collected parse errors and exception
 * text here.
 */
package com.elsalia.frac.config;

import com.elsalia.frac.registry.ViewRegistry;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.StatusReporter;

/**
 * Reports configuration parsing errors to the view
 */
final class ConfigErrorReporter {
    private static ConfigErrorReporter instance = new ConfigErrorReporter();

    private ConfigErrorReporter() {
    }

    static void reportError(String m) {
        AppContext appContext = AppContext.getInstance();
        ViewRegistry registry = appContext.getParser();
        StatusReporter view = registry.getCurrentView();
        view.report("Error", "Configuration file processing failure:\n" + m);
    }
}
