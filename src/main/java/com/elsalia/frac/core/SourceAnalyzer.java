package com.elsalia.frac.core;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Chooses what the analyses count and show, by whether external name spaces are shown.
 */
public interface SourceAnalyzer {

    /**
     * Whether this element is counted and shown depends on whether external name spaces are shown.
     */
    boolean accepts(SourceFile file);

    boolean dependsOn(SourceFile from, SourceFile to, List row);

    Description buildFileTree(SourceFile namespace);

    int countTypes(SourceFile namespace);

    Collection sortFiles(Collection files);

    int countImports(SourceFile file);

    Collection filterUnlisted(Set files);
}
