/*
 * Reads files through a ClassLoaderService. Running out of memory shows the error dialog, prints
 * the error and ends the JVM with status -1; any other throwable goes to
 * FractalWindow.handleError.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.source.file.ClassLoaderService;

final class ReadTask implements Runnable {

    private final ClassLoaderService task;
    private final FractalWindow owner;

    ReadTask(FractalWindow diagram, ClassLoaderService task) {
        this.owner = diagram;
        this.task = task;
    }

    public final void run() {
        try {
            task.readFiles();
        } catch (OutOfMemoryError e) {
            FractalWindow.getErrorDialog().show();
            System.out.println("An error has occurred during file reading: " + e);
            System.exit(-1);
        } catch (Throwable t) {
            FractalWindow.handleError(owner, t);
        }
    }
}
