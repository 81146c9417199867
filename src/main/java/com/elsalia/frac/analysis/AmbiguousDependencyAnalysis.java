/*
 * Counts, for each name space, its files' dependencies on targets that are flagged and also
 * accepted by the status reporter of the current UI, and uses that count to colour the name space.
 * Event 2000 given to setDepth sets the title, registers the stage with the session and calls
 * init. After that, refresh runs computeDependencyCounts. That method writes each file's count
 * into its level, then writes each name space's total into the name space's level, while keeping
 * the maximum and the overall sum. getValue and getMaxValue read those results back. buildReport
 * works out the per-file dependency paths again for a single name space when its report is asked
 * for.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceAnalyzer;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Singleton analysis. It counts, per name space, how many dependencies its files have on targets
 * that are both flagged and accepted by the current status reporter.
 */
final class AmbiguousDependencyAnalysis extends AbstractAnalysis {

    /**
     * Largest name-space total from the last computeDependencyCounts run. It is reset to zero at
     * the start of each run and returned by getMaxValue as the top of the colour scale.
     */
    private int maxDependencies = 0;
    /**
     * Created eagerly and reached only through getInstance, because the constructor is private.
     */
    private final static Stage instance = new AmbiguousDependencyAnalysis();

    private AmbiguousDependencyAnalysis() {
    }

    static Stage getInstance() {
        return instance;
    }

    /*=================================================================================================================
      Overridables
     =================================================================================================================*/


    public final void setDepth(int ev) {
        // Only event 2000 is handled. It sets the title and registers with the session before
        // init runs; other events are ignored.
        switch (ev) {
            case 2000:
                AppContext context = AppContext.getInstance();
                title = "Ambiguous dependencies from";
                registry = context.getSession();
                registry.register(this);
                init();
                break;
        }
    }


    /**
     * Two passes over the same path list. The first pass stores each non-package file's count in
     * its level. The second pass sums those levels into each name space. The order matters: the
     * second pass reads the levels the first pass has just written. Example: a name space whose
     * files have 2 and 3 matching targets gets level 5, and 5 is added to the inherited count.
     */
    public final void computeDependencyCounts() {
        maxDependencies = 0;
        // count here is the inherited field holding the grand total. The local count declared
        // inside the loops shadows it, which is why the later update is written as this.count.
        count = 0;
        Project data = registry.getDataModel();
        List files = data.getPaths();
        int size = files.size();
        for (int i = 0; i < size; i++) {
            SourceFile element = (SourceFile) files.get(i);
            if (!element.isPackage()) {
                Set targets = element.getTargets();
                AppContext context = AppContext.getInstance();
                SourceAnalyzer checker = context.getUi().getStatusReporter();
                int count = 0;
                for (Iterator j = targets.iterator(); j.hasNext();) {
                    SourceFile target = (SourceFile) j.next();
                    // A target counts only when the checker accepts it and it is also flagged.
                    if (checker.accepts(target) && target.isFlagged()) count++;
                }
                element.setLevel(count);
            }
        }
        size = files.size();
        for (int i = 0; i < size; i++) {
            SourceFile element = (SourceFile) files.get(i);
            if (element.isPackage()) {
                List list = element.getChildren();
                int count = 0;
                int size2 = list.size();
                for (int j = 0; j < size2; j++) {
                    SourceFile child = (SourceFile) list.get(j);
                    // Only direct non-package children are summed. A nested name space's total is
                    // not rolled up into its parent, so each name space shows only its own files.
                    if (!child.isPackage()) count += child.getLevel();
                }
                element.setLevel(count);
                if (count > maxDependencies) maxDependencies = count;
                this.count += count;
            }
        }
    }

    public final int getMaxValue() {
        return maxDependencies;
    }

    public final int getValue(SourceFile element) {
        return element.getLevel();
    }

    public final int getSortOrder() {
        return 566;
    }

    public final int getLevels() {
        return 0;
    }

    /**
     * Rebuilds the detail for one name space. For each direct file and each flagged target,
     * checker.dependsOn fills a fresh path list, and a list counts only when the call returns
     * true. Each file with at least one hit becomes one PathGroup. This count comes from
     * dependsOn, not from accepts, so it is worked out separately from the level stored by
     * computeDependencyCounts.
     */
    public final Description buildReport(SourceFile element) {
        int count = 0;
        List children = element.getChildren();
        List outer = new ArrayList();
        List inner = new ArrayList();
        AppContext context = AppContext.getInstance();
        SourceAnalyzer checker = context.getUi().getStatusReporter();
        for (int i = 0, size = children.size(); i < size; i++) {
            SourceFile child = (SourceFile) children.get(i);
            if (child.isPackage()) continue;
            boolean hasOne = false;
            for (Iterator j = child.getTargets().iterator(); j.hasNext();) {
                SourceFile target = (SourceFile) j.next();
                if (target.isFlagged()) {
                    List list = new ArrayList();
                    boolean found = checker.dependsOn(child, target, list);
                    if (found) {
                        count++;
                        hasOne = true;
                        inner.add(list);
                    }
                }
            }
            if (hasOne == true) {
                outer.add(new PathGroup(inner));
                // Starts a new list after each group so that every PathGroup keeps its own paths.
                // When a file has no hits, nothing was added, and the same empty list is reused
                // for the next file.
                inner = new ArrayList();
            }
        }
        String analysis = "No ambiguous dependencies.";
        if (count > 0) {
            String plural = AnalysisUtils.pluralize("dependency", "dependencies", count);
            // The heading is the count, followed by the word form that pluralize returns for it,
            // and a colon. With a count of zero the fallback text above is kept.
            analysis = "" + count + " " + plural + ":";
        }
        return new SimpleReport(title + " " + "name space" + ": " + element.getDotName(), analysis, outer);
    }

    /**
     * Nothing to reset, because computeDependencyCounts overwrites every level and both totals on
     * each run.
     */
    public final void clear() {
    }

    public final void refresh() {
        computeDependencyCounts();
    }

    public final String getDescription() {
        return "This analysis shows the dependencies of the classes/interfaces of a particular name space on the ambiguous classes/interfaces of all other name spaces. In Java, for instance, imported classes may be specified as:\n" +
                "import java.util.*;\n" +
                "This dependency is ambiguous because the specific class is not referenced in the import statement.\n\n" +
                "A name space is coloured red proportional to the number of dependencies from its classes/interfaces on ambiguous classes/interfaces of all other name spaces. The name space from which there are most ambiguous dependencies is coloured pure red. Name spaces from which there are no ambiguous dependencies are coloured pure green.";
    }


}
