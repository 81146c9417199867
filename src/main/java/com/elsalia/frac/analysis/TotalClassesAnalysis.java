package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

import java.util.ArrayList;
import java.util.List;

/**
 * Rates each name space by the number of classes and interfaces it contains.
 */
final class TotalClassesAnalysis extends AbstractAnalysis {

    private int maxCount = 0;

    /**
     * Created when the class is initialised, but it is registered and initialised only when
     * command 2000 arrives.
     */
    private static final Stage INSTANCE = new TotalClassesAnalysis();

    private TotalClassesAnalysis() {
    }

    static Stage getInstance() {
        return INSTANCE;
    }

    /**
     * Only command 2000 registers this analysis with the session and initialises it. Any other
     * command does nothing.
     */
    public final void setDepth(int command) {
        switch (command) {
            case 2000:
                AppContext context = AppContext.getInstance();
                title = "Total classes";
                registry = context.getSession();
                registry.register(this);
                init();
                break;
        }
    }

    /**
     * count sums the values of all name spaces and maxCount keeps the largest.
     */
    public final void refresh() {
        // Both totals start again from 0, so a second refresh does not add to the sums of the
        // first.
        maxCount = 0;
        count = 0;
        List paths = registry.getDataModel().getPaths();
        for (int i = 0, n = paths.size(); i < n; i++) {
            int value = getValue((SourceFile) paths.get(i));
            // maxCount stays 0 when no name space has a value above 0, including when there are no
            // paths.
            if (value > maxCount) maxCount = value;
            count += value;
        }
    }

    public final int getMaxValue() {
        return maxCount;
    }

    /**
     * The classes and interfaces directly in the name space that the status reporter accepts;
     * nested name spaces are not counted. A type has no children and gives 0.
     */
    public final int getValue(SourceFile file) {
        return AnalysisUtils.getInstance().countDependencies(file.getChildren());
    }

    public final int getSortOrder() {
        return 556;
    }

    public final int getLevels() {
        return 1;
    }

    /**
     * Like the suspect public classes report, everything shown lives in the summary text: the
     * counts and the lists of the classes and the interfaces of the name space.
     */
    public final Description buildReport(SourceFile file) {
        // The title is empty and the sections list is new and empty on each call.
        return new SimpleReport("", file.getSubtitle(), new ArrayList());
    }

    public final String getDescription() {
        return "This analysis shows the number of classes and interfaces in a particular name space; the classes and interfaces of the name spaces it contains are not counted.\n\n" +
                "A name space is coloured red proportional to the number of classes and interfaces it contains. The name space which contains the most classes and interfaces is coloured pure red. Name spaces which contain no classes or interfaces are coloured pure green.";
    }
}
