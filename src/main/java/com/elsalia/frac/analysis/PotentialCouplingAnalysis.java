/*
 * Singleton analysis stage for the potential coupling of every name space in the session model.
 * For each name space, n is the number of its direct child types that are neither external nor
 * hidden. The internal part is n(n-1), and the external part is n times the dialogs'
 * getUncommentedReferences value less the number of listed entries in the name space's collectAll
 * set. All three values are stored on the name space, and getDirectoryTree reads them back for the
 * report. Only listed name spaces add to the running count and the maximum used for colouring.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.core.UiContext;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

final class PotentialCouplingAnalysis extends AbstractAnalysis {

    private int maxCoupling = 0;

    private static final Stage INSTANCE = new PotentialCouplingAnalysis();

    private PotentialCouplingAnalysis() {
    }

    static Stage getInstance() {
        return INSTANCE;
    }

    public final void setDepth(final int command) {
        switch (command) {
            case 2000:
                final AppContext app = AppContext.getInstance();
                title = "Potential coupling";
                registry = app.getSession();
                registry.register(this);
                init();
                // Command 2000 also sets progress to 0 once init has run.
                setProgress(0);
                break;
            default:
                break;
        }
    }

    public final void compute() {
        maxCoupling = 0;
        count = 0;
        final AppContext app = AppContext.getInstance();
        UiContext ui = app.getUi();
        // Read once per compute and shared by every name space's external part.
        int fileCount = ui.getDialogs().getUncommentedReferences();
        Project model = app.getSession().getDataModel();
        List paths = model.getPaths();

        // selectPackages returns a HashSet, so the visiting order is not fixed, but the sum and
        // the maximum do not depend on it.
        for (Iterator iterator = AnalysisUtils.selectPackages(paths).iterator(); iterator.hasNext();) {
            SourceFile file = (SourceFile) iterator.next();
            Collection imports = collectDependencies(file.getChildren());
            int size = imports.size();
            // Counts ordered pairs of distinct listed types: 4 types give 12, and 0 or 1 type
            // gives 0.
            int internal = size * (size - 1);
            // With n = 4, a reference count of 30 and 5 listed entries in collectAll, this is 4 ×
            // 25 = 100, giving a total of 112 together with the internal part.
            int external = collectDependencies(file.getChildren()).size()
                    * (fileCount - filterUnlisted(file.collectAll()).size());
            // the potential coupling is the sum of its internal and external parts
            file.setPotentialCoupling(internal + external);
            file.setInternalCoupling(internal);
            file.setExternalCoupling(external);
            // External or hidden name spaces still get their values stored, but they add nothing
            // to count or the maximum.
            if (!file.isExternal() && file.isVisible()) {
                int coupling = file.getPotentialCoupling();
                count += coupling;
                if (coupling > maxCoupling) {
                    maxCoupling = coupling;
                }
            }
        }

    }

    /**
     * Drops packages first and then anything external or hidden, leaving the listed child types.
     */
    private Collection collectDependencies(Collection files) {
        return filterUnlisted(filterClasses(files));
    }

    /**
     * Keeps entries that are not external and are visible, in a HashSet, so duplicates collapse.
     */
    private static Collection filterUnlisted(Collection files) {
        Collection listed = new HashSet();
        Iterator iterator = files.iterator();

        while (iterator.hasNext()) {
            SourceFile file;
            if (!(file = (SourceFile) iterator.next()).isExternal() && file.isVisible()) {
                listed.add(file);
            }
        }

        return listed;
    }

    private static Collection filterClasses(Collection files) {
        Collection classes = new HashSet();
        Iterator iterator = files.iterator();

        while (iterator.hasNext()) {
            SourceFile file;
            if (!(file = (SourceFile) iterator.next()).isPackage()) {
                classes.add(file);
            }
        }

        return classes;
    }

    public final int getMaxValue() {
        return this.maxCoupling;
    }

    public final int getValue(SourceFile file) {
        return file.getPotentialCoupling();
    }

    public final int getSortOrder() {
        return 595;
    }

    public final int getLevels() {
        return 1;
    }

    public final Description buildReport(SourceFile file) {
        // The report only reads the three values that the last compute stored.
        return file.getDirectoryTree();
    }

    public final void reset() {
    }

    public final void refresh() {
        this.compute();
    }

    public final String getDescription() {
        return "This analysis shows the potential coupling of a name space, that is, the maximum possible number of source code dependencies of that name space. For more information on potential coupling, please see encapsulation theory fundamentals at www.encapsulation-theory.example. The name space with the highest potential coupling is coloured pure red. Name spaces no potential coupling are coloured pure green.";
    }
}
