package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

import java.util.List;

/**
 * Rates each name space by the classes and interfaces of other name spaces on which its own
 * depend: the Dependencies From the name space, its efferent coupling.
 */
final class ExternalClassesAnalysis extends AbstractAnalysis {

    private int maxCount = 0;

    private static final Stage INSTANCE = new ExternalClassesAnalysis();

    private ExternalClassesAnalysis() {
    }

    static Stage getInstance() {
        return INSTANCE;
    }

    public final void setDepth(int command) {
        switch (command) {
            case 2000:
                AppContext context = AppContext.getInstance();
                title = "External classes";
                registry = context.getSession();
                registry.register(this);
                init();
                break;
        }
    }

    /**
     * The maximum and the total are taken over name spaces only.
     */
    public final void refresh() {
        // Both are reset on every refresh so that repeated refreshes do not add up.
        maxCount = 0;
        count = 0;
        List paths = registry.getDataModel().getPaths();
        for (int i = 0, n = paths.size(); i < n; i++) {
            SourceFile file = (SourceFile) paths.get(i);
            // Types are left out, so neither the maximum nor the total includes them.
            if (!file.isPackage()) continue;
            int value = getValue(file);
            if (value > maxCount) maxCount = value;
            // The total is the sum over name spaces, so a class/interface depended on from two
            // name spaces adds two.
            count += value;
        }
    }

    public final int getMaxValue() {
        return maxCount;
    }

    /**
     * On a name space, the distinct classes/interfaces of other name spaces that the status
     * reporter accepts and that its own depend on.
     */
    public final int getValue(SourceFile file) {
        return file.countTargets();
    }

    public final int getSortOrder() {
        return 562;
    }

    /**
     * The dependencies start at the source end of a connection.
     */
    public final int getLevels() {
        return 0;
    }

    /**
     * One section per class/interface of the name space, one row per dependency.
     */
    public final Description buildReport(SourceFile file) {
        return file.getFileTree();
    }

    public final String getDescription() {
        return "This analysis shows the dependencies of the classes/interfaces of a particular name space on the classes/interfaces of all other name spaces, that is, the Dependencies From that name space.\n\n" +
                "A name space is coloured red proportional to the number of classes/interfaces of other name spaces on which its classes/interfaces depend. The name space with the most such classes/interfaces is coloured pure red. Name spaces whose classes/interfaces depend on no other name space are coloured pure green.";
    }
}
