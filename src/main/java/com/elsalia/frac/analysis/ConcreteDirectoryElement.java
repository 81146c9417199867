/*
 * Name-space node that always reports itself as a package and builds the text reports shown for
 * one name space. Child types sit in the inherited children list, while sub name spaces and
 * dependency targets go into targets. Its report builders read the children, cycles and coupling
 * values kept by the base class and wrap them in SimpleReport objects. The incoming list and
 * publicClasses set are handed out as they are through listAll and collectAll, and publicClasses
 * also drives the public-only listing in getTitle.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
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

final class ConcreteDirectoryElement extends CommonDataElement {

    /**
     * Makes onUnload do its work at most once per instance.
     */
    private boolean needsScan = true;
    /**
     * listAll returns this list itself, so callers see and share later additions.
     */
    private List incoming = new ArrayList();
    private Set publicClasses;

    ConcreteDirectoryElement(String name, String path, AppContext context) {
        super(name, path, context);
        this.publicClasses = new HashSet();
        // Name-space nodes are placed in group 0 of the inherited grouping index.
        super.groupIndex = 0;
    }

    public final boolean isPackage() {
        return true;
    }

    /**
     * The contains check keeps a file that is listed repeatedly to one entry.
     */
    public final void listChild(SourceFile file) {
        if (!this.children.contains(file)) {
            this.children.add(file);
        }

    }

    /**
     * Non-package files are ignored here; a package is put into targets and re-parented to this
     * node.
     */
    public final void addChild(SourceFile file) {
        if (file.isPackage()) {
            this.targets.add(file);
            file.setParent(this);
        }

    }

    /**
     * Records a name space that a type of this name space depends on.
     */
    public final void addTarget(SourceFile target) {
        this.targets.add(target);
    }

    public final String toString() {
        return "ConcreteDirectoryElement: " + this.name + " package depth: " + this.depth;
    }

    /**
     * The list takes duplicates, and the container's onUnload runs only on the call that brings
     * the size to exactly 2, so later additions do not trigger it again.
     */
    public final void onChildAdded(SourceFile file) {
        this.incoming.add(file);
        if (this.incoming.size() == 2) {
            super.container.onUnload();
        }

    }

    public final void onChildRemoved(SourceFile file) {
        this.publicClasses.add(file);
    }

    public final List listAll() {
        return this.incoming;
    }

    public final Collection collectAll() {
        return this.publicClasses;
    }

    public final void onLoad() {
    }

    /**
     * The flag is cleared after the first call, so any further call does nothing.
     */
    public final void onUnload() {
        if (this.needsScan) {
            this.container.getSubtitle();
            this.needsScan = false;
        }

    }

    public final Description getFileTree() {
        SourceAnalyzer analyzer = AppContext.getInstance().getUi().getStatusReporter();
        return analyzer.buildFileTree(this);
    }

    /**
     * Children are walked in TreeSet order, so they must be mutually comparable and entries equal
     * under compareTo collapse. Each non-package child with dependents yields one PathGroup of
     * [dependent, child] rows, and a child without dependents adds no section. For example, types
     * with 3 and 0 dependents give one section of 3 rows and the summary "3 dependencies:".
     */
    public final Description getPackageTree() {
        String kind = "name space: ";
        int count = 0;
        ArrayList sections = new ArrayList();
        ArrayList rows = new ArrayList();
        Iterator iterator = new TreeSet(this.children).iterator();

        while (iterator.hasNext()) {
            SourceFile child;
            if (!(child = (SourceFile) iterator.next()).isPackage()) {
                boolean found = false;
                Iterator dependencies = child.getDependents().iterator();

                while (dependencies.hasNext()) {
                    SourceFile dependency = (SourceFile) dependencies.next();
                    ArrayList row;
                    (row = new ArrayList()).add(new AnalysisItem(dependency));
                    row.add(new AnalysisItem(child));
                    rows.add(row);
                    found = true;
                    ++count;
                }

                if (found) {
                    sections.add(new PathGroup(rows));
                    // A fresh row list keeps the next section from sharing rows with the one just
                    // added.
                    rows = new ArrayList();
                }
            }
        }

        String summary = "No dependencies.";
        if (count > 0) {
            summary = count + " " + (count == 1 ? "dependency" : "dependencies") + ":";
        }

        return new SimpleReport("Dependencies on " + kind + this.getDotName(), summary, sections);
    }

    /**
     * The subtitle lists every child type, while getTitle lists only the public ones.
     */
    public final String getSubtitle() {
        return this.describeContents(false);
    }

    public final String getTitle() {
        return this.describeContents(true);
    }

    // lists either all or only the public classes and interfaces of this name space
    private String describeContents(boolean publicOnly) {
        String kind = "name space: ";
        StringBuffer classes = new StringBuffer("");
        StringBuffer interfaces = new StringBuffer("");
        int classCount = 0;
        int interfaceCount = 0;
        // Sorting by natural order gives an alphabetical-style listing and drops entries that
        // compare equal.
        TreeSet types = new TreeSet(this.children);
        String prefix = "";
        if (publicOnly) {
            types = new TreeSet(this.publicClasses);
            prefix = "public ";
        }

        for (Iterator iterator = types.iterator(); iterator.hasNext();) {
            SourceFile type;
            if (!(type = (SourceFile) iterator.next()).isPackage()) {
                // Any non-package type that is not a class is counted and listed as an interface.
                if (type.isClass()) {
                    classes.append(type.getSimpleName() + "\n");
                    ++classCount;
                    continue;
                }
                interfaces.append(type.getSimpleName() + "\n");
                ++interfaceCount;
            }
        }

        StringBuffer text = new StringBuffer("\n");
        if (classCount > 0) {
            // capitalize only upper-cases the first letter, so "public classes:" becomes "Public
            // classes:".
            text.append(capitalize(prefix + "classes:\n" + classes + "\n \n"));
        }

        if (interfaceCount > 0) {
            text.append(capitalize(prefix + "interfaces:\n" + interfaces));
        }

        // With 2 classes, 1 interface and publicOnly false, the header reads "In name space: " +
        // dot name + "    No. classes: 2  No. interfaces: 1".
        return "In " + kind + this.getDotName() + "    No. " + prefix + "classes: " + classCount + "  No. " + prefix + "interfaces: " + interfaceCount + "\n" + text;
    }

    /**
     * An empty string would throw StringIndexOutOfBoundsException, but both callers pass text that
     * starts with a prefix or "classes".
     */
    private static String capitalize(String text) {
        return text.substring(0, 1).toUpperCase() + text.substring(1, text.length());
    }

    /**
     * Adds the dependent counts of the non-package children, which is the same pair total
     * getPackageTree counts when no two children compare equal.
     */
    public final int getDependencyCount() {
        int count = 0;
        int size = this.children.size();

        for (int index = 0; index < size; ++index) {
            SourceFile child;
            if (!(child = (SourceFile) this.children.get(index)).isPackage()) {
                count += child.getDependents().size();
            }
        }

        return count;
    }

    public final int countTargets() {
        SourceAnalyzer analyzer = AppContext.getInstance().getUi().getStatusReporter();
        return analyzer.countTypes(this);
    }

    /**
     * Each recorded cycle becomes its own section holding a single row of its members, so 2 cycles
     * give two sections and "2 circular dependencies:".
     */
    public final Description getTree() {
        String kind = "name space: ";
        List sections = new ArrayList();
        List rows = new ArrayList();
        int size = super.cycles.size();

        for (int index = 0; index < size; ++index) {
            rows.add(wrapAll((List) super.cycles.get(index)));
            sections.add(new PathGroup(rows));
            rows = new ArrayList();
        }

        String noun = AnalysisUtils.pluralize("dependency", "dependencies", super.cycles.size());
        String summary = "No circular dependencies.";
        if (super.cycles.size() > 0) {
            summary = super.cycles.size() + " circular " + noun + ":";
        }

        return new SimpleReport("Circular dependencies passing " + kind + this.getDotName(), summary, sections);
    }

    /**
     * This report has no sections; the text shows the three coupling values that
     * PotentialCouplingAnalysis.compute stores on the name space.
     */
    public final Description getDirectoryTree() {
        String kind = "name space: ";
        String summary = "\nPotential structural complexity: " + this.getPotentialCoupling() + ".\nInternal potential structural complexity: " + this.getInternalCoupling() + "\nExternal potential structural complexity: " + this.getExternalCoupling();
        return new SimpleReport("Potential structural complexity of " + kind + this.getDotName(), summary, new ArrayList());
    }

    /**
     * Keeps the order of the cycle, so the row lists members in the order they were recorded.
     */
    private static List wrapAll(List files) {
        ArrayList items = new ArrayList();
        int size = files.size();

        for (int index = 0; index < size; ++index) {
            AnalysisItem item;
            SourceFile file = (SourceFile) files.get(index);
            item = new AnalysisItem(file);
            items.add(item);
        }

        return items;
    }
}
