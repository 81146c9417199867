/*
 * Read-only counts that describe the whole loaded system; UiContext.getDialogs is the shown way to
 * obtain one.
 */
package com.elsalia.frac.core;

/**
 * The statistics of the whole system.
 */
public interface Section {

    int getTotalNamespaces();

    int getTotalFiles();

    int getUncommentedReferences();

    int getNamespacesWithFiles();

    int getFilesWithComments();

    int getFilesWithoutComments();

    int getEmptyNamespaces();

    int getEmptyFiles();

    int getNamespacesWithUncommented();
}
