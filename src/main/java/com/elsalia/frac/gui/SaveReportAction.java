/*
 * Formatter that writes the system report to a plain text file the user picks. setDepth with key
 * 2000 registers it in the view registry. reset reloads the session and data model, asks the
 * current view's file locator for a target, may swap in a timestamp-named child path, and writes
 * the report there with "\n" line endings.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.core.Formatter;
import com.elsalia.frac.core.FileLocator;
import com.elsalia.frac.core.StatusReporter;
import com.elsalia.frac.core.Unit;
import com.elsalia.frac.registry.ViewRegistry;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;

final class SaveReportAction extends ReportWriter {

    private static final Formatter INSTANCE = new SaveReportAction();

    static Formatter getInstance() {
        return INSTANCE;
    }

    /**
     * prepare runs here so lineEnd and itemEnd are set before any report is written.
     */
    private SaveReportAction() {
        prepare();
    }

    public final List getChildren() {
        return Arrays.asList(new Unit[]{this});
    }

    /**
     * Only key 2000 is handled; it registers this report as formatter 3500. Other keys are ignored.
     */
    public final void setDepth(final int key) {
        switch (key) {
            case 2000:
                ViewRegistry viewRegistry = context.getParser();
                viewRegistry.putModel(3500, this);
                break;
        }
    }

    final void prepare() {
        lineEnd = "\n";
        itemEnd = " \n";
    }

    public final void reset() {
        prepare();
        this.series = context.getSession();
        data = series.getDataModel();

        SwingHelpers helpers = SwingHelpers.getInstance();

        StatusReporter reporter = context.getParser().getCurrentView();
        FileLocator reportFinder = reporter.getModel();
        // FILES_AND_DIRECTORIES lets the user pick either a file or a directory as the target.
        int returnValue = reportFinder.findIndex("Save system report as a plain text file", JFileChooser.FILES_AND_DIRECTORIES);

        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File selectedFile = reportFinder.getFile();
            try {
                selectedFile = helpers.resolveOutputFile(selectedFile);
                // createNewFile makes an empty file at the resolved path if none exists; the
                // FileWriter, opened with append false, then overwrites any earlier content.
                selectedFile.createNewFile();
                FileWriter writer = new FileWriter(selectedFile.getAbsolutePath(), false);
                PrintWriter out = new PrintWriter(new BufferedWriter(writer));
                writeReport(out);
                out.flush();
                out.close();
                writer.close();
            } catch (IOException e) {
                // Only IOException is caught here, and it is shown through the status reporter
                // with the full path.
                reporter.report("Error writing to file", "Error writing to file: " + selectedFile.getAbsolutePath());
            }
        }

    }

    final void endRow(StringBuffer buffer) {
        buffer.append(lineEnd);
    }
}
