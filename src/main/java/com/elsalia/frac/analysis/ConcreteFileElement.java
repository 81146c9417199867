/*
 * Leaf node of the tree. It never reports itself as a package, ignores addChild and uses group
 * index 1. Adding a target also records this file as the target's dependent, and copies the link
 * onto the two parents. So file-level dependencies also appear as name-space-level dependencies.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.SourceFile;

final class ConcreteFileElement extends CommonDataElement {

    ConcreteFileElement(String name, String path, AppContext context) {
        super(name, path, context);
        groupIndex = 1;
    }

    public final boolean isPackage() {
        return false;
    }

    public final void addChild(SourceFile child) {
    }

    public final String toString() {
        return "ConcreteFileElement: " + name;
    }

    /**
     * When both files share one parent, that parent is recorded as its own target and its own
     * dependent. If either parent is null, only the file-level link is made.
     */
    public final void addTarget(SourceFile target) {
        targets.add(target);
        target.addDependent(this);
        SourceFile targetParent = target.getParent();
        // The dependency is mirrored between the containing name spaces.
        if (parent != null && targetParent != null) {
            parent.addTarget(targetParent);
            targetParent.addDependent(parent);
        }
    }

    public final void onParentEntered() {
        if (parent != null) parent.onChildAdded(this);
    }

    public final void onParentExited() {
        if (parent != null) parent.onChildRemoved(this);
    }

    public final void onLoad() {
        if (parent != null) parent.onUnload();
    }

    public final void onUnload() {
    }



}
