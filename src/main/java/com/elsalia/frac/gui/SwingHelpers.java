/*
 * Static Swing helpers for the fractal GUI: class-path loading of icons and images, builders for
 * titled panels and read-only wrapped text areas, a status-bar summary of the current stage, and
 * output-path resolution for saved reports. Most of them reach shared state through the
 * DiagramContext singleton, so its diagram and renderer must be set before they run.
 * resolveOutputFile is the one instance method and is reached through getInstance.
 */
package com.elsalia.frac.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.ui.diagram.model.DiagramContext;

final class SwingHelpers {

    static SwingHelpers getInstance() {
        return INSTANCE;
    }

    private static final SwingHelpers INSTANCE = new SwingHelpers();

    private SwingHelpers() {
    }


    /**
     * Looks the file up on the system class path; a missing resource prints a message to standard
     * error and yields null, which callers must handle.
     */
    static ImageIcon loadIcon(final String filename) {
        URL url = ClassLoader.getSystemResource(filename);
        if (url == null) {
            System.err.println("Resource not found: " + filename);
            return null;
        }
        return new ImageIcon(url);
    }

    static void showFractalInfo() {
        DiagramContext dataNav = DiagramContext.getInstance();
        FractalWindow diagram = dataNav.getDiagram();
        DisplaySettings settings = dataNav.getRenderer().getConfig();
        String locationDetail = settings.getSetting("master_directory").getName();
        Project project = dataNav.getRenderer().getSession().getDataModel();
        float progressIndex = project.getProgressRatio();
        String progressString = Float.toString(progressIndex);
        progressString = dataNav.getRenderer().getUi().formatText(progressString);

        // A NaN ratio gives "NaN" from Float.toString; if formatText leaves it so, the status
        // shows unknown instead.
        if (progressString.equals("NaN")) progressString = "unknown";
        String progress = "Fractal index: " + progressString;
        Stage stage = dataNav.getRenderer().getSession().findCurrent();
        String maximum = stage.getSubtitle();
        maximum = dataNav.getRenderer().getUi().formatText(maximum);
        StringBuffer buf = new StringBuffer();
        stage.writeHeader(buf);
        maximum = "Namespace maximum: " + maximum + "  " + buf.toString();
        // A stage whose title contains absolute gets an empty maximum part in the status detail.
        if (stage.getTitle().indexOf("absolute") != -1) maximum = "";
        diagram.setStatusDetail(progress, maximum, locationDetail);
    }

    /**
     * Unlike loadIcon this returns a Toolkit image, which loads lazily; a missing resource
     * likewise gives null.
     */
    static Image loadImage(final String filename) {
        URL url = ClassLoader.getSystemResource(filename);
        if (url == null) {
            System.err.println("Resource not found: " + filename);
            return null;
        }
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        return toolkit.getImage(url);
    }

    static JPanel createTitledPanel(String title) {
        DisplaySettings settings = DiagramContext.getInstance().getRenderer().getConfig();
        JPanel panel = new JPanel();
        Color borderColour = settings.getColor(1);
        // Line border in config colour 1, with 10-pixel padding on the left, bottom and right but
        // none on top, beneath the title.
        CompoundBorder compoundborder = BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(borderColour), BorderFactory.createEmptyBorder(0, 10, 10, 10));
        panel.setBorder(
                BorderFactory.createTitledBorder(compoundborder, title));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        return panel;
    }

    static JTextArea createTextArea() {
        JTextArea area = new JTextArea();
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        FractalWindow diagram = DiagramContext.getInstance().getDiagram();
        // Matches the text size to the diagram's current graphics font so the area reads at the
        // same size.
        int fontSize = diagram.getGraphics().getFont().getSize();
        area.setFont(new Font("SansSerif", Font.PLAIN, fontSize));
        area.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        return area;
    }

    static File createTimestampedDirectory(File file) {
        // The name is precise to the minute, so two calls within one minute resolve to the same
        // path.
        SimpleDateFormat format = new java.text.SimpleDateFormat("yyMMddHHmm");
        String timestamp = format.format(new Date());
        return new File(file.getAbsolutePath() + File.separator + timestamp);
    }

    /**
     * Returns the chosen path unchanged unless auto_subdirectory accepts "true", in which case a
     * timestamp-named child of that path is returned.
     */
    final File resolveOutputFile(File selectedFile) {
        DiagramContext dataNav = DiagramContext.getInstance();
        DisplaySettings settings = dataNav.getRenderer().getConfig();
        Parameter setting = settings.getSetting("auto_subdirectory");
        if (setting.accepts(Boolean.toString(true)))
            selectedFile = createTimestampedDirectory(selectedFile);
        return selectedFile;
    }
}
