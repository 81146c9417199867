package com.elsalia.frac.core;

import java.util.List;

/**
 * The model of the loaded system: its name spaces and types.
 */
public interface Project {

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

    float getProgressRatio();
}
