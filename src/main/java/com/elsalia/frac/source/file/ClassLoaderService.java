package com.elsalia.frac.source.file;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the files of the master directory into the model.
 */
public final class ClassLoaderService implements Unit {

    private static final ClassLoaderService INSTANCE = new ClassLoaderService();

    private AppContext context = null;
    private List resources = new ArrayList();
    private boolean aborted = false;

    private ClassLoaderService() {
    }

    public static ClassLoaderService getInstance() {
        return INSTANCE;
    }

    public final List getChildren() {
        return Arrays.asList(new Unit[] {this});
    }

    /**
     * Phase 1000 installs this object as the loader.
     */
    public final void setDepth(int depth) {
        if (depth == 1000) {
            context = AppContext.getInstance();
            context.setLoader(this);
        }
    }

    public final String getFileName() {
        return ".java";
    }

    public final void reset() {
        aborted = false;
        resources = new ArrayList();
    }

    public final void readFiles() {
    }

    public final void prepare() {
    }

    public final void scan() {
    }

    public final void loadAll() {
    }

    public final void advance() {
        aborted = true;
    }

    public final boolean isAborted() {
        return aborted;
    }

    public final boolean isDirectoryEntry() {
        return true;
    }

    public final int getTotalLines() {
        return 0;
    }

    public final int getLoadedCount() {
        return 0;
    }

    public final int computeDepth(SourceFile file) {
        return 0;
    }
}
