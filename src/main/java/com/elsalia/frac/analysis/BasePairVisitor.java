package com.elsalia.frac.analysis;

import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.SourceAnalyzer;
import com.elsalia.frac.core.SourceFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base of the status reporters. accepts chooses the elements that are counted and shown, and
 * every pair goes through collectPair.
 */
abstract class BasePairVisitor implements SourceAnalyzer {

    BasePairVisitor() {
        super();
    }

    /**
     * Adds the cells of the pair to result and returns true, or returns false when the pair is
     * left out.
     */
    public abstract boolean collectPair(SourceFile reference, SourceFile file, List result);

    /**
     * Every element is accepted unless a subclass leaves some out.
     */
    public boolean accepts(SourceFile file) {
        return true;
    }

    /**
     * Routing through collectPair lets the subclass decide both whether a dependency is kept and
     * which cells its row gets.
     */
    public final boolean dependsOn(SourceFile from, SourceFile to, List row) {
        return collectPair(from, to, row);
    }

    /**
     * The accepted files, ordered by path.
     */
    public final Collection sortFiles(Collection files) {
        // Files that compare equal under the TreeSet's natural order are kept once.
        Collection result = new TreeSet();
        for (Iterator i = files.iterator(); i.hasNext();) {
            SourceFile file = (SourceFile) i.next();
            if (accepts(file)) result.add(file);
        }
        return result;
    }

    /**
     * The accepted files, in no order.
     */
    public final Collection filterUnlisted(Set files) {
        Collection result = new HashSet();
        for (Iterator i = files.iterator(); i.hasNext();) {
            SourceFile file = (SourceFile) i.next();
            if (accepts(file)) result.add(file);
        }
        return result;
    }

    /**
     * The accepted dependents of the types of a name space. A type has no children and gives 0.
     */
    public final int countImports(SourceFile file) {
        int count = 0;
        List children = file.getChildren();
        for (int i = 0, n = children.size(); i < n; i++) {
            SourceFile child = (SourceFile) children.get(i);
            // The sizes are summed for each child. A file depending on two types of the name space
            // counts twice.
            if (!child.isPackage()) count += filterUnlisted(child.getDependents()).size();
        }
        return count;
    }

    /**
     * The distinct accepted types of other name spaces that the types of a name space depend on.
     */
    public final int countTypes(SourceFile namespace) {
        // A set, so a target used by several types of the name space counts once. Two types both
        // depending on X give 1.
        Collection types = new HashSet();
        List children = namespace.getChildren();
        for (int i = 0, n = children.size(); i < n; i++) {
            SourceFile child = (SourceFile) children.get(i);
            if (child.isPackage()) continue;
            for (Iterator j = child.getTargets().iterator(); j.hasNext();) {
                SourceFile target = (SourceFile) j.next();
                // Targets in the same name space are never counted, nor are those that the
                // reporter does not accept.
                if (!namespace.equals(target.getParent()) && accepts(target)) types.add(target);
            }
        }
        return types.size();
    }

    /**
     * The dependencies from a name space: one section per type, one row per dependency on a type
     * of another name space.
     */
    public final Description buildFileTree(SourceFile namespace) {
        int count = 0;
        List sections = new ArrayList();
        for (Iterator i = new TreeSet(namespace.getChildren()).iterator(); i.hasNext();) {
            SourceFile child = (SourceFile) i.next();
            if (child.isPackage()) continue;
            List rows = new ArrayList();
            for (Iterator j = child.getTargets().iterator(); j.hasNext();) {
                SourceFile target = (SourceFile) j.next();
                // Dependencies inside the name space give no row. A pair that collectPair rejects
                // adds neither a row nor a count.
                if (namespace.equals(target.getParent())) continue;
                List row = new ArrayList();
                if (dependsOn(child, target, row)) {
                    rows.add(row);
                    count++;
                }
            }
            // Only types with at least one row get a section. The TreeSet over the children orders
            // the sections.
            if (rows.size() > 0) sections.add(new PathGroup(rows));
        }
        String summary = "No dependencies.";
        if (count > 0) {
            int types = countTypes(namespace);
            summary = count + " " + AnalysisUtils.pluralize("dependency", "dependencies", count)
                    + " on " + types + " " + AnalysisUtils.pluralize("class/interface", "classes/interfaces", types)
                    + " of other name spaces:";
        }
        return new SimpleReport("Dependencies from name space: " + namespace.getDotName(), summary,
                sections);
    }
}
