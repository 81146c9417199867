/*
 * Picks the Repaintable display from the app config at call time: when the moving_display setting
 * accepts the string "true" a NamespaceFormatOverride is built, otherwise a NoOpLifecycle.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.AppContext;

final class DisplayFactory {

    static Repaintable createDisplay() {
        DisplaySettings settings = AppContext.getInstance().getConfig();
        Parameter setting = settings.getSetting("moving_display");
        if (setting.accepts(Boolean.toString(true))) return new NamespaceFormatOverride();
        else return new NoOpLifecycle();
    }

    private static final DisplayFactory INSTANCE = new DisplayFactory();

    private DisplayFactory() {
    }
}
