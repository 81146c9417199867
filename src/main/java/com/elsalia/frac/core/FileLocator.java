package com.elsalia.frac.core;

import java.io.File;

/**
 * Finds the file a report is written to.
 */
public interface FileLocator {

    /**
     * Returns 0 when a file was found.
     */
    int findIndex(String prompt, int mode);

    /**
     * Read this after findIndex has returned 0, the found case.
     */
    File getFile();
}
