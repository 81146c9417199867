package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

import java.util.ArrayList;

/**
 * Rates each name space by its count of abstract classes. Not computed yet: every value is 0.
 */
final class AbstractClassesAnalysis extends AbstractAnalysis {

    private static final Stage INSTANCE = new AbstractClassesAnalysis();

    private AbstractClassesAnalysis() {
    }

    static Stage getInstance() {
        return INSTANCE;
    }

    public final void setDepth(int command) {
        switch (command) {
            case 2000:
                AppContext context = AppContext.getInstance();
                title = "Abstract classes";
                registry = context.getSession();
                registry.register(this);
                init();
                break;
        }
    }

    public final int getMaxValue() {
        return 0;
    }

    public final int getValue(SourceFile file) {
        return 0;
    }

    public final int getSortOrder() {
        return 585;
    }

    public final int getLevels() {
        return 1;
    }

    /**
     * A summary-only report.
     */
    public final Description buildReport(SourceFile file) {
        String summary = title + ": " + getSummary(file) + ".";
        return new SimpleReport(title + " of name space: " + file.getDotName(), summary, new ArrayList());
    }

    public final void refresh() {
        count = 0;
    }

    public final String getDescription() {
        return "This analysis shows the count of abstract classes of a particular name space.\n\nIt is not computed yet, so every name space is coloured pure green.";
    }
}
