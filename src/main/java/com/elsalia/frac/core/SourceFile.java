/*
 * One interface covers both name spaces and types, told apart by isPackage. The nodes form a tree
 * through getParent and getChildren, and a dependency graph through getTargets and getDependents.
 * Project.addType creates type nodes, and linkTypes joins their targets.
 */
package com.elsalia.frac.core;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A node of the model: a name space or a type.
 */
public interface SourceFile {

    String getName();

    String getPath();

    String getDotName();

    String getSimpleName();

    int getDepth();

    boolean isPackage();

    int getGroupIndex();

    SourceFile getParent();

    void setParent(SourceFile parent);

    /**
     * TotalClassesAnalysis.getValue rates a name space by passing this list to
     * AnalysisUtils.countDependencies.
     */
    List getChildren();

    void addChild(SourceFile child);

    Set getTargets();

    void addTarget(SourceFile target);

    Set getDependents();

    void addDependent(SourceFile dependent);

    int countTargets();

    void onChildAdded(SourceFile child);

    void onChildRemoved(SourceFile child);

    void onUnload();

    boolean isFlagged();

    boolean isClass();

    boolean isVisible();

    void hide();

    boolean isExternal();

    boolean isAbstract();

    Collection collectAll();

    List listAll();

    List getCycles();

    void addCycle(List cycle);

    List getPairs();

    void addPair(SourceFile source, SourceFile target);

    int getDependencyCount();

    int getLevel();

    void setLevel(int level);

    float getRatio();

    void setRatio(float ratio);

    float getScale();

    void setScale(float scale);

    int getLineCount();

    void setLineCount(int count);

    int getLength();

    void setLength(int length);

    int getPotentialCoupling();

    void setPotentialCoupling(int coupling);

    void setInternalCoupling(int coupling);

    void setExternalCoupling(int coupling);

    Description getTree();

    Description getPackageTree();

    Description getDirectoryTree();

    Description getFileTree();

    /**
     * TotalClassesAnalysis.buildReport uses this text as the report summary, with an empty title
     * and no sections.
     */
    String getSubtitle();

    String getTitle();

    /**
     * ResolverService hands addType a null LineSource for types it reads from .class files.
     */
    LineSource getLineSource();
}
