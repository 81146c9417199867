/*
 * Gives each path an instability ratio I = Ce / (Ca + Ce) and stores it with setRatio. Ca is the
 * number of dependents, and Ce is the number of targets that remain after the status reporter's
 * filterUnlisted. calculate also tracks the highest ratio among name spaces the status reporter
 * accepts. getValue and getMaxValue scale ratios by 100 and truncate them to ints. buildReport
 * reads the stored ratios, so it needs calculate to have run first.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.core.UiContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Provides an implementation that calculates instability for each 
 * name space in the tree and assigns
 * to it an instability value in the range 0 to 1; 0 is fully stable, 1 is 
 * fully unstable.
 */
final class InstabilityAnalysis extends AbstractAnalysis {
    
    /**
     * Kept as a fraction from 0 to 1 and scaled only when it is read through getMaxValue.
     */
    private float maxInstability = (float)0.0;
    private final static Stage instance = new InstabilityAnalysis();
    
    private InstabilityAnalysis() {};

    /**
     * Gets the instance.
     *
     * @return static singleton instance
     */
    static Stage getInstance() { return instance; }
    
    /**
     * Only event 2000 is handled; it names the analysis and registers it with the session.
     */
    public final void setDepth(int event) {
        switch(event) {
        
             case 2000: {
                AppContext context = AppContext.getInstance();
                title = "Instability";
                registry = context.getSession();
                registry.register(this);
                init();
                break;
            }
        }
    }
    
    /**
     * Every path gets a ratio, but the maximum is taken only over the name spaces that the status
     * reporter accepts.
     */
    public final void calculate() {
        maxInstability = 0.0F;
        final Project model = registry.getDataModel();
                List paths = model.getPaths();
                SourceFile path;
                for (int i = 0, n = paths.size(); i < n; i++) {
                    path = (SourceFile)paths.get(i);
                    calculateInstability(path);
                    if (path.isPackage() && AppContext.getInstance().getUi().getStatusReporter().accepts(path)) {
                        float pathInstability = path.getRatio();
                        if (pathInstability > maxInstability)
                            maxInstability = pathInstability;
                    }
                }
            }
    
    /**
     * With Ca = 3 and Ce = 1 the ratio is 1 / 4 = 0.25, which getValue turns into 25. When both
     * are zero, no division happens and the ratio stays 0.
     */
    private static void calculateInstability(SourceFile source) {
        AppContext context = AppContext.getInstance();
        UiContext ui = context.getUi();
        
        int Ca = source.getDependents().size();
                    
        // Efferent coupling counts only the targets left by the UI's filter:
        Set targets = source.getTargets();
        // Only the size of the filtered result is used.
        int Ce = ui.getStatusReporter().filterUnlisted(targets).size();            
        float instability = 0;
        if (Ce == 0)
            instability = 0;
        else if (Ca == 0)
            instability = 1;
        if (Ca + Ce != 0) {
            instability = (float)Ce / (Ca + Ce);
        }
        source.setRatio(instability);            
    }

    /**
     * The cast truncates, so a maximum of 0.657 becomes 65.
     */
    public final int getMaxValue() { 
        return (int)(maxInstability * 100); 
    }
    
    /**
     * Unscaled, for example "0.25".
     */
    public final String getSubtitle() { 
        return String.valueOf(maxInstability); 
    }
    
    public final int getValue(SourceFile source) { 
        return (int)(source.getRatio() * 100); 
    }
    
    /**
     * The raw float text is passed through the UI's formatText before it is shown.
     */
    public final String getSummary(SourceFile file) {
        String instabilityString = String.valueOf(file.getRatio());
        AppContext context = AppContext.getInstance();
        UiContext ui = context.getUi();
        instabilityString = ui.formatText(instabilityString);
        return instabilityString;   
    }

    public final int getSortOrder() { return 580; }

    /**
     * A no-op, so a running calculate cannot be interrupted.
     */
    public final void cancel() { }
    
    public final void writeHeader(StringBuffer buff) {}
    
    public final void writeBody(StringBuffer buff) {}

    /**
     * The summary is picked by exact float comparison: exactly 1 reads as fully unstable, exactly
     * 0 keeps the stable text, and any other value is printed through getSummary.
     */
    public final Description buildReport(SourceFile source) {
        String namespace = "name space: ";
        String summary = "The name space is fully stable.";
        float instability = source.getRatio();
        if (instability == (float)1)                    
            summary = "The name space is fully unstable.";
        else if (instability != (float)0)            
            summary = "The name space has an instability of " + 
                    getSummary(source) + 
                    ".";
        // The TreeSet sorts the children by their natural ordering, which requires them to be
        // Comparable. Children that compare as equal collapse into one.
        Collection children = new TreeSet(source.getChildren());
        List paths = new ArrayList();
        List path = new ArrayList();
        List pathitem;
        if (children.size() > 0) {
            SourceFile file;
            for (Iterator it = children.iterator(); it.hasNext();) {
                file = (SourceFile)it.next();
                if (! file.isExternal()) {
                    pathitem = new ArrayList();
                    pathitem.add(
                        new AnalysisItem(
                            file, ": " + getSummary(file)));
                    path.add(pathitem);
                }  
            }
            // Added whenever there are children, even if all of them were external and the group
            // is empty.
            paths.add(new PathGroup(path));
        }
        return new SimpleReport(title + " of " + namespace + 
            source.getDotName(), summary, paths);
    }
    
    public final int getLevels() { return 1; }
    
    public final void refresh() { calculate(); }
    
    public final String getDescription() {
        return "This analysis shows the instability of a particular " +
        "name space." +
        "\n\nThis metric, one of three metrics defined by Robert C. " +
        "Martin and used widely in industrialised object-oriented " +
        "development, is a measure of the ease with which a name " +
        "space may be changed." +
        "\n\nIt is calculated by the equation: " +
        "I = Ce / (Ca + Ce), " +
        "where" +
        "\n\n I = Instability." +
        "\n\nCe = Efferent Coupling, the number of classes/interface " +
        "outside a name space from which classes/interfaces inside that " +
        "name space depend (i.e., the Dependencies From that name space)." +
        "\n\nCa = Afferent Coupling, the number of classes/interfaces " +
        "outside a name space that depend on classes/interfaces inside that " +
        "name space (i.e., Dependencies On that name space )." +
        "\n\nThis is a metric that has the range: [0,1]. If there are " +
        "no Dependencies From a name space, then its I value is " +
        "zero and the name space is stable. If there are no Dependencies " +
        "On a name space then its I value is one and the name space is "+
        "unstable. According to Robert C. Martin, stable name spaces " +
        "should be as abstract as possible." +
        "\n\nThis analysis colours name spaces red proportional to their " +
        "instability. The name space that is more unstable than all others " +
        "is coloured pure red. Stable name spaces (i.e., I = 0) are " +
        "coloured pure green.";
    } 
}
