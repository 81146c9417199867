/*
 * Base node of the project tree, shared by files and name spaces. The constructor takes the data
 * model from the session, turns the slash path into a dotted name, gets a depth from the loader,
 * and then links the node into the model. Linking attaches the node to an existing name space, or
 * walks upward creating and chaining parents through lookupFile. Beyond tree links, each node
 * holds dependency sets and scratch values such as level, pairs, cycles, ratio, scale and the
 * flagged mark, which analyses write and later read back. Equality and hashing use path plus
 * depth, while ordering uses path alone.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.LineSource;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Subclasses decide whether the node is a package and how children, targets and load events are
 * handled. Everything else is kept in the fields below.
 */
abstract

class CommonDataElement implements SourceFile, Comparable {

    private int dependencyCount = 0;
    private boolean flagged = false;
    private LineSource lineSource = null;
    private float scale = 1;
    private int level = 0;
    private int weight = 0;
    private int startOffset, endOffset;
    private int index;
    private boolean external = false;
    private boolean abstractType = false;
    private int lineCount = 0;
    private int length = 0;
    private int potentialCoupling = 0;
    private int internalCoupling = 0;
    private int externalCoupling = 0;

    private float ratio = 1;
    /**
     * Each entry is a list of nodes forming one cycle. addCycle keeps out any cycle whose members,
     * taken as a set, match one already stored.
     */
    protected List cycles = new ArrayList();
    /**
     * Each entry is a two-element array holding a source and a target. FractalViolationAnalysis
     * fills it on a file's parent and empties it in its clear.
     */
    private List pairs = new ArrayList();
    private boolean visible = true;
    private boolean classType = false;
    /**
     * A HashSet, so duplicate detection relies on the path-and-depth equals and hashCode below.
     */
    private Set dependents = new HashSet();
    protected SourceFile parent = null;
    protected Project container = null;
    protected List children = new ArrayList();
    protected int groupIndex = -1;
    protected int depth = 0;
    protected String name = "arse!";
    private String path = "arse!";
    private String dotName = "bum!";
    /**
     * A TreeSet ordered by compareTo, which compares paths only. Two nodes with the same path but
     * different depths therefore take a single slot here, even though equals treats them as
     * different. Any other SourceFile added must also be Comparable.
     */
    protected Set targets = new TreeSet();
    private boolean resolved = false;

    /**
     * container must be set first, because attachToParents searches and extends it. depth is set
     * before linking, since equals and hashCode use it once the node sits in other collections.
     * Example: path "com/shop/Cart" gives dotName "com.shop.Cart".
     */
    CommonDataElement(String name, String path, AppContext context) {
        container = context.getSession().getDataModel();
        this.name = name;
        this.path = path;
        dotName = path.replace("/".charAt(0), '.');
        depth = context.getLoader().computeDepth(this);
        resolved = attachToParents(this);
    }


    public final String getDotName() {
        return dotName;
    }

    public final String getPath() {
        return path;
    }

    public final String getName() {
        return name;
    }

    /**
     * Walks upward from the new node. The directory part of the path is everything before the last
     * '/'. A path with no '/' ends the walk with true. If a node already exists under that
     * directory name, the walk ends: true if it is a package and takes the node as a child, and
     * false if it is not a package, which leaves the node unresolved. Otherwise a parent is
     * obtained through lookupFile, linked, and becomes the next node to walk from. Example:
     * "a/b/C" looks for "a/b", then, if that had to be obtained, for "a".
     */
    private boolean attachToParents(SourceFile file) {
        SourceFile found = null;
        String dirName = null;
        for (; !file.getPath().equals("");) {
            SourceFile me = file;
            String fileName = me.getPath();
            if (fileName.equals("")) {
                dirName = fileName;
            } else {
                int index = fileName.lastIndexOf("/");
                dirName = "";
                if (index != -1) {
                    dirName = fileName.substring(0, index);
                }
            }
            if (dirName.equals("")) return true;
            found = container.findByName(dirName);
            if (found != null) {
                if (found.isPackage()) {
                    found.addChild(me);
                    me.setParent(found);
                    return true;
                }
                return false;
            }
            // The parent's name comes from the node's name using the platform separator, not from
            // the slash path. The root name stays as it is, a bare separator maps to the root, and
            // a name without a separator maps to the separator. Example on Unix: "/src/a/" becomes
            // "/src/a" and then parent "/src".
            fileName = file.getName();
            String parentName = fileName;
            if (!fileName.equals(container.getRoot())) {
                if (fileName.equals(File.separator)) {
                    parentName = container.getRoot();
                } else {
                    if (fileName.endsWith(File.separator)) {
                        fileName = fileName.substring(0, fileName.length() - 1);
                    }
                    int index = fileName.lastIndexOf(File.separator);
                    parentName = File.separator;
                    if (index != -1) parentName = fileName.substring(0, index);
                }
            }
            SourceFile child = file;
            // lookupFile must return a node here, because the result is used at once as the next
            // parent.
            file = container.lookupFile(parentName, dirName);
            file.addChild(child);
            child.setParent(file);
        }
        return true;
    }

    public abstract boolean isPackage();

    public abstract void addTarget(SourceFile target);

    public final void addDependent(SourceFile child) {
        dependents.add(child);
    }

    public String toString() {
        return "CommonDataElement: " + name + " package depth: " + depth;
    }

    public final int getDepth() {
        return depth;
    }

    public final boolean hasDepth(int id) {
        if (depth == id) return true;
        return false;
    }

    public final int getGroupIndex() {
        return groupIndex;
    }

    public abstract void addChild(SourceFile child);

    public final List getChildren() {
        return children;
    }

    public final SourceFile getParent() {
        return parent;
    }

    /**
     * Two nodes are equal when path and depth match. The name is ignored, so renaming through
     * setName does not change identity.
     */
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof SourceFile)) return false;
        SourceFile element = (SourceFile) object;
        int eDepth = element.getDepth();
        if (eDepth != depth) return false;
        if (!element.getPath().equals(path)) return false;
        return true;
    }

    public final int hashCode() {
        // Built from the same two fields as equals, so equal nodes hash alike.
        int result = 17;
        result = 37 * result + path.hashCode();
        result = 37 * result + depth;
        return result;
    }

    public final void setParent(SourceFile parent) {
        this.parent = parent;
    }

    public final Set getDependents() {
        return dependents;
    }

    public final Set getTargets() {
        return targets;
    }

    public void onParentEntered() {
    }

    public void onParentExited() {
    }

    public final void markClass() {
        classType = true;
    }

    public void onChildAdded(SourceFile child) {
    }

    public void onChildRemoved(SourceFile child) {
    }

    public List listAll() {
        return new ArrayList();
    }

    public Collection collectAll() {
        return new ArrayList();
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * Hiding climbs to the root. Hiding any file also hides every name space above it, and nothing
     * here makes them visible again.
     */
    public final void hide() {
        visible = false;
        if (parent != null) parent.hide();
    }

    public abstract void onLoad();

    public abstract void onUnload();

    public final List getPairs() {
        return pairs;
    }

    public final void addPair(SourceFile source, SourceFile target) {
        pairs.add(new SourceFile[]{source, target});
    }

    /**
     * Takes the text after the last dot: "com.shop.Cart" gives "Cart", and a name without a dot is
     * returned whole.
     */
    public final String getSimpleName() {
        String simple;
        int i = dotName.lastIndexOf('.');
        if (i == -1) return dotName;
        simple = dotName.substring(i + 1, dotName.length());
        return simple;
    }

    public Description getFileTree() {
        return null;
    }

    public Description getPackageTree() {
        return null;
    }

    public String getSubtitle() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public final boolean isClass() {
        return classType;
    }

    public int countDependents() {
        return dependents.size();
    }

    public int countTargets() {
        return targets.size();
    }

    /**
     * Cycles are compared as sets of members, so order and repeats are ignored. Example: with [A,
     * B, C] stored, [C, A, B] is dropped, while [A, B] is kept because its set size differs.
     */
    public final void addCycle(List cycle) {
        if (cycles.size() == 0) {
            cycles.add(cycle);
            return;
        }
        boolean contained = false;
        int size = cycles.size();
        for (int i = 0; i < size; i++) {
            List original = (List) cycles.get(i);
            List newOne = cycle;
            Set one = new HashSet(original);
            Set two = new HashSet(newOne);
            int originalSize = one.size();
            int newSize = two.size();
            boolean contains = true;
            if (originalSize != newSize) {
                contains = false;
            } else {
                for (Iterator iterator = one.iterator(); iterator.hasNext();) {
                    SourceFile candidate = (SourceFile) iterator.next();
                    if (!two.contains(candidate)) {
                        contains = false;
                        break;
                    }
                }
            }
            if (contains) {
                contained = true;
                break;
            }
        }
        if (contained == false) cycles.add(cycle);
    }

    public final List getCycles() {
        return cycles;
    }

    public Description getTree() {
        return null;
    }

    /**
     * Orders by path only and throws ClassCastException for an argument that is not a SourceFile.
     */
    public final int compareTo(Object next) {
        SourceFile sf = (SourceFile) next;
        String otherName = sf.getPath();
        return path.compareTo(otherName);
    }

    public final boolean isResolved() {
        return resolved;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final float getRatio() {
        return ratio;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final float getScale() {
        return scale;
    }

    /**
     * Scratch value that analyses overwrite on each run. AmbiguousDependencyAnalysis stores
     * per-file and per-name-space counts here.
     */
    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }

    public final void setWeight(int w) {
        weight = w;
    }

    public final int getWeight() {
        return weight;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setLineSource(LineSource lineSource) {
        this.lineSource = lineSource;
    }

    public final LineSource getLineSource() {
        return lineSource;
    }

    public final void flag() {
        flagged = true;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final void setDependencyCount(int dependencyCount) {
        this.dependencyCount = dependencyCount;
    }

    public int getDependencyCount() {
        return dependencyCount;
    }

    public final int getStartOffset() {
        return startOffset;
    }

    public final void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public final int getEndOffset() {
        return endOffset;
    }

    public final void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public Description getDirectoryTree() {
        return null;
    }

    public final void setExternal(boolean external) {
        this.external = external;
    }

    public final boolean isExternal() {
        return external;
    }

    public final void setAbstract(boolean abstractType) {
        this.abstractType = abstractType;
    }

    public final boolean isAbstract() {
        return abstractType;
    }

    public final void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public final int getLineCount() {
        return lineCount;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final int getLength() {
        return length;
    }

    public final void setPotentialCoupling(int potentialCoupling) {
        this.potentialCoupling = potentialCoupling;
    }

    public final int getPotentialCoupling() {
        return potentialCoupling;
    }

    public final void setInternalCoupling(int internalCoupling) {
        this.internalCoupling = internalCoupling;
    }

    public final int getInternalCoupling() {
        return internalCoupling;
    }

    public final void setExternalCoupling(int externalCoupling) {
        this.externalCoupling = externalCoupling;
    }

    public final int getExternalCoupling() {
        return externalCoupling;
    }
}
