package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.core.Unit;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the analyses. It holds the title, the registry, the analysis-wide total, the list
 * position and the on/off setting, and gives the defaults that the analyses may replace.
 */
abstract class AbstractAnalysis implements Stage {

    String title = "";
    AnalysisRegistry registry = null;
    /**
     * The analysis-wide total, answered by getIndex.
     */
    int count = 0;
    private int position = 0;
    private Parameter parameter = null;

    AbstractAnalysis() {
        super();
    }

    public final List getChildren() {
        // A fixed-size list holding only this analysis, so the analysis is its own single child;
        // adding to or removing from it throws.
        return Arrays.asList(new Unit[] {this});
    }

    /**
     * The setup hook, run in phase 2000 once the title is set. It creates the on/off setting of
     * this analysis, which the Options dialog shows on its "Analysis" tab.
     */
    final void init() {
        AppContext context = AppContext.getInstance();
        // The setting's name comes from getName, which reads title, so title must be set before
        // this runs.
        parameter = context.getConfig().addSetting(getName(), "Analysis",
                "Selects the analyses that are computed and offered", title);
    }

    public final Parameter getParameter() {
        return parameter;
    }

    public final String getTitle() {
        return title;
    }

    public final int getIndex() {
        return count;
    }

    public final void setProgress(int position) {
        this.position = position;
    }

    /**
     * The key code of the Alt accelerator: the digits 1 to 9 and 0 for the first ten positions,
     * then the letters J to N and P, which no menu of the menu bar uses as its mnemonic.
     */
    public final int getCount() {
        // This relies on VK_0 to VK_9 being consecutive. Position 0 gives VK_1, 8 gives VK_9 and 9
        // gives (9 + 1) % 10 = 0, that is VK_0.
        if (position < 10) return KeyEvent.VK_0 + (position + 1) % 10;
        // The upper-case letter is also its key code. Position 10 gives 'J' and 15 gives 'P';
        // position 16 or higher throws StringIndexOutOfBoundsException.
        return "JKLMNP".charAt(position - 10);
    }

    /**
     * The title in lower case with spaces and slashes as underscores and other signs left out,
     * so "Fractal violations (absolute)" gives "fractal_violations_absolute". It names the HTML
     * pages and the on/off setting.
     */
    public final String getName() {
        StringBuffer name = new StringBuffer();
        String text = title.toLowerCase();
        for (int i = 0, n = text.length(); i < n; i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                name.append(c);
            } else if (c == ' ' || c == '/') {
                name.append('_');
            }
        }
        return name.toString();
    }

    /**
     * "" for one, else "s".
     */
    final String pluralSuffix(int n) {
        return n == 1 ? "" : "s";
    }

    /**
     * No connection is marked healthy unless an analysis says so.
     */
    public boolean isAllowed(SourceFile source, SourceFile target) {
        return false;
    }

    public String getSubtitle() {
        return String.valueOf(getMaxValue());
    }

    public String getSummary(SourceFile file) {
        return String.valueOf(getValue(file));
    }

    /**
     * Status-bar text; none by default.
     */
    public void writeHeader(StringBuffer buffer) {
    }

    /**
     * System-report text; none by default.
     */
    public void writeBody(StringBuffer buffer) {
    }
}
