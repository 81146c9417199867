/*
 * Iterates over the trimmed, non-blank, non-comment lines of a file for ConfigLoader.parseFile.
 * hasNext does all the reading and stores the line that next returns, so each next must follow
 * exactly one hasNext call. The reader and stream are closed once end of file is reached.
 */
package com.elsalia.frac.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

/**
 * Reads lines from a file, transparently skipping blank lines and comment lines
 * that begin with "//".
 */
final class ConfigLineReader implements Iterator {
    /**
     * Counts every physical line read, skipped ones included, so it matches the file's own
     * numbering: for the lines "// c", "" and "execute" it is 3 when "execute" is returned.
     */
    private int lineNumber = 0;
    private BufferedReader reader = null;
    private InputStream stream = null;
    private String currentLine = null;

    ConfigLineReader(File file) throws FileNotFoundException {
        stream = new FileInputStream(file);
        reader = new BufferedReader(new InputStreamReader(stream));
    }

    public final Object next() {
        return currentLine;
    }

    public final void remove() {
    }

    public final boolean hasNext() {
        try {
            String line = null;
            boolean inProgress = true;
            boolean result = true;
            while (inProgress) {
                line = reader.readLine();
                if (line == null) {
                    result = false;
                    inProgress = false;
                    reader.close();
                    stream.close();
                }
                else {
                    line = line.trim();
                    if (!line.startsWith("//") && line.length() != 0) {
                        currentLine = line;
                        inProgress = false;
                    }
                }
                lineNumber++;
            }
            return result;
        }
        catch (Throwable e) {
            return false;
        }
    }

    public final int getLineNumber() {
        return lineNumber;
    }
}
