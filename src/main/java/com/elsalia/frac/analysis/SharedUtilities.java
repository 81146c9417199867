/*
 * Singleton UI helper. On event 1000 it installs itself as the application context's UI. It
 * chooses the status reporter from the configured external mode, centres a component over a frame,
 * trims decimal text, turns a stack trace into lines and creates the statistics section. Both
 * reporters it can return are fetched once, when the class loads.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Section;
import com.elsalia.frac.core.SourceAnalyzer;
import com.elsalia.frac.core.UiContext;
import com.elsalia.frac.core.Unit;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

final class SharedUtilities implements UiContext, Unit {

    private AppContext context = null;
    private final static SharedUtilities instance = new SharedUtilities();
    private final static SourceAnalyzer internalCollector = InternalPairCollector.getInstance();
    private final static SourceAnalyzer pairCollector = PairCollector.instance();

    private SharedUtilities() {
    }

    static UiContext getInstance() {
        return instance;
    }

    /*=================================================================================================================
      Overridables
     =================================================================================================================*/

    public final List getChildren() {
        // The returned list holds only this instance, so registration sees a single unit.
        List children = new ArrayList();
        children.add(this);
        return children;
    }



    public final void setDepth(int ev) {
        switch (ev) {
            case 1000:
                context = AppContext.getInstance();
                context.setUi(this);
                break;
        }
    }


    /**
     * The analyzer is chosen by the configured external mode: 600 leaves out external elements
     * and 605 accepts everything. Any other value throws, so callers such as the ambiguity
     * analysis fail unless the setting holds one of these two.
     */
    public final SourceAnalyzer getStatusReporter() {
        AppContext context = AppContext.getInstance();
        DisplaySettings config = context.getConfig();
        int reporterId = config.getExternalMode();
        SourceAnalyzer analysis = null;
        switch (reporterId) {
            case 600:
                analysis = internalCollector;
                break;
            case 605:
                analysis = pairCollector;
                break;
            default:
                throw new IllegalArgumentException("Invalid identifier: " + reporterId);
        }
        return analysis;
    }

    /**
     * Centres the component over the frame. Example: frame at (100, 50) with size 800×600 and
     * component 200×100 gives x = 100 + 400 − 100 = 400 and y = 50 + 300 − 50 = 300. The frame
     * must be showing, or getLocationOnScreen throws.
     */
    public final void showError(Component component, JFrame container) {
        Point p = container.getLocationOnScreen();
        int height = container.getSize().height;
        int width = container.getSize().width;
        component.setLocation(p.x + (width / 2 - component.getSize().width / 2), p.y + (height / 2 - component.getSize().height / 2));
    }

    public final String formatText(String text) {
        return formatWithLimit(text, 1);
    }

    /**
     * Keeps limit characters after the first dot. Example: "3.14159" with limit 1 has its dot at
     * 1, and its length 7 exceeds 2, so the result is "3.1". Text with no dot, or already short
     * enough such as "3.", is returned unchanged.
     */
    public final String formatWithLimit(String source, int limit) {
        String shorted = source;
        int index = source.indexOf(".");
        if ((index != -1) && (source.length() > index + limit))
            shorted = source.substring(0, index + limit + 1);
        return shorted;
    }

    /**
     * One stack frame per line. The error message and any causes are not included.
     */
    public final String describeError(Throwable error) {
        StringBuffer report = new StringBuffer();
        StackTraceElement[] stack = error.getStackTrace();
        int length = stack.length;
        for (int i = 0; i < length; i++) {
            report.append(stack[i] + "\n");
        }
        return report.toString();
    }

    /**
     * Builds a new statistics section on every call.
     */
    public final Section getDialogs() {
        return new NamespaceStatistics();
    }

}
