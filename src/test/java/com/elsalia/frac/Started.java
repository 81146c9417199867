package com.elsalia.frac;

import com.elsalia.frac.start.Starter;

import java.awt.EventQueue;

/**
 * Starts the program once for all tests of a run, as java -jar does, and waits until the main
 * window has been shown.
 */
public final class Started {

    private static boolean started = false;

    private Started() {
    }

    public static synchronized void program() throws Exception {
        if (!started) {
            started = true;
            Starter.main(new String[0]);
        }
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }
}
