package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.SourceAnalyzer;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

import java.util.ArrayList;
import java.util.List;

/**
 * Rates each name space by the share of the dependencies of its classes/interfaces that are
 * Fractal violations: the name space's own counterpart of the Fractal index.
 */
final class DependencyRatioAnalysis extends AbstractAnalysis {

    private float maxRatio = 0.0F;

    private static final Stage INSTANCE = new DependencyRatioAnalysis();

    private DependencyRatioAnalysis() {
    }

    static Stage getInstance() {
        return INSTANCE;
    }

    public final void setDepth(int command) {
        switch (command) {
            case 2000:
                AppContext context = AppContext.getInstance();
                title = "Dependency ratio";
                registry = context.getSession();
                registry.register(this);
                init();
                break;
        }
    }

    /**
     * The dependencies of the types of a name space that the status reporter accepts. A type has
     * no children and gives 0.
     */
    private static int countDependencies(SourceFile file) {
        // The reporter is read on every call. getValue therefore follows a change of reporter at
        // once, while maxRatio changes only on the next refresh.
        SourceAnalyzer reporter = AppContext.getInstance().getUi().getStatusReporter();
        int dependencies = 0;
        List children = file.getChildren();
        for (int i = 0, n = children.size(); i < n; i++) {
            SourceFile child = (SourceFile) children.get(i);
            if (!child.isPackage()) dependencies += reporter.filterUnlisted(child.getTargets()).size();
        }
        return dependencies;
    }

    /**
     * Violations / dependencies; 0 with no dependencies. A violation never points at an external
     * type, so the reporter changes only the dependencies counted.
     */
    private static float ratioOf(SourceFile file) {
        int dependencies = countDependencies(file);
        // Without this guard, 0 / 0 would give NaN and violations with no dependencies would give
        // Infinity.
        if (dependencies == 0) return 0.0F;
        // For example, 3 pairs of 12 dependencies give 0.25, which getValue shows as 25.
        return (float) file.getPairs().size() / dependencies;
    }

    /**
     * Reads the pairs that the absolute Fractal violations record; when that analysis is switched
     * off, this one has it record them. count is the number of dependencies of the whole system.
     */
    public final void refresh() {
        Stage absolute = FractalViolationAnalysis.getInstance();
        // accepts("true") tests whether that analysis is switched on. When it is off, its pairs
        // are refreshed here, before ratioOf reads getPairs below.
        if (!absolute.getParameter().accepts(Boolean.toString(true))) absolute.refresh();
        // Reset on every refresh so that an earlier maximum does not remain.
        maxRatio = 0.0F;
        count = AnalysisUtils.getInstance().getTotalCount();
        List paths = registry.getDataModel().getPaths();
        for (int i = 0, n = paths.size(); i < n; i++) {
            float ratio = ratioOf((SourceFile) paths.get(i));
            if (ratio > maxRatio) maxRatio = ratio;
        }
    }

    /**
     * Scaled to whole percent and truncated, as getValue is.
     */
    public final int getMaxValue() {
        // The cast truncates, so 0.257 gives 25.
        return (int) (maxRatio * 100);
    }

    public final int getValue(SourceFile file) {
        return (int) (ratioOf(file) * 100);
    }

    public final String getSubtitle() {
        // Unlike getMaxValue, this is the raw fraction.
        return String.valueOf(maxRatio);
    }

    public final String getSummary(SourceFile file) {
        return AppContext.getInstance().getUi().formatWithLimit(String.valueOf(ratioOf(file)), 2);
    }

    public final int getSortOrder() {
        return 554;
    }

    /**
     * The violation lies with the source end of a connection.
     */
    public final int getLevels() {
        return 0;
    }

    /**
     * A summary-only report: the ratio, the violations and the dependencies.
     */
    public final Description buildReport(SourceFile file) {
        int violations = file.getPairs().size();
        int dependencies = countDependencies(file);
        String summary = "The name space has a dependency ratio of " + getSummary(file) + ": "
                + violations + " of its " + dependencies + " "
                + AnalysisUtils.pluralize("dependency", "dependencies", dependencies) + " "
                + AnalysisUtils.pluralize("is a Fractal violation", "are Fractal violations", violations) + ".";
        // The report has no sections, only the summary.
        return new SimpleReport(title + " of name space: " + file.getDotName(), summary, new ArrayList());
    }

    public final void writeBody(StringBuffer buffer) {
        buffer.append("Total number of dependencies: " + count + ".\n");
    }

    public final String getDescription() {
        return "This analysis shows the dependency ratio of a particular name space, that is, the share of the dependencies from its classes/interfaces that are Fractal violations (see the \"Fractal violations (absolute)\" analysis).\n\n" +
                "It is calculated by the equation: R = V / N, where V is the number of Fractal violations of the name space and N the number of dependencies from its classes/interfaces. Dependencies on external name spaces count only while external name spaces are shown; with them shown, one minus the ratio of the whole system is the Fractal index.\n\n" +
                "This analysis colours name spaces red proportional to their dependency ratios. The name space with the highest ratio is coloured pure red. Name spaces with no Fractal violations are coloured pure green.";
    }
}
