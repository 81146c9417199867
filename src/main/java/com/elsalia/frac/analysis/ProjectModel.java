package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.LineSource;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.d.source.ResolverRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The model of the loaded system: every name space and type, looked up by its '/'-path.
 */
public final class ProjectModel implements Project {

    private AppContext context = null;
    /**
     * Every node, name spaces and types, in the order they were made.
     */
    private List paths = new ArrayList();
    /**
     * Path to node. register keeps it in step with paths, and each path maps to one node.
     */
    private Map nodes = new HashMap();
    /**
     * For each added type, in order: the type, its target paths and its on-demand paths.
     */
    private List pending = new ArrayList();

    public ProjectModel(AppContext context) {
        this.context = context;
    }

    public final List getPaths() {
        // The live list: callers see later additions, and changes they make alter the model.
        return paths;
    }

    public final SourceFile findByName(String path) {
        // Null when no node has this path.
        return (SourceFile) nodes.get(path);
    }

    /**
     * Finds the name space with this path, or makes it; never null.
     */
    public final SourceFile lookupFile(String name, String path) {
        SourceFile found = findByName(path);
        if (found == null) {
            found = new ConcreteDirectoryElement(name, path, context);
            register(found);
        }
        return found;
    }

    /**
     * Keeps the node and lists it among its name space's children.
     */
    private void register(SourceFile file) {
        // Callers look the path up first, so each path is registered once. A repeat would leave
        // two entries in paths but one in nodes.
        nodes.put(file.getPath(), file);
        paths.add(file);
        SourceFile parent = file.getParent();
        // A node whose parent is null or of another kind is kept but listed as no one's child.
        if (parent instanceof ConcreteDirectoryElement) {
            ((ConcreteDirectoryElement) parent).listChild(file);
        }
    }

    /**
     * The master directory.
     */
    public final String getRoot() {
        return context.getConfig().getSetting("master_directory").getName();
    }

    /**
     * Told of a name space that holds a second public concrete class; nothing reads that here.
     */
    public final void onUnload() {
    }

    /**
     * Told of a name space that received its first type; nothing reads the answer.
     */
    public final String getSubtitle() {
        return "";
    }

    /**
     * The name spaces.
     */
    public final List getElements() {
        // A fresh list on every call; getSize and getFileCount rebuild it each time.
        List result = new ArrayList();
        for (int i = 0, n = paths.size(); i < n; i++) {
            SourceFile file = (SourceFile) paths.get(i);
            if (file.isPackage()) result.add(file);
        }
        return result;
    }

    public final int getSize() {
        return getElements().size();
    }

    /**
     * The number of name-space levels: the greatest depth of a name space.
     */
    public final int getFileCount() {
        // With no name spaces the answer is 0.
        int levels = 0;
        List namespaces = getElements();
        for (int i = 0, n = namespaces.size(); i < n; i++) {
            int depth = ((SourceFile) namespaces.get(i)).getDepth();
            if (depth > levels) levels = depth;
        }
        return levels;
    }

    /**
     * The name spaces of level index, that is of depth index + 1.
     */
    public final List getFilesAt(int index) {
        List result = new ArrayList();
        List namespaces = getElements();
        for (int i = 0, n = namespaces.size(); i < n; i++) {
            SourceFile file = (SourceFile) namespaces.get(i);
            if (file.getDepth() == index + 1) result.add(file);
        }
        return result;
    }

    /**
     * The Fractal index: 1 - violations / dependencies, NaN with no dependencies.
     */
    public final float getProgressRatio() {
        return AnalysisUtils.getInstance().getStability();
    }

    public final SourceFile addType(String name, String path, boolean isPublic, boolean isClass,
            boolean isAbstract, LineSource source, List targets,
            List onDemand) {
        SourceFile known = findByName(path);
        if (known != null) {
            // A type added before keeps its node and flags and gains the further targets.
            if (!known.isPackage()) {
                pending.add(known);
                // The lists are copied, so later changes by the caller do not reach linking.
                pending.add(new ArrayList(targets));
                pending.add(new ArrayList(onDemand));
            }
            return known;
        }
        ConcreteFileElement type = new ConcreteFileElement(name, path, context);
        register(type);
        if (isClass) type.markClass();
        type.setAbstract(isAbstract);
        type.setLineSource(source);
        if (isPublic) type.onParentExited();
        if (isPublic && isClass && !isAbstract) type.onParentEntered();
        type.onLoad();
        pending.add(type);
        pending.add(new ArrayList(targets));
        pending.add(new ArrayList(onDemand));
        return type;
    }

    /**
     * A target path that names no added type becomes an external type. A name space imported on
     * demand gives all its types as flagged targets, or one flagged external type "*" when it has
     * none. Then every name space that holds no added type, directly or below, is external.
     */
    public final void linkTypes() {
        // The triples are read in the order the types were added.
        for (int i = 0, n = pending.size(); i < n; i += 3) {
            SourceFile type = (SourceFile) pending.get(i);
            List targets = (List) pending.get(i + 1);
            List onDemand = (List) pending.get(i + 2);
            for (int j = 0, m = targets.size(); j < m; j++) {
                String path = (String) targets.get(j);
                // A reference of a type to itself is skipped.
                if (!path.equals(type.getPath())) type.addTarget(findType(path));
            }
            for (int j = 0, m = onDemand.size(); j < m; j++) {
                String path = (String) onDemand.get(j);
                List found = new ArrayList();
                SourceFile namespace = findByName(path);
                if (namespace != null) {
                    List children = namespace.getChildren();
                    for (int k = 0, c = children.size(); k < c; k++) {
                        SourceFile child = (SourceFile) children.get(k);
                        // Sub-name-spaces, types already external and the importing type itself
                        // are not expanded.
                        if (!child.isPackage() && !child.isExternal() && !child.equals(type)) {
                            found.add(child);
                        }
                    }
                }
                if (found.isEmpty()) found.add(findType(path + "/*"));
                for (int k = 0, c = found.size(); k < c; k++) {
                    // found holds only nodes made by this model; they must be CommonDataElement
                    // for the flag to be set.
                    CommonDataElement target = (CommonDataElement) found.get(k);
                    target.flag();
                    type.addTarget(target);
                }
            }
        }
        // Cleared so that a second call adds no targets twice. Types added later are linked on the
        // next call.
        pending = new ArrayList();
        // This comes after linking, so the external types made by findType are already in paths.
        markExternal();
    }

    /**
     * The type with this path; an unknown one is made as an external type.
     */
    private SourceFile findType(String path) {
        SourceFile found = findByName(path);
        if (found == null) {
            // Named as its file would be under the master directory.
            String name = ResolverRegistry.getInstance().getResolver().resolve(this, path,
                    context.getLoader().getFileName());
            ConcreteFileElement type = new ConcreteFileElement(name, path, context);
            type.setExternal(true);
            register(type);
            found = type;
        }
        return found;
    }

    private void markExternal() {
        for (Iterator i = paths.iterator(); i.hasNext();) {
            // Every node must be a CommonDataElement, or this cast throws.
            CommonDataElement file = (CommonDataElement) i.next();
            // All name spaces start external. The next loop clears the flag up the parent chain of
            // every type that is not external. Types only in a/b leave a and a/b internal.
            if (file.isPackage()) file.setExternal(true);
        }
        for (Iterator i = paths.iterator(); i.hasNext();) {
            SourceFile file = (SourceFile) i.next();
            if (file.isPackage() || file.isExternal()) continue;
            for (SourceFile parent = file.getParent(); parent != null; parent = parent.getParent()) {
                ((CommonDataElement) parent).setExternal(false);
            }
        }
    }
}
