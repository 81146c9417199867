/*
 * Singleton that keeps the registered Stage list and the current ProjectModel. Event 1000 links it
 * to the AppContext session and builds the first data model; findCurrent and resetDataModel read
 * appContext, so they need that event first. Analyses add themselves through register.
 * findCurrent, findByName and the enabled and visible lists all scan that registered list in
 * order.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.Unit;
import com.elsalia.frac.core.Printable;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.Stage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registry of the analyses, also holding the current project data model.
 */
public final class AnalysisRegistry implements Unit {
    
    private Printable context = null;    
    private final static AnalysisRegistry instance = new AnalysisRegistry();
    private AppContext appContext = null;
    private ProjectModel dataModel = null;
    /**
     * Filled only through register. getAnalysisList hands out this live list, so any change a
     * caller makes to it also changes later lookups.
     */
    private List analyses = new ArrayList();

    public static AnalysisRegistry getInstance() { return instance; }

    private AnalysisRegistry() {};
 
    /**
     * Builds a new list on each call and does not store it in the registered list. Indices are
     * assigned before SharedUtilities and the registry itself are appended, so only the sixteen
     * analyses get progress values 0 to 15.
     */
    public final List createAnalyses() {
        List result = new ArrayList();
        result.add(PotentialCouplingAnalysis.getInstance());
        result.add(FractalViolationAnalysis.getInstance());
        result.add(PackageCountAnalysis.getInstance());
        result.add(DependencyRatioAnalysis.getInstance());
        result.add(TotalClassesAnalysis.getInstance());
        result.add(SuspectPublicClassesAnalysis.getInstance());
        result.add(DependenciesAnalysis.getInstance());
        result.add(ExternalClassesAnalysis.getInstance());
        result.add(AmbiguousDependencyAnalysis.getInstance());
        result.add(PublicConcreteClassesAnalysis.getInstance());
        result.add(CircularDependenciesAnalysis.getInstance());
        result.add(InstabilityAnalysis.getInstance());
        result.add(AbstractClassesAnalysis.getInstance());
        result.add(MainSequenceDistanceAnalysis.getInstance());
        result.add(LinesOfCodeAnalysis.getInstance());
        result.add(UncommentedLinesAnalysis.getInstance());
        assignIndices(result);
        result.add(SharedUtilities.getInstance());
        result.add(this);
        return result; 
    }
 
    /**
     * Gives each analysis its position in the list.
     */
     private static void assignIndices(List analyses) {
        // Each entry must implement Stage or the cast fails.
        for (int i = 0, n = analyses.size(); i < n; i++)
            ((Stage)analyses.get(i)).setProgress(i);
    }

   /**
 	* Finds the registered analysis whose sort order is the one
 	* selected in the configuration.
 	*/
    public final Stage findCurrent() {
        // appContext is set only by event 1000, so this needs that event first. The first analysis
        // with the selected sort order wins. With no match, an IllegalArgumentException carries
        // the requested value.
        int arg = appContext.getConfig().getSelectedSortOrder();
        Stage analysis = null;
        for (int i = 0, n = analyses.size(); i < n; i++) {
            analysis = (Stage)analyses.get(i);
            if (analysis.getSortOrder() == arg)
                return analysis;
        }
        throw new IllegalArgumentException("arg = " + arg);
    }
    
    /**
     * Title match is exact and case-sensitive, and the first match wins. A null name matches
     * nothing and ends in the IllegalArgumentException.
     */
    public final Stage findByName(String name) {
        Stage analysis = null;
        for (int i = 0, n = analyses.size(); i < n; i++) {
            analysis = (Stage)analyses.get(i);
            if (analysis.getTitle().equals(name))
                return analysis;
        }
        throw new IllegalArgumentException("arg = " + name);
    }

    public final List getChildren() {
        // Arrays.asList gives a fixed-size list whose only element is the registry itself.
        return Arrays.asList(new Unit[] {this});
    }

    /**
     * Only event 1000 does anything; every other value is ignored.
     */
    public final void setDepth(int event) {
        switch(event) {
            case 1000: {
                appContext = AppContext.getInstance();
                appContext.setSession(this);
                dataModel = new ProjectModel(appContext); 
                break;
            }
		}
	}
    
    public final Project getDataModel() { return dataModel; }

    /**
     * Replaces the model with a new ProjectModel built from the stored appContext, which stays
     * null until event 1000.
     */
    public final Project resetDataModel() {
        dataModel = new ProjectModel(appContext);
        return dataModel;
    }

    public final void register(Stage analysis) { analyses.add(analysis); }

    /**
     * Answers the analyses whose parameter accepts "true".
     */
    public final List getEnabledAnalyses() {
        List enabled = new ArrayList();
        Stage item;
        for (int i = 0, n = analyses.size(); i < n; i++) {
            item = (Stage)analyses.get(i);            
            Parameter p = item.getParameter();
            // An analysis counts as enabled when its parameter accepts the string "true".
            if (p.accepts(Boolean.toString(true))) {
                enabled.add(item);
            }
        }
        return enabled;
    }

    
    /**
     * Answers a list of all the registered analyses.
     */
    public final List getAnalysisList() { return analyses; }
    
    /**
     * Answers the enabled analyses, excluding those whose title
     * contains "absolute".
     */
    public final List getVisibleAnalyses() {
        List visible = new ArrayList();
        Stage item;
        List analyses = getEnabledAnalyses();
        for (int i = 0, n = analyses.size(); i < n; i++) {
            item = (Stage)analyses.get(i);            
            String name = item.getTitle();
            // indexOf is case-sensitive, so a title containing "Absolute" stays visible.
            if (name.indexOf("absolute") == -1)
                visible.add(item);
        }
        return visible;
    }
    
    public final void setContext(Printable context) { this.context = context; }
    
    public final Printable getContext() { return context; }
        
}
