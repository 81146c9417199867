/*
 * Singleton analysis stage for each name space's distance from the main sequence, worked out from
 * the file's scale and ratio. compute scans every path in the session model and keeps the largest
 * distance. Integer views of a distance multiply it by 100 and truncate, so getValue and
 * getMaxValue share one scale. Reports and summaries show the float distance as text formatted by
 * the UI, with no sections.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

import java.util.ArrayList;
import java.util.List;

final class MainSequenceDistanceAnalysis extends AbstractAnalysis {

    private float maxDistance = 0.0F;

    private static final Stage INSTANCE = new MainSequenceDistanceAnalysis();

    private MainSequenceDistanceAnalysis() {
    }

    static Stage getInstance() {
        return INSTANCE;
    }

    public final void setDepth(final int command) {
        switch (command) {
            case 2000:
                final AppContext app = AppContext.getInstance();
                this.title = "Distance";
                this.registry = app.getSession();
                this.registry.register(this);
                this.init();
                break;
            default:
                break;
        }
    }

    public final void compute() {
        // Clears the maximum so a distance from an earlier run cannot survive.
        this.maxDistance = 0.0F;
        Project model = this.registry.getDataModel();
        List paths = model.getPaths();
        int size = paths.size();

        for (int index = 0; index < size; ++index) {
            float distance;
            // Paths that are not name spaces score 0 and never raise the maximum; distances 0.2,
            // 0.75 and 0.5 leave 0.75.
            if ((distance = distanceOf((SourceFile) paths.get(index))) > this.maxDistance) {
                this.maxDistance = distance;
            }
        }

    }

    // D = |A + I - 1|, only for name spaces the status reporter accepts
    private static float distanceOf(SourceFile file) {
        float distance = 0.0F;
        if (file.isPackage() && AppContext.getInstance().getUi().getStatusReporter().accepts(file)) {
            // Scale 0.3 and ratio 0.4 give |0.3 + 0.4 - 1| = 0.3, and scale 0.9 and ratio 0.6 give
            // 0.5.
            distance = Math.abs(file.getScale() + file.getRatio() - 1.0F);
        }

        return distance;
    }

    public final int getMaxValue() {
        // Truncation, not rounding: a maximum of 0.756 becomes 75.
        return (int) (this.maxDistance * 100.0F);
    }

    public final String getSubtitle() {
        // Shows the raw float text, for example "0.75", without the UI formatting used in
        // summaries.
        return String.valueOf(this.maxDistance);
    }

    public final int getValue(SourceFile file) {
        // Uses the same times-100 truncation as getMaxValue, so the colour ratio compares like
        // with like, and a non-package file gives 0.
        return (int) (distanceOf(file) * 100.0F);
    }

    public final String getSummary(SourceFile file) {
        String distance = String.valueOf(distanceOf(file));
        return AppContext.getInstance().getUi().formatText(distance);
    }

    public final int getSortOrder() {
        return 590;
    }

    public final void reset() {
    }

    /**
     * The report carries only the title and a one-sentence summary, and its section list is empty.
     */
    public final Description buildReport(final SourceFile source) {
        final String kind = "name space: ";
        String distance = String.valueOf(distanceOf(source));
        AppContext app = AppContext.getInstance();
        String summary = "The name space has a main sequence distance of " + app.getUi().formatText(distance) + ".";
        return new SimpleReport(this.title + " of " + kind + source.getDotName(), summary, new ArrayList());
    }

    public final int getLevels() {
        return 1;
    }

    public final void refresh() {
        this.compute();
    }

    public final String getDescription() {
        return "This analysis shows the normalized distance of a particular name space from the main sequence.\n\nThis metric, one of three metrics defined by Robert C. Martin and used widely in industrialised object-oriented development, is a measure of a name space's abstractness in proportion to its incomming dependencies and concreteness in proportion to its outgoing dependencies.\n\nIt is calculated by the equation: D = absolute value of (A + I - 1), where\n\nD = Normalized distance.\nA = Abstractness.\nI = Instablility.\n\nAccording to Robert C. Martin, name spaces should have as a low a D value as possible.\n\nThis analysis colours name spaces red proportional to their normalized distances. The name space that has a higher distance than all others is coloured pure red. Name spaces with a D value of zero are coloured pure green.";
    }

    /**
     * Nothing is written to the buffer, and writeHeader below does the same.
     */
    public final void writeBody(StringBuffer buffer) {
    }

    public final void writeHeader(StringBuffer buffer) {
    }
}
