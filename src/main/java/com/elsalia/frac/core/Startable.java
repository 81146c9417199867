package com.elsalia.frac.core;

/**
 * Something shown while the program starts, such as the splash window.
 */
public interface Startable {

    /**
     * Declares no checked exception, so start and stop can fail only with an unchecked one.
     */
    void start();

    void stop();
}
