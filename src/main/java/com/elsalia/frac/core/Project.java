package com.elsalia.frac.core;

import java.util.List;

/**
 * The model of the loaded system: its name spaces and types.
 */
public interface Project {

    /**
     * TotalClassesAnalysis casts every entry to SourceFile, so the list must hold SourceFile
     * objects only.
     */
    List getPaths();

    SourceFile findByName(String path);

    SourceFile lookupFile(String name, String path);

    String getRoot();

    void onUnload();

    String getSubtitle();

    List getElements();

    int getSize();

    int getFileCount();

    List getFilesAt(int index);

    /**
     * Reported as a float ratio, not as a count.
     */
    float getProgressRatio();

    /**
     * Adds a type node with its flags and line source to its name space. targets holds the
     * '/'-paths of the types it names, onDemand the '/'-paths of the name spaces it imports whole.
     * A path added before keeps its node and flags, and gains the further targets.
     */
    SourceFile addType(String name, String path, boolean isPublic, boolean isClass,
            boolean isAbstract, LineSource source, List targets, List onDemand);

    /**
     * Joins the dependencies of the added types. A path that names no added type becomes an
     * external type in an external name space.
     */
    void linkTypes();
}
