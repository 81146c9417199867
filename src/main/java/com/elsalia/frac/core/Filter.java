package com.elsalia.frac.core;

/**
 * Chooses which elements the diagram shows.
 */
public interface Filter {

    /**
     * True keeps the element in the diagram.
     */
    boolean accepts(SourceFile file);
}
