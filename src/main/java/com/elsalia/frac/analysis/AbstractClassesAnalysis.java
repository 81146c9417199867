/*
 * Gives each element an abstractness and stores it as the element's scale, where getValue,
 * getSummary and buildReport read it back. A single shared instance registers with the session in
 * phase 2000 and creates its on/off setting. refresh runs calculate over every path of the data
 * model. A type scores 1 or 0 by its own abstract flag. A name space scores its abstract types
 * divided by the types resolved from its children, and only name spaces that the status reporter
 * accepts feed the maximum and the total.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.SourceAnalyzer;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Calculates the abstractness of each name space, in the range 0 to 1, and stores it as the
 * scale, which the main sequence distance reads.
 */
final class AbstractClassesAnalysis extends AbstractAnalysis {

    /**
     * Highest abstractness among accepted name spaces in the last calculate, kept as a fraction
     * from 0 to 1.
     */
    private float maxAbstractness = 0.0F;

    private static final Stage INSTANCE = new AbstractClassesAnalysis();

    private AbstractClassesAnalysis() {
    }

    static Stage getInstance() {
        return INSTANCE;
    }

    /**
     * Only phase 2000 acts. The title is set before init, because getName, which names the
     * setting, is derived from it.
     */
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

    /**
     * Every path gets its abstractness; the maximum is taken over the name spaces that the status
     * reporter accepts, and count is the number of abstract classes/interfaces in them.
     */
    public final void calculate() {
        // Reset first, so a repeated refresh does not keep the maximum or total of an earlier
        // model.
        maxAbstractness = 0.0F;
        count = 0;
        SourceAnalyzer reporter = AppContext.getInstance().getUi().getStatusReporter();
        List paths = registry.getDataModel().getPaths();
        for (int i = 0, n = paths.size(); i < n; i++) {
            SourceFile file = (SourceFile) paths.get(i);
            // A type gets 1.0 or 0.0 and is never counted toward the maximum or the total.
            if (!file.isPackage()) {
                file.setScale(file.isAbstract() ? 1.0F : 0.0F);
                continue;
            }
            Collection types = AnalysisUtils.getInstance().resolveDependencies(file.getChildren());
            int abstracts = countAbstract(types);
            float abstractness = 0.0F;
            // An empty collection keeps 0 and avoids dividing by zero; 3 abstract of 4 types gives
            // 0.75.
            if (types.size() > 0) abstractness = (float) abstracts / types.size();
            file.setScale(abstractness);
            // Every name space gets its scale, but hidden ones are left out of the maximum and the
            // total.
            if (reporter.accepts(file)) {
                if (abstractness > maxAbstractness) maxAbstractness = abstractness;
                count += abstracts;
            }
        }
    }

    private static int countAbstract(Collection types) {
        int abstracts = 0;
        for (Iterator i = types.iterator(); i.hasNext();) {
            if (((SourceFile) i.next()).isAbstract()) abstracts++;
        }
        return abstracts;
    }

    /**
     * Scaled to whole percent and truncated, as getValue is.
     */
    public final int getMaxValue() {
        // Truncated, so 0.756 gives 75 and a maximum of 1.0 gives 100.
        return (int) (maxAbstractness * 100);
    }

    public final String getSubtitle() {
        // The raw fraction, for example "0.75", where the inherited default would show the
        // percent.
        return String.valueOf(maxAbstractness);
    }

    public final int getValue(SourceFile file) {
        // A type's scale is 1 or 0, so it gives 100 or 0.
        return (int) (file.getScale() * 100);
    }

    public final String getSummary(SourceFile file) {
        return AppContext.getInstance().getUi().formatText(String.valueOf(file.getScale()));
    }

    public final int getSortOrder() {
        return 585;
    }

    public final int getLevels() {
        return 1;
    }

    /**
     * The abstractness, then one row per abstract class/interface of the name space.
     */
    public final Description buildReport(SourceFile file) {
        Collection types = AnalysisUtils.getInstance().resolveDependencies(file.getChildren());
        List rows = new ArrayList();
        // The TreeSet orders the rows the way sortFiles orders files.
        for (Iterator i = new TreeSet(types).iterator(); i.hasNext();) {
            SourceFile type = (SourceFile) i.next();
            if (!type.isAbstract()) continue;
            List row = new ArrayList();
            row.add(new AnalysisItem(type));
            rows.add(row);
        }
        String summary = "The name space has an abstractness of " + getSummary(file) + ": "
                + rows.size() + " of its " + types.size() + " classes/interfaces "
                + AnalysisUtils.pluralize("is", "are", rows.size()) + " abstract.";
        List sections = new ArrayList();
        // With no abstract type the report has only the summary line.
        if (rows.size() > 0) sections.add(new PathGroup(rows));
        return new SimpleReport(title + " of name space: " + file.getDotName(), summary, sections);
    }

    public final void refresh() {
        calculate();
    }

    public final String getDescription() {
        return "This analysis shows the abstractness of a particular name space." +
                "\n\nThis metric, one of three metrics defined by Robert C. Martin and used widely in industrialised object-oriented development, is a measure of the share of a name space that is abstract." +
                "\n\nIt is calculated by the equation: A = Na / Nc, where\n\nA = Abstractness.\n\nNa = the number of abstract classes and interfaces in the name space.\n\nNc = the number of classes and interfaces in the name space." +
                "\n\nThis is a metric that has the range: [0,1]. A name space with no abstract classes or interfaces has an A value of zero and is fully concrete; one with only abstract classes and interfaces has an A value of one." +
                "\n\nThis analysis colours name spaces red proportional to their abstractness. The name space that is more abstract than all others is coloured pure red. Fully concrete name spaces (i.e., A = 0) are coloured pure green.";
    }
}
