package com.elsalia.frac.source.file;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.core.Unit;
import com.elsalia.frac.d.a.descriptor.ResolverService;
import com.elsalia.frac.d.source.ResolverRegistry;
import com.elsalia.frac.d.source.ResourceHandler;
import com.elsalia.frac.d.source.ResourceSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the files of the master directory into the model, then computes the enabled analyses.
 */
public final class ClassLoaderService implements Unit {

    private static final ClassLoaderService INSTANCE = new ClassLoaderService();

    private AppContext context = null;
    /**
     * The resources found by the last scan.
     */
    private List resources = new ArrayList();
    /**
     * Set by advance; a cancelled load stops between files.
     */
    private boolean aborted = false;
    private int loadedCount = 0;

    private ClassLoaderService() {
    }

    public static ClassLoaderService getInstance() {
        return INSTANCE;
    }

    public final List getChildren() {
        // This is a fixed-size list of this unit alone; adding to it throws
        // UnsupportedOperationException.
        return Arrays.asList(new Unit[] {this});
    }

    /**
     * Phase 1000 installs this object as the loader, and the path joiner as the name resolver.
     */
    public final void setDepth(int depth) {
        // context stays null until phase 1000, so getFileName, reset, scan and loadAll throw
        // NullPointerException if called earlier. Every other phase does nothing.
        if (depth == 1000) {
            context = AppContext.getInstance();
            context.setLoader(this);
            ResolverRegistry.getInstance().setResolver(PathJoiner.getInstance());
        }
    }

    /**
     * The extension of the files to load: ".class" when file_parser is 120, else ".java".
     */
    public final String getFileName() {
        // Any other kind gives ".java".
        if (context.getConfig().getSetting("file_parser").getKind() == 120) {
            return ".class";
        }
        return ".java";
    }

    /**
     * Clears the last load and starts a new, empty model.
     */
    public final void reset() {
        // Clearing the flag lets a load run again after a cancel.
        aborted = false;
        resources = new ArrayList();
        loadedCount = 0;
        context.getSession().resetDataModel();
    }

    /**
     * Scans the master directory, then lets the current view go on to the processing.
     */
    public final void readFiles() {
        scan();
        context.getParser().getCurrentView().refresh();
    }

    /**
     * Resets, then lets the current view scan and process.
     */
    public final void prepare() {
        reset();
        context.getParser().getCurrentView().refresh();
    }

    public final void scan() {
        SourceFileScanner scanner = SourceFileScanner.getInstance();
        scanner.setContext(context);
        resources = scanner.scanFiles();
    }

    /**
     * Hands every scanned resource to the handler of the chosen file type, joins the
     * dependencies, computes the enabled analyses, and tells the current view the data is ready.
     */
    public final void loadAll() {
        Project project = context.getSession().getDataModel();
        ResourceHandler handler = JavaSourceHandler.getInstance();
        // The handler is picked by comparing its name with the extension. When JavaSourceHandler's
        // name differs, ResolverService loads the files instead.
        if (!handler.getName().equals(getFileName())) {
            handler = ResolverService.getInstance();
        }
        handler.accept(context);
        // The cancel flag is read before each file, so a file already being loaded finishes. The
        // count n is fixed when the loop starts.
        for (int i = 0, n = resources.size(); i < n && !aborted; i++) {
            ResourceSource resource = (ResourceSource) resources.get(i);
            try {
                handler.load(project, resource);
            } catch (IOException e) {
                context.getParser().getCurrentView().report("File error",
                        "File loading error: " + resource.getTitle() + "\n" + e);
            }
        }
        // Linking and counting run even after a cancel, over the files loaded so far.
        project.linkTypes();
        // This counts the model's paths after linking, not the resources scanned.
        loadedCount = project.getPaths().size();
        List analyses = context.getSession().getEnabledAnalyses();
        for (int i = 0, n = analyses.size(); i < n && !aborted; i++) {
            ((Stage) analyses.get(i)).refresh();
        }
        // This is reached after a cancel as well, so the view is told in both cases.
        context.getParser().getCurrentView().pause();
    }

    /**
     * Cancels the load. The scanner's own advance calls this, so this does not call it back.
     */
    public final void advance() {
        aborted = true;
    }

    public final boolean isAborted() {
        return aborted;
    }

    /**
     * True when the loaded files are source text, whose lines can be counted.
     */
    public final boolean isDirectoryEntry() {
        return getFileName().equals(".java");
    }

    public final int getLoadedCount() {
        return loadedCount;
    }

    /**
     * The number of parts of the node's '/'-path: 1 for "com", 2 for "com/shop".
     */
    public final int computeDepth(SourceFile file) {
        String path = file.getPath();
        // The empty path is depth 0. Slashes are counted as they stand, so "a//b" gives 3.
        if (path.length() == 0) {
            return 0;
        }
        int depth = 1;
        for (int i = 0, n = path.length(); i < n; i++) {
            if (path.charAt(i) == '/') {
                depth++;
            }
        }
        return depth;
    }
}
