/*
 * Singleton analysis stage for the number of dependencies on each name space. Command 2000 gives
 * it its title and registers it with the session before init runs. compute adds the status
 * reporter's import count for every path in the session model into count and keeps the largest one
 * for colouring. Per-file values come from the file's own dependency count, and the report for a
 * file is its package tree.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.core.UiContext;

import java.util.List;

final class DependenciesAnalysis extends AbstractAnalysis {

    private int maxDependencies = 0;

    private static final Stage INSTANCE = new DependenciesAnalysis();

    private DependenciesAnalysis() {
    }

    static Stage getInstance() {
        return INSTANCE;
    }

    /**
     * Only command 2000 does anything, and it registers and initialises again each time that
     * command arrives.
     */
    public final void setDepth(final int command) {
        switch (command) {
            case 2000:
                final AppContext app = AppContext.getInstance();
                this.title = "Dependencies on";
                this.registry = app.getSession();
                this.registry.register(this);
                this.init();
                break;
            default:
                break;
        }
    }

    public final void compute() {
        // Both totals are reset first, so calling compute again does not add to the results of the
        // last run.
        this.maxDependencies = 0;
        this.count = 0;
        AppContext app = AppContext.getInstance();
        UiContext ui = app.getUi();
        List paths = this.registry.getDataModel().getPaths();
        int size = paths.size();

        for (int index = 0; index < size; ++index) {
            SourceFile file = (SourceFile) paths.get(index);
            int count;
            // The maximum starts at 0, so paths with no imports never raise it; counts 3, 7 and 2
            // give a maximum of 7 and a count of 12.
            if ((count = ui.getStatusReporter().countImports(file)) > this.maxDependencies) {
                this.maxDependencies = count;
            }

            this.count += count;
        }

    }

    /**
     * The largest import count is the scale for colouring, so the name space with that count shows
     * as pure red.
     */
    public final int getMaxValue() {
        return this.maxDependencies;
    }

    public final int getValue(SourceFile file) {
        return file.getDependencyCount();
    }

    public final int getSortOrder() {
        return 560;
    }

    public final int getLevels() {
        return 1;
    }

    public final Description buildReport(SourceFile file) {
        return file.getPackageTree();
    }

    public final void reset() {
    }

    /**
     * A refresh recomputes everything from the current session model.
     */
    public final void refresh() {
        this.compute();
    }

    public final String getDescription() {
        return "This analysis shows the dependencies of the classes/interfaces in all name spaces on the classes/interfaces of a particular name space.\n\nA name space is coloured red in proportional to the number of dependencies on its classes/interfaces. The name space on which there are most dependencies is coloured pure red. Name spaces on which there are no dependencies are coloured pure green.";
    }
}
