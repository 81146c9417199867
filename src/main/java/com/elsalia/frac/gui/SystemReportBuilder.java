/*
 * Builds the plain-text system overview: the master directory, the fractal index, counts of name
 * spaces and classes, derived coupling figures, and per-stage details and name-space maximums.
 * showReport shows the text in the ReportWindow; appendReport does the work and only appends to
 * the caller's buffer. Every figure is read from the AppContext singleton's session, UI section
 * and config at call time.
 */
package com.elsalia.frac.gui;

import java.util.List;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.Section;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.core.AppContext;

final class SystemReportBuilder {

    static SystemReportBuilder getInstance() {
        return INSTANCE;
    }

    private static final SystemReportBuilder INSTANCE = new SystemReportBuilder();

    private SystemReportBuilder() {
    }

    final void showReport() {
        StringBuffer buffer = new StringBuffer("");
        appendReport(buffer);

        ReportWindow report = ReportWindow.getInstance();
        report.show("System overview", buffer.toString());
    }

    final void appendReport(StringBuffer buffer) {
        AppContext context = AppContext.getInstance();
        Project dataModel = context.getSession().getDataModel();
        Section section = context.getUi().getDialogs();
        int total = section.getTotalNamespaces();
        int totalClasses = section.getTotalFiles();

        int internalNamespaces = section.getNamespacesWithFiles();
        int concreteClasses = section.getFilesWithComments();
        int abstractClasses = section.getFilesWithoutComments();
        // Internal classes are the sum of files with and without comments, so 30 + 10 gives 40.
        int internalClasses = concreteClasses + abstractClasses;

        int externalNamespaceCount = section.getEmptyNamespaces();
        int abstractExternalClassCount = section.getEmptyFiles();

        DisplaySettings settings = context.getConfig();
        Parameter file = settings.getSetting("master_directory");

        float fractalIndex = dataModel.getProgressRatio();
        String progressString = Float.toString(fractalIndex);
        progressString = context.getUi().formatText(progressString);
        // A NaN ratio prints as unknown, as in the status bar.
        if (progressString.equals("NaN")) progressString = "unknown";

        String masterDirectory = file.getName();
        buffer.append("Master directory: " + masterDirectory + "\n");
        buffer.append("Fractal index: " + progressString);
        buffer.append("\n");

        buffer.append("Total number of name spaces: " + total + ".\n");
        buffer.append("Total number of classes: " + totalClasses + ".\n");
        buffer.append(" \n");

        buffer.append("Number of internal name spaces: " + internalNamespaces + ".\n");
        buffer.append("Number of internal classes: " + internalClasses + ".\n");
        buffer.append("Number of internal concrete classes: " + concreteClasses + ".\n");
        buffer.append("Number of internal abstract classes: " + abstractClasses + ".\n");
        buffer.append(" \n");

        buffer.append("Number of external name spaces: " + externalNamespaceCount + ".\n");
        buffer.append("Number of external abstract classes: " + abstractExternalClassCount + ".\n");
        buffer.append(" \n");

        int publics = section.getUncommentedReferences();
        // Holds the same sum as internalClasses, read again from the section; it is called n in
        // the examples below.
        int squaredUniformDensity = section.getFilesWithComments() + section.getFilesWithoutComments();
        int nonEmptySpaceCount = section.getNamespacesWithUncommented();
        // The coupling block is skipped when no name space counts as non-empty, which keeps the
        // per-space means from dividing by zero.
        if (nonEmptySpaceCount > 0) {
            // Counts every ordered pair of distinct classes: n = 40 gives 40 * 39 = 1560.
            int maximumPotentialCoupling = squaredUniformDensity * (squaredUniformDensity - 1);
            buffer.append("Maximum potential coupling: " + maximumPotentialCoupling + ".\n");
            float meanPublicAccessesPerSpace = (float) publics / (float) nonEmptySpaceCount;
            float meanInternalAccessesPerSpace = (float) squaredUniformDensity / (float) nonEmptySpaceCount;
            // With n = 40, 5 non-empty spaces and 10 publics, the mean internal count is 8 and the
            // mean public count 2, so this is 40 * (7 + 4 * 2) = 600.
            float uniformPotentialCoupling = squaredUniformDensity * ((meanInternalAccessesPerSpace - 1) + (nonEmptySpaceCount - 1) * meanPublicAccessesPerSpace);
            // Same example: 40 * (2 * sqrt(40 * 2) - 1 - 2) = 40 * (17.89 - 3), about 595.55.
            float isoledensalPotentialCoupling = squaredUniformDensity * (2.0F * (float) Math.sqrt(squaredUniformDensity * meanPublicAccessesPerSpace) - 1.0F - meanPublicAccessesPerSpace);
            // Adding .5 before the int cast rounds non-negative values to the nearest integer, so
            // 595.55 prints as 596.
            int uniformIntegerPotentialCoupling = (int) (uniformPotentialCoupling + .5);
            int isoledensalIntegerPotentialCoupling = (int) (isoledensalPotentialCoupling + .5);
            buffer.append("Uniform potential coupling: " + uniformIntegerPotentialCoupling + ".\n");
            buffer.append("Isoledensal potential coupling: " + isoledensalIntegerPotentialCoupling + ".\n");
            // Places the measured Potential coupling index on a scale where the isoledensal figure
            // scores 1 and the maximum scores 0; a measured 1000 in the example gives 1 - (1000 -
            // 595.55) / (1560 - 595.55), about 0.58.
            double efficiency = 1 - ((double) (context.getSession().findByName("Potential coupling").getIndex() - isoledensalPotentialCoupling) / (maximumPotentialCoupling - isoledensalPotentialCoupling));
            String efficiencyString = context.getUi().formatWithLimit(String.valueOf(efficiency), 2);
            buffer.append("Isoledensal configuration efficiency: " + efficiencyString + "\n");
            // Example: 1 - 10 / 40 = 0.75.
            double limitingefficiency = 1 - (double) publics / (double) squaredUniformDensity;
            String limitingEfficiencyString = context.getUi().formatWithLimit(String.valueOf(limitingefficiency), 2);
            buffer.append("Limiting isoledensal configuration efficiency: " + limitingEfficiencyString + "\n");
            buffer.append("Mean classes/interfaces per namespace: " + formatFloat(meanInternalAccessesPerSpace) + "\n");
            buffer.append("Mean public classes/interfaces per namespace: " + formatFloat(meanPublicAccessesPerSpace) + "\n");
            buffer.append("Number internal non-empty namespaces: " + nonEmptySpaceCount + ".\n");
            // Rounded percentage: 100 * 10 / 40 + .5 = 25.5, which the cast turns into 25.
            buffer.append("Percentage public classes/interface: " + (int) (100.0F * publics / squaredUniformDensity + .5) + "%\n");
        }

        buffer.append(" \n");
        appendClassDetails(buffer);
        buffer.append(" \n");
        appendNameSpaceMaximums(buffer);
    }

    /**
     * Float text passed through the UI's formatText, in the same way as the fractal index.
     */
    private static String formatFloat(float value) {
        AppContext context = AppContext.getInstance();
        String progressString = Float.toString(value);
        return context.getUi().formatText(progressString);
    }

    /**
     * Lets each enabled stage whose title lacks absolute write its own body, in list order.
     */
    private static void appendClassDetails(StringBuffer buffer) {
        AppContext context = AppContext.getInstance();
        List stages = context.getSession().getEnabledAnalyses();
        int stageCount = stages.size();
        String title;
        Stage stage;
        for (int i = 0; i < stageCount; i++) {
            stage = (Stage) stages.get(i);
            title = stage.getTitle();
            if (title.indexOf("absolute") == -1)
                stage.writeBody(buffer);
        }
    }

    /**
     * Writes one line per enabled stage without absolute in its title, giving the stage title and
     * its subtitle as that stage's maximum.
     */
    private static void appendNameSpaceMaximums(StringBuffer buffer) {
        AppContext context = AppContext.getInstance();
        List stages = context.getSession().getEnabledAnalyses();
        int stageCount = stages.size();
        String maximum;
        String title;
        Stage stage;
        for (int i = 0; i < stageCount; i++) {
            stage = (Stage) stages.get(i);
            title = stage.getTitle();
            if (title.indexOf("absolute") == -1) {
                maximum = title + " name space maximum: " + stage.getSubtitle() + ".\n";
                buffer.append(maximum);
            }
        }
    }
}
