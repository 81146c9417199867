package com.elsalia.frac.core;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * Formatting and dialog helpers shared by the analyses and the windows.
 */
public interface UiContext {

    SourceAnalyzer getStatusReporter();

    void showError(Component component, JFrame container);

    String formatText(String text);

    String formatWithLimit(String source, int limit);

    /**
     * Takes any Throwable, so errors as well as exceptions can be described.
     */
    String describeError(Throwable error);

    Section getDialogs();
}
