/*
 * Finds dependency cycles with a depth-first walk from each path that is neither external nor a
 * name space. The walk follows each file's dependents and builds a chain of TypeDependency nodes
 * that link back toward the root. When an element repeats on that chain, the loop is stored on the
 * parent of every file in it. Afterwards computeCycleStats counts the distinct cycles and finds
 * the highest per-path count. currentIndex and cancelled hold the progress and cancellation state
 * that getCurrentIndex, isComplete and cancel expose.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.source.file.ClassLoaderService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Provides an analysis implementation that calculates and highlights
 * the number of circular dependencies to which each name space in a Java 
 * class tree contributes.
 */
final class CircularDependenciesAnalysis extends AbstractAnalysis  {
        
    /**
     * Number of paths handled so far. isComplete compares it with the path count.
     */
    private int currentIndex = 0;
    private boolean cancelled = false;
    /**
     * Files whose dependents have been fully explored from the current root. It is reset for each
     * root.
     */
    private List path = null;
    private int maxCycleCount = 0;
    private final static Stage instance = new CircularDependenciesAnalysis();
    
    private CircularDependenciesAnalysis() {};
    
    /**
     * Gets the instance.
     *
     * @return static singleton instance
     */
    static Stage getInstance() { return instance; }

    /**
     * On event 2000 the analysis names itself and registers with the session registry. Only that
     * event is handled.
     */
    public final void setDepth(int event) {
        switch(event) {

            case 2000: {
                AppContext context = AppContext.getInstance();
                title = "Circular dependencies";
                registry = context.getSession();
                registry.register(this);
                init();
                break;
            }
        }
    }

    public final void calculate() {
        // Cleared at the start, so a cancel that comes before calculate has no effect. After a
        // cancel the loop breaks with currentIndex below the path count, leaving isComplete false,
        // and computeCycleStats still runs on the cycles found so far.
        cancelled = false;
        final Project model = registry.getDataModel();
        List paths = model.getPaths();
        SourceFile source;
        currentIndex = 0;
        int n = paths.size();
        for (int i = 0; i < n; i++) {
            source = (SourceFile)paths.get(i);
            if (cancelled)
                break;
            // External files are never roots, and visit also returns on them, so no cycle passes
            // through one. Name spaces are not roots either: a cycle runs between types.
            if (!source.isExternal() && !source.isPackage()) {
                path = new ArrayList();
                visit(newPathNode(source, null));
            }
            currentIndex++;
        }
        computeCycleStats();
    }

    private static TypeDependency newPathNode(
        SourceFile name, TypeDependency target) {
        return new TypeDependency(name, target);
    }
    
    private void computeCycleStats() {
        final Project model = registry.getDataModel();
        List paths = model.getPaths();
        maxCycleCount = 0;
        // Cycles are Lists, so the HashSet counts two as equal only when their elements match in
        // order. [A,B,A] and [B,A,B] are counted as two.
        Collection temp = new HashSet();
        SourceFile source;
        int n = paths.size();
        for (int i = 0; i < n; i++) {
            source = (SourceFile)paths.get(i);
            List cycles = source.getCycles();
            int cycleCount = cycles.size();
            if (cycleCount > maxCycleCount)
                maxCycleCount = cycleCount;
            temp.addAll(cycles);
        }
        count = temp.size();
    }

    /**
     * The checks run in this order: cancellation, external file, already explored, and then the
     * cycle test. A repeated element is reported before its dependents are expanded, so the walk
     * cannot loop forever. The walk descends only when countTargets is nonzero, but it follows
     * getDependents.
     */
    private void visit(TypeDependency pathnode) {
        SourceFile file = pathnode.getElement();
        if (cancelled)
            return;
        if (file.isExternal())
            return;            
        if (path.contains(file))
            return;
        TypeDependency current;
        List testCycle = new ArrayList();
        boolean cycle = false;
        current = pathnode;
        // An element met twice while walking back along the path closes a cycle
        while ((current != null)  && (!cycle)) {
            if (testCycle.contains(current.getElement()))
                cycle = true;
            testCycle.add(current.getElement());
            current = current.getNext();
        }
        if (cycle) {
            reportCycle(pathnode);
            return;
        }
        if (file.countTargets() != 0) {
            Set dependents = file.getDependents();
            Iterator it = dependents.iterator();
            while (it.hasNext()) {
                if (cancelled)
                    return;
                SourceFile target = (SourceFile)it.next();
                visit(newPathNode(target, pathnode));
            }
        }
        // The file is marked only after all its dependents are visited, so later visits from the
        // same root return at once.
        path.add(file);
    }

    /**
     * Walks from the newest node toward the root until an element repeats, then appends that
     * element to close the loop. A chain C, B, A, C gives [C,B,A,C]. The same list object is added
     * to each member's parent, once per member, so a parent holding two members receives it twice.
     */
    private void reportCycle(TypeDependency current) {
        List cycle = new ArrayList();
        while (!cycle.contains(current.getElement())) {
            cycle.add(current.getElement());
            current = current.getNext();
        }
        cycle.add(current.getElement());
        SourceFile file;
        for (int i = 0, n = cycle.size(); i < n; i++) {
            file = (SourceFile)cycle.get(i);
            file.getParent().addCycle(cycle);
        }
    }

    public final int getMaxValue() { return maxCycleCount; }

    /**
     * Size of the cycle list stored on this source, duplicates included.
     */
    public final int getValue(SourceFile source) { 
        return source.getCycles().size(); 
    }
    
    public final Description buildReport(SourceFile source) { 
        return source.getTree(); 
    }

    /**
     * Number of classes the loader reports as loaded.
     */
    public final int getDefaultValue() {
        AppContext context = AppContext.getInstance();
        final ClassLoaderService loader = context.getLoader();
        return loader.getLoadedCount();
    }
     
    public final int getCurrentIndex() { return currentIndex; }
    
    public final boolean isComplete() {
        boolean complete = false;
        final Project model = registry.getDataModel();
        List paths = model.getPaths();
        if (currentIndex >= paths.size())
            complete = true;
        return complete;
    }
    
    public final void cancel() { cancelled = true; }

    public final void refresh() { calculate(); }

    public final String getDescription() {
        return "This analysis shows the circular dependencies to which the " +
        "classes/interfaces of a particular name space contribute." +
        "\n\nName spaces are coloured red proportional to the number " +
        "of circular dependencies to which its classes/interfaces contribute. " +
        "The name space contributing to the most circular dependencies " +
        "is coloured pure red. Name spaces whose classes/interfaces " +
        "contribute to no circular dependencies are coloured pure green.";
    }
    
    public final void writeBody(StringBuffer buff) {
        // count comes from the last computeCycleStats run.
        buff.append("Total number of " + title.toLowerCase() + ": " + count
        + ".\n");
    }

    public final int getSortOrder() {
        return  575;
    }
    
    public final int getLevels() { return 1; }
}
