package com.elsalia.frac.core;

/**
 * Formats analysis results; reset() writes the system report.
 */
public interface Formatter extends Unit {

    void reset();

    /**
     * Turns the report of one analysis for one element into text.
     */
    String format(Description description, SourceFile file);
}
