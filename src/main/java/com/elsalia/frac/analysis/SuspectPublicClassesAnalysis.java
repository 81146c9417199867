/*
 * A type counts as suspect when it comes from the path's collectAll, after
 * AnalysisUtils.resolveDependencies, and has no dependents. calculate sums the suspect counts of
 * all paths into count and keeps the largest one. buildReport recomputes the suspects for one
 * path, drops external ones, and splits the rest into classes and other types, each sorted.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Provides an analysis implementation that calculates and highlights
 * the number of suspect public types in each name space in a Java
 * class tree.
 *
 * A suspect public class or interface is one that is public but on
 * which nothing depends, so that it could possibly be made
 * <i>package-private</i> without changing program functionality.
 *
 * This is a level one analysis because it only considers one name space.
 */
final class SuspectPublicClassesAnalysis extends AbstractAnalysis {
    
    /**
     * Largest per-path suspect count from the last calculate, used as getMaxValue.
     */
    private int maxSuspectCount = 0;

    private final static Stage instance = new SuspectPublicClassesAnalysis();

    private SuspectPublicClassesAnalysis() {};

    /**
     * Gets the instance.
     *
     * @return static singleton instance
     */
     static Stage getInstance() { return instance; }

    /**
     * Event 2000 is the only one handled; it sets the title and registers with the session.
     */
    public final void setDepth(int event) {
        switch(event) {
            case 2000: {
                 AppContext context = AppContext.getInstance();
                title = "Suspect public classes/interfaces";
                registry = context.getSession();
                registry.register(this);
                init();
                break;
            }
        }
    }
    
    /**
     * Both totals are reset first, so refresh gives fresh values rather than adding to old ones.
     */
    public final void calculate() {
        maxSuspectCount = 0;
        count = 0;
        final Project model = registry.getDataModel();
        List paths = model.getPaths();
        SourceFile source;
        int n = paths.size();
        for (int i = 0; i < n; i++) {
            source = (SourceFile)paths.get(i);
            int suspectCount = findSuspectClasses(source).size();
            if (suspectCount > maxSuspectCount)
                maxSuspectCount = suspectCount;
            count += suspectCount;
           }
    }
    
    /**
     * Runs resolveDependencies on every call, including each getValue. The HashSet collapses
     * duplicates, so its size is the number of distinct suspects.
     */
    private static Collection findSuspectClasses(SourceFile source) {
            Collection children = source.collectAll();
            children = AnalysisUtils.getInstance().
                resolveDependencies(children);
            Collection result = new HashSet();
            SourceFile file;
            for (Iterator it = children.iterator(); it.hasNext();) {
                file = (SourceFile)it.next();
                if (file.getDependents().size() == 0) {
                    result.add(file);
            }
        }
        return result;
    }

    public final int getMaxValue() { return maxSuspectCount; }
    
    /**
     * External suspects are counted here but not in buildReport. If three suspects include one
     * external, this returns 3 while the report shows a total of 2.
     */
    public final int getValue(SourceFile source) { 
        return findSuspectClasses(source).size();
    }
    
    public final Description buildReport(SourceFile source) {
        StringBuffer classNames = new StringBuffer("");
        StringBuffer interfaceNames = new StringBuffer("");
        int classes = 0;
        int interfaces = 0;
        Collection suspects = findSuspectClasses(source);
        SourceFile file;
        // The TreeSet orders names by the files' natural ordering, which requires them to be
        // Comparable.
        for (Iterator it = (new TreeSet(suspects)).iterator();
            it.hasNext();) {
            file = (SourceFile)it.next();
            if (! file.isExternal()) {
                // Types that are not classes are listed and counted as interfaces.
                if (file.isClass()) {
                    classNames.append(file.getSimpleName() + "\n");
                    classes = classes + 1;
                }
                else {
                    interfaceNames.append(file.getSimpleName() + "\n");
                    interfaces = interfaces + 1;
                }
            }
        }
        // Each section is added only when its count is above zero, so with no suspects the text is
        // just a newline.
        StringBuffer text = new StringBuffer("\n");
        if (classes > 0)
            text.append("Suspect public classes:\n" + 
            classNames + "\n \n");
        if (interfaces > 0)
            text.append("Suspect public interfaces:\n" + 
            interfaceNames);
        List paths = new ArrayList();
        String summary = "In name space: " + source.getDotName() + 
        "    No. " +  "classes: " + classes +
        "  No. " + 
        "interfaces: " + interfaces + "\n" + text;
        // The report has an empty title and no path groups; everything is carried in the summary.
        return new SimpleReport("", summary, new ArrayList());
     }
     
    public final void cancel() { }
     
    public final void refresh() {
        calculate();
    }
    
    public final String getDescription() {
        return "This analysis shows the number of public classes and " +
        "interfaces in a particular name space on where there are no " +
        "dependencies from any other name space. These classes and " +
        "interfaces are then presumed suspect as it is possible that" + 
        " these classes and interfaces could be changed to package-" +
        "private without reducing program functionality; in other " +
        "words, they are needlessly public." +
        "\n\nA name space is coloured red proportional to the number of " +
        "suspect public classes and interfaces it contains. The name " +
        "space which contains the most suspect public classes and " +
        "interfaces is coloured pure red. Name spaces which contain " +
        "no suspect public classes or interfaces are coloured pure green.";
    }

    /**
     * This is the value findCurrent in the registry compares with the configured sort order.
     */
    public final int getSortOrder() {
        return  1410;
    }
      
    public final int getLevels() { return 1; }
}
