/*
 * Extends Unit, so each view also receives every start-up phase through setDepth and lists itself
 * through getChildren. getModel gives the FileLocator that finds the report file.
 */
package com.elsalia.frac.core;

/**
 * A view of the program: the main window (900) or the console (905).
 */
public interface StatusReporter extends Unit {

    void showReady();

    void showBusy();

    void clearStatus();

    void showDone();

    void setRange(int width, int height);

    void hideProgress();

    void showProgress();

    void refresh();

    void pause();

    void report(String title, String message);

    void logMessage(String title, String message);

    void enable();

    void disable();

    FileLocator getModel();

    void attachObserver(String title, Progress progress);

    int getCount();

    void runLater(Runnable runnable);
}
