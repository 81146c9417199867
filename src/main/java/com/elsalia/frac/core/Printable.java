package com.elsalia.frac.core;

/**
 * Writes the help text of the commands and settings.
 */
public interface Printable {

    void printHeader(StringBuffer buffer);

    void printBody(StringBuffer buffer);
}
