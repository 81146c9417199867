/*
 * Finds dependencies that break the name-space layering rules and marks each offending name space
 * for binary colouring. Event 2000 given to setDepth sets the title, registers the stage with the
 * session and calls init. refresh first empties every pair list and then runs computeViolations.
 * That method tests each target of each non-package file and records a failing dependency as a
 * source-target pair on the source's parent. Totals go into the shared AnalysisUtils instance.
 * getValue and getMaxValue reduce the outcome to 0 or 1, so a name space is either clean or in
 * violation.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class FractalViolationAnalysis extends AbstractFractalViolationAnalysis {

    private final static Stage instance = new FractalViolationAnalysis();

    private FractalViolationAnalysis() {
    }

    static Stage getInstance() {
        return instance;
    }

    public final void setDepth(int ev) {
        switch (ev) {
            case 2000:
                AppContext context = AppContext.getInstance();
                title = "Fractal violations (absolute)";
                this.registry = context.getSession();
                registry.register(this);
                init();
                break;
        }
    }

    public final void computeViolations() {
        int maxViolations = 0;
        int total = 0;
        Project model = registry.getDataModel();
        List list = model.getPaths();
        int found = 0;
        // Counters for one run: total counts every file-to-target dependency, found counts the
        // violations, and maxViolations keeps the largest pair list of any name space.
        for (int i = 0, size = list.size(); i < size; i++) {
            SourceFile child = (SourceFile) list.get(i);
            if (child.isPackage()) continue;
            Set targets = child.getTargets();
            for (Iterator k = targets.iterator(); k.hasNext();) {
                total++;
                SourceFile target = (SourceFile) k.next();
                // Each target must have a parent, because it is dereferenced without a check.
                SourceFile parent = target.getParent();
                boolean allowed = true;
                // A dependency whose target's parent is external is always allowed.
                if (!parent.isExternal()) {
                    String src = child.getPath();
                    String dest = target.getPath();
                    // Only the parts of the two paths after their shared prefix are compared. For
                    // example, if the shared prefix of "a/b/X" and "a/c/d/Y" is "a/", the
                    // remainders are "b/X" and "c/d/Y".
                    int commonLength = AnalysisUtils.commonPrefixLength(src, dest);

                    String srcSubStr = src.substring(commonLength, src.length());
                    String destSubStr = dest.substring(commonLength, dest.length());
                    boolean srcRepeats = containsRepeatedSeparator('/', srcSubStr);
                    boolean destRepeats = containsRepeatedSeparator('/', destSubStr);

                    // When both remainders have two or more '/', the two files sit at least two
                    // levels below their common point on both sides. That case is a violation
                    // whatever the configuration says, e.g. "b/c/X" against "d/e/Y".
                    if (srcRepeats == true && destRepeats == true) {
                        allowed = false;
                    } else {
                        AppContext context = AppContext.getInstance();
                        int srcSlashes = countSlashes(srcSubStr);
                        int destSlashes = countSlashes(destSubStr);
                        // Only the configured name space may depend on a descendant name space.
                        if (destSlashes > srcSlashes) {
                            DisplaySettings config = context.getConfig();
                            String name = child.getParent().getSimpleName();
                            String wrapper = config.getString(20);
                            allowed = name.equals(wrapper);
                        }

                        // Second rule: if the target's name space holds more than one class
                        // and the source depends on any member of that name space, only the
                        // configured name space is allowed.
                        if (allowed) {
                            // Counts the members of the target's name space that are marked as
                            // classes with markClass. That number decides whether the second rule
                            // applies.
                            List siblings = target.getParent().getChildren();
                            int classes = 0;
                            int sibSize = siblings.size();
                            for (int j = 0; j < sibSize; j++) {
                                SourceFile sibling = (SourceFile) siblings.get(j);
                                if (sibling.isClass()) classes++;
                            }
                            int count = 0;
                            // A single class is not enough to trigger the rule.
                            if (classes > 1) {
                                // count is the number of the source's targets that are members of
                                // the target's name space. Any such member makes the dependency
                                // subject to the configured-name check.
                                Collection srcTargets = child.getTargets();
                                List packageChildren = target.getParent().getChildren();
                                for (Iterator l = srcTargets.iterator(); l.hasNext();) {
                                    SourceFile element = (SourceFile) l.next();
                                    if (packageChildren.contains(element)) count++;
                                }
                            }
                            if (count > 0) {
                                DisplaySettings config = context.getConfig();
                                String name = child.getParent().getSimpleName();
                                String wrapper = config.getString(20);
                                allowed = name.equals(wrapper);
                            }
                        }
                    }
                }
                if (allowed) continue;
                // The pair goes on the source's parent, not on the file. Without the clear in
                // refresh, a second run would append the same pairs again.
                child.getParent().addPair(child, target);
                found++;
            }
            // Read after each file. Pair lists only grow during a run, so the final maximum is the
            // largest list of any name space.
            int violations = child.getParent().getPairs().size();
            if (violations > maxViolations) maxViolations = violations;
        }
        // The counts go into setters under their own names: the dependency total into total count,
        // the largest pair list into abstract count, and the violation count into external count.
        AnalysisUtils.getInstance().setTotalCount(total);
        AnalysisUtils.getInstance().setAbstractCount(maxViolations);
        AnalysisUtils.getInstance().setExternalCount(found);
    }

    /**
     * True only when the separator occurs at least twice, i.e. its first and last positions
     * differ. "b/X" gives false, "b/c/X" gives true, and an empty string gives false.
     */
    private static boolean containsRepeatedSeparator(char separator, String test) {
        boolean contains = true;
        int index;
        if ((index = test.indexOf(separator)) == -1) return false;
        if (index == test.lastIndexOf(separator)) contains = false;
        return contains;
    }

    /**
     * Counts every '/' in the string, e.g. 2 for "c/d/Y".
     */
    private static int countSlashes(String str) {
        int count = 0;
        int size = str.length();
        for (int i = 0; i < size; i++) {
            char candidate = str.charAt(i);
            if (candidate == "/".charAt(0)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns 1 when any name space has at least one pair, and 0 otherwise. Together with the 0 or
     * 1 from getValue, this yields pure red or pure green rather than a graded scale.
     */
    public final int getMaxValue() {
        if (AnalysisUtils.getInstance().getAbstractCount() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public final int getPairCount(SourceFile element) {
        return element.getPairs().size();
    }

    public final int getSortOrder() {
        return 550;
    }

    public final int getValue(SourceFile element) {
        if (element.getPairs().size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Drops the pairs of the last run, so that a new run does not add them again.
     */
    public final void clear() {
        List list = registry.getDataModel().getPaths();
        for (int i = 0, size = list.size(); i < size; i++) {
            ((SourceFile) list.get(i)).getPairs().clear();
        }
    }

    /**
     * clear has to come first, because computeViolations only appends to the pair lists.
     */
    public final void refresh() {
        clear();
        computeViolations();
    }

    public final String getDescription() {
        return "This analysis shows the Fractal Violations exhibited by a name space, that is, it shows the Fractal Violations inherent in the dependencies from the classes/interfaces of a name space on classes/interfaces of all other name spaces.\n\n" +
                "A name space exhibits a Fractal violation if any of its contained classes/interfaces:\n\n" +
                "(A) depend on an implementation repository, or\n" +
                "(B) depend on a class/interface in a name space descendant from its own within the name space hierarchy.\n\n" +
                "An implementation repository is a name space that contains more than one class.\n\n" +
                "Name space B is said to be descendant from name space A if B is a child of A. In other words, given the fully-distinguished name space com.shop.access.credit, " +
                "com.shop.access.credit is descendant from com.shop.access.\n\n" +
                "Unlike the rest of the analyses, which colour proportionately, this analysis colours a name space pure red if that name space exhibits any Fractal violations. If a name space exhibits no Fractal violations, then it is coloured pure green.";
    }

    public final void writeBody(StringBuffer data) {
    }

    public final void writeHeader(StringBuffer data) {

    }

}
