package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

/**
 * The relative "Fractal violations" view: it rates each name space by the number of Fractal
 * violations it contains, from the pairs that FractalViolationAnalysis records.
 */
final class PackageCountAnalysis extends AbstractFractalViolationAnalysis {

    private static final Stage INSTANCE = new PackageCountAnalysis();

    private PackageCountAnalysis() {
    }

    static Stage getInstance() {
        return INSTANCE;
    }

    public final void setDepth(int command) {
        switch (command) {
            case 2000:
                AppContext context = AppContext.getInstance();
                title = "Fractal violations";
                registry = context.getSession();
                registry.register(this);
                init();
                break;
        }
    }

    /**
     * The largest number of violations of any name space.
     */
    public final int getMaxValue() {
        // This maximum is computed elsewhere; this class never derives it from getValue.
        return AnalysisUtils.getInstance().getAbstractCount();
    }

    public final int getValue(SourceFile file) {
        // The pairs recorded for this element, each one counting as a violation.
        return file.getPairs().size();
    }

    public final int getSortOrder() {
        return 552;
    }

    /**
     * The absolute analysis comes first in the list and records the pairs; when it is switched
     * off, this one records them itself. count is then the number of violations found.
     */
    public final void refresh() {
        Stage absolute = FractalViolationAnalysis.getInstance();
        // As in DependencyRatioAnalysis, this must come before the pairs or the count are read.
        if (!absolute.getParameter().accepts(Boolean.toString(true))) absolute.refresh();
        count = AnalysisUtils.getInstance().getExternalCount();
    }

    public final void writeBody(StringBuffer buffer) {
        // For example, "Total number of fractal violations: 7." The title is lower-cased.
        buffer.append("Total number of " + title.toLowerCase() + ": " + count + ".\n");
    }

    public final String getDescription() {
        return "This analysis shows the Fractal violations exhibited by a name space, that is, the Fractal violations inherent in the dependencies from the classes/interfaces of a name space on classes/interfaces of all other name spaces. The rules are those of the \"Fractal violations (absolute)\" analysis.\n\n" +
                "Unlike that analysis, this one colours proportionately: a name space is coloured red proportional to the number of Fractal violations it contains. The name space with the most Fractal violations is coloured pure red. Name spaces with no Fractal violations are coloured pure green.";
    }
}
