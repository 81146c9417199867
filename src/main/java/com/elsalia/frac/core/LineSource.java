package com.elsalia.frac.core;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * The text of a source file, opened again each time it is read.
 */
public interface LineSource {

    /**
     * Each call opens the text again, so it can be read more than once.
     */
    BufferedReader open() throws IOException;

    void close() throws IOException;
}
