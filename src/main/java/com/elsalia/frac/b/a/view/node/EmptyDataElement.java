package com.elsalia.frac.b.a.view.node;

import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.LineSource;
import com.elsalia.frac.core.SourceFile;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class EmptyDataElement implements SourceFile {

    /**
     * The constructor always replaces the name, but no method changes alias, so getAlias always
     * returns this initial value.
     */
    private String name = "arse!";
    private String alias = "balls!";

    /**
     * Package depth, fixed at construction; it is shown by toString, tested by isAtDepth and is
     * part of both equals and hashCode.
     */
    private int depth = 0;

    /**
     * The name is not checked for null, and hashCode and getSimpleName call methods on it, so a
     * null name makes them throw NullPointerException.
     */
    EmptyDataElement(final String name, final int depth) {
        this.name = name;
        this.depth = depth;
    }

    public final String getName() {
        return name;
    }

    public final String getAlias() {
        return alias;
    }

    /**
     * Being visible means CompactGrid.visibleElements keeps this element and GridBase.draw paints
     * it at the full nodeSize rather than the configured small icon size.
     */
    public final boolean isVisible() {
        return true;
    }

    public final void addChild(final SourceFile s) {}

    public final void removeChild(final SourceFile s) {}

    public final String toString() {
        return "EmptyDataElement: " + name + " package depth: " + depth;
    }

    public final int getDepth() {
        return depth;
    }

    /**
     * True only for an exact match, e.g. an element built with depth 2 answers true for 2 and
     * false for 1 or 3.
     */
    public final boolean isAtDepth(final int atDepth) {
        if (depth == atDepth) {
            return true;
        } else {
            return false;
        }
    }

    public final int getChildCount() {
        return 0;
    }

    public final void setParent(final SourceFile f) {}

    /**
     * A fresh list on every call, so whatever a caller adds to it is never seen by this element.
     */
    public final List getChildren() {
        return new ArrayList();
    }

    public final SourceFile getParent() {
        return null;
    }

    /** Equal to any SourceFile with the same name and depth.
    *@param o the object to compare against
    *@return the boolean result of the test.
    */
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {

            // Any SourceFile is compared, not only this class, by reading its getDepth and
            // getName.
            if (!(o instanceof SourceFile)) {
                return false;
            }

            final SourceFile p = (SourceFile) o;

            // The int depth is compared before the name so that the string comparison runs only
            // when the depths agree.
            if (p.getDepth() != depth) {
                return false;
            }

            if (!p.getName().equals(name)) {
                return false;
            }}

        return true;
    }

    /** Answer a hashed int based on the data relating to this path for comparison purposes.
     * @return the combined hash of the String name of this file and its integer depth.
     */
    public final int hashCode() {
        // Same 17/37 scheme over exactly the fields equals uses, so equal objects hash alike; e.g.
        // depth 3 and name hash h give 37 * (37 * 17 + h) + 3 = 23276 + 37h, wrapping silently on
        // int overflow.
        int result = 17;
        result = 37 * result + name.hashCode();
        result = 37 * result + depth;
        return result;
    }

    public final void addDependency(final SourceFile s) {}

    public final Set getDependencies() {
        return new HashSet();
    }

    /**
     * A new empty set on each call: adding to it changes nothing.
     */
    public final Set getDependents() {
        return new HashSet();
    }

    public final void open() {}

    public final void close() {}

    public final List getContents() {
        return new ArrayList();
    }

    public final Collection getReferences() {
        return new ArrayList();
    }

    public final void addReference(final SourceFile c) {}

    public final void removeReference(final SourceFile c) {}

    /**
     * Reported as loaded although reload, flush and invalidate do nothing, so no caller is led to
     * try loading it.
     */
    public final boolean isLoaded() {
        return true;
    }

    public final void reload() {}

    public final void clearCache() {}

    public final void flush() {}

    public final void replaceDependency(final SourceFile o, final SourceFile n) {}

    public final String getPath() {
        return "";
    }

    public final String getExtension() {
        return "";
    }

    public final boolean isDirectory() {
        return false;
    }

    public final void invalidate() {}

    public final int getLineCount() {
        return 0;
    }

    public final int getLength() {
        return 0;
    }

    public final List getUsages() {
        return new ArrayList();
    }

    public final void addSelf(final List parents) {}

    /**
     * This and every other Description getter return null, so callers must guard against null
     * before using the result.
     */
    public final Description getFooter() {
        return null;
    }

    public final boolean exists() {
        return true;
    }

    public final String getFullName() {
        return name;
    }

    public final void setWeight(final float d) {}

    public final float getWeight() {
        return 0.0f;
    }

    public final void setRank(final float d) {}

    public final float getRank() {
        return 0.0f;
    }

    public final void setPriority(final int i) {}

    public final int getPriority() {
        return 0;
    }

    public final void setLabel(final String s) {}

    public final void setLineSource(final LineSource ls) {}

    public final LineSource getLineSource() {
        return null;
    }

    public final void setOffset(final int offset) {}

    public final int getOffset() {
        return 0;
    }

    public final void touch(){}
    public final boolean isModified(){
        return false;
    }

    public final void setIndex(final int position){}
    public final int getIndex(){
        return 0;
    }

    public final int getVersion(){
        return 0;
    }

  public final void setLevel(int l) {
    
  }

  public final Description getDetails() {
    return null;
  }

  public final void setLineCount(int lineCount){}
  public final void setLength(int length){}

  public final Description getDescription() {
    return null;
  }

  public final Description getHeader() {
    return null;
  }

  public final String getSimpleName() {
    // Takes the text after the last platform File.separator; with "/" as the separator, "a/b/C"
    // gives pos 3 and returns "C", while a name without a separator is returned whole.
    int pos = name.lastIndexOf(File.separator);
    return (pos==-1)? name: name.substring(pos+1, name.length());
  }

  public final List getImports() {
    return new ArrayList();
  }


    /**
     * The name is returned as given, with no separator turned into a dot.
     */
    public final String getDotName() {
        return name;
    }

    public final boolean isPackage() {
        return false;
    }

    /**
     * Group 0, a name space.
     */
    public final int getGroupIndex() {
        return 0;
    }

    /**
     * A new empty set on each call, so the node gets no routes or crossings in GridBase.
     */
    public final Set getTargets() {
        return new HashSet();
    }

    public final void addTarget(final SourceFile s) {}

    public final void addDependent(final SourceFile s) {}

    /**
     * Zero agrees with the empty set that getTargets returns.
     */
    public final int countTargets() {
        return 0;
    }

    public final void onChildAdded(final SourceFile s) {}

    public final void onChildRemoved(final SourceFile s) {}

    public final void onUnload() {}

    public final boolean isFlagged() {
        return false;
    }

    public final boolean isClass() {
        return false;
    }

    public final void hide() {}

    /**
     * Always external, so a placeholder is never placed as a starting point nor routed to.
     */
    public final boolean isExternal() {
        return true;
    }

    public final boolean isAbstract() {
        return false;
    }

    public final Collection collectAll() {
        return new ArrayList();
    }

    public final List listAll() {
        return new ArrayList();
    }

    public final List getCycles() {
        return new ArrayList();
    }

    public final void addCycle(final List cycle) {}

    public final List getPairs() {
        return new ArrayList();
    }

    public final void addPair(final SourceFile source, final SourceFile target) {}

    public final int getDependencyCount() {
        return 0;
    }

    /**
     * getLevel stays 0 because setLevel ignores its argument.
     */
    public final int getLevel() {
        return 0;
    }

    public final float getRatio() {
        return 0.0f;
    }

    public final void setRatio(final float ratio) {}

    /**
     * Scale, ratio, weight and rank are all fixed at 0.0f because their setters store nothing.
     */
    public final float getScale() {
        return 0.0f;
    }

    public final void setScale(final float scale) {}

    public final int getPotentialCoupling() {
        return 0;
    }

    public final void setPotentialCoupling(final int coupling) {}

    public final void setInternalCoupling(final int coupling) {}

    public final void setExternalCoupling(final int coupling) {}

    public final Description getTree() {
        return null;
    }

    public final Description getPackageTree() {
        return null;
    }

    public final Description getDirectoryTree() {
        return null;
    }

    public final Description getFileTree() {
        return null;
    }

    public final String getSubtitle() {
        return "";
    }

    public final String getTitle() {
        return "";
    }

}
