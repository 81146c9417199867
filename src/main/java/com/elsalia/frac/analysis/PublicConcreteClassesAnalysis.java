/*
 * Counts, for each path, the entries returned by listAll. calculate stores the highest per-path
 * value in maxCount and the sum over all paths in count. buildReport lists the same entries as a
 * single group with a pluralized summary.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides an analysis implementation that calculates and highlights
 * the number of public concrete classes in each name space in a Java class tree.
 *
 * This is a level one analysis because it only considers one name space.
 */
final class PublicConcreteClassesAnalysis extends AbstractAnalysis {
    
    private int maxCount = 0;
    private final static Stage instance = new PublicConcreteClassesAnalysis();
    
    private PublicConcreteClassesAnalysis() {};
    
    /**
     * Gets the instance.
     *
     * @return static singleton instance
     */
    static Stage getInstance() { return instance; }
    

    /**
     * Handles only event 2000, registering with the session's registry.
     */
    public final void setDepth(int event) {
        switch(event) {
            case 2000: {
                AppContext context = AppContext.getInstance();
                title = "Public concrete classes";
                registry = context.getSession();
                registry.register(this);
                init();
                break;
            }	
        }
    }
    
    /**
     * Per-path values of 2, 0 and 5 give maxCount 5 and count 7. Both are reset first, so repeated
     * runs do not accumulate.
     */
    public final void calculate() {
        maxCount = 0;
        count = 0;
        final Project model = registry.getDataModel();
        List paths = model.getPaths();
        SourceFile source;
        int n = paths.size();
        for (int i = 0; i < n; i++) {
            source = (SourceFile)paths.get(i);
            int valueAt = getValue(source);
            if (valueAt > maxCount)
                maxCount = valueAt;
            count += valueAt;
        }
    }

    public final int getMaxValue() { return maxCount; }
    
    /**
     * Calls listAll again on every read rather than caching the result.
     */
    public final int getValue(SourceFile source) { 
        return source.listAll().size(); 
    }

    /**
     * findCurrent in the registry matches this value against the configured sort order.
     */
    public final int getSortOrder() { return 570; }

    public final int getLevels() { return 1; }
        
     /**
      * Entries are listed in the order listAll returns them. With none, no group is added and the
      * report has no paths.
      */
     public final Description buildReport(SourceFile source) {
        List classes = source.listAll();
        String namespace = "name space: ";
        if (source.isExternal())
            namespace = "external "  + namespace;
        String summary = "No public concrete classes found.";
        List paths = new ArrayList();
        List path = new ArrayList();
        List pathitem;
        if (classes.size() > 0) {
            summary = classes.size() + " public concrete " + AnalysisUtils.pluralize("class", "classes", classes.size()) + ":";
            SourceFile file;
            for (int i = 0, n = classes.size(); i < n; i++) {
                file = (SourceFile)classes.get(i);
                pathitem = new ArrayList();
                pathitem.add(new AnalysisItem(file));
                path.add(pathitem);
            }
            paths.add(new PathGroup(path));
        }
        String name = source.getDotName();
        return new SimpleReport(
            "Public concrete classes in "  + namespace + name,
            summary, paths);
     }
     
    /**
     * A no-op, so calculate always runs to the end.
     */
    public final void cancel() { }

    public final void refresh() { calculate(); }

    public final String getDescription() {
        return "This analysis shows the number of public classes in a " +
        "particular name space, that is, it disregards both interfaces and " +
        "name-space-private classes." +
        "\n\nA name space is coloured red proportional to the number of " +
        "public classes it contains. The name space which contains the " +
        "most public classes is coloured pure red. Name spaces which " +
        "contain no public classes are coloured pure green.";
    }
    
}
