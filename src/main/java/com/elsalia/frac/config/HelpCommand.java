/*
 * Builds the help text printed by the help command and takes part in the Unit lifecycle. At depth
 * 2000 it registers itself as the context of the session's AnalysisRegistry. printHeader writes
 * the command list and printBody the option list, both appending to the caller's buffer;
 * ConfigParser calls them in that order with a blank line between.
 */
package com.elsalia.frac.config;

import com.elsalia.frac.analysis.AnalysisRegistry;
import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.Printable;
import com.elsalia.frac.core.Unit;

import java.util.ArrayList;
import java.util.List;

final class HelpCommand implements Printable, Unit {
    private final static HelpCommand instance = new HelpCommand();

    private HelpCommand() {
    }

    static HelpCommand getInstance() {
        return instance;
    }

    /**
     * Returns only itself as its child.
     */
    public final List getChildren() {
        List result = new ArrayList();
        result.add(this);
        return result;
    }

    public final void setDepth(int d) {
        switch (d) {
            case 2000:
                final AppContext appContext = AppContext.getInstance();
                final AnalysisRegistry registry = appContext.getSession();
                registry.setContext(this);
                break;
        }
    }

    public final void printHeader(StringBuffer out) {
        AppContext appContext = AppContext.getInstance();
        DisplaySettings settings = appContext.getConfig();
        // The getDefault text of these two settings is inserted as the parameter name shown in the
        // help.
        Parameter master = settings.getSetting("master_directory");
        String masterT = master.getDefault();
        Parameter save = settings.getSetting("save_target");
        String saveT = save.getDefault();
        out.append("\n"
                + "The commands available are:\n\n"
                + "help	- prints this help-screen.\n"
                + "\nexecute	- starts system analysis using the directory specified by\n"
                + "	parameter " + masterT + ".\n"
                + "\ndump"
                + "	- Saves the system report of the analysis to either the file or\n"
                + "	directory specified by parameter " + saveT + ".");
    }

    public final void printBody(StringBuffer out) {
        out.append("\nThe options available, and all possible values they take, are:\n\n");
        AppContext appContext = AppContext.getInstance();
        DisplaySettings settings = appContext.getConfig();
        List sorted = settings.getSettings();
        int size = sorted.size();
        for (int i = 0; i < size; i++) {
            Parameter option = (Parameter) sorted.get(i);
            // Only options reporting isRequired are listed; each entry shows getDefault and
            // getValue on one line, then every choice, then getTitle as the example.
            if (option.isRequired()) {
                out.append(option.getDefault() + "	- " + option.getValue() + "\n");
                printValues(option, out);
                out.append("		Example: " + option.getTitle() + "\n\n");
            }
        }
    }

    /**
     * Writes one tab-indented line per choice; an option with no choices prints nothing here.
     */
    private static void printValues(Parameter option, StringBuffer out) {
        List values = option.getChoices();
        int size = values.size();
        for (int i = 0; i < size; i++) {
            String value = (String) values.get(i);
            out.append("		Value: " + value + "\n");
        }
    }
}
