/*
 * Loads settings and commands from frac.cfg in the working directory as one stage of the Unit
 * lifecycle, driven by setDepth. At depth 4000 the file is parsed twice: a first pass with
 * commands disabled counts the execute and dump lines, then a second pass runs the commands and
 * reports errors. Option lines take effect on both passes, because ConfigParser sets options
 * whatever its command flag. At depth 5000 the startable is stopped and the current view disabled.
 */
package com.elsalia.frac.config;

import com.elsalia.frac.registry.ViewRegistry;
import com.elsalia.frac.core.Startable;
import com.elsalia.frac.core.StatusReporter;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Unit;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the configuration file, if it exists, using a ConfigParser.
 */
public final class ConfigLoader implements Unit {
    private final static ConfigLoader instance = new ConfigLoader();

    private ConfigLoader() {
    }

    public static ConfigLoader getInstance() {
        return instance;
    }

    /**
     * Lists this loader and the shared HelpCommand, so both take part in the lifecycle.
     */
    public final List getChildren() {
        final List result = new ArrayList();
        result.add(this);
        result.add(HelpCommand.getInstance());
        return result;
    }

    public final void setDepth(int d) {
        switch (d) {
            case 4000:
                ConfigParser parser = null;
                try {
                    // A missing file is not an error; the whole step is then skipped.
                    final File f = new File("frac.cfg");
                    if (f.exists()) {
                        // First pass only counts the commands, without running them
                        final ConfigParser counter = new ConfigParser();
                        counter.setCommandsEnabled(false);
                        parseFile(f, counter);
                        // Only a file with at least one execute or dump line stops the startable
                        // and selects the console view before any command runs.
                        if (counter.getLineCount() > 0) {
                            resetState();
                            final AppContext appContext = AppContext.getInstance();
                            appContext.getConfig().resetSelectedView(905);
                        }
                        parser = new ConfigParser();
                        parser.setCommandsEnabled(true);
                        parseFile(f, parser);
                        // Only the second parser's errors are shown; the counting pass parsed the
                        // same lines, so its buffer would repeat them.
                        reportParseErrors(parser);
                    }
                }
                catch (final Exception exp) {
                    // parser is still null if the counting pass or opening the file failed, and
                    // then only the exception text is shown; otherwise errors collected before the
                    // failure are reported first.
                    if (parser != null) {
                        reportParseErrors(parser);
                    }
                    ConfigErrorReporter.reportError(exp.toString());
                }
                break;
            case 5000:
                resetState();

                final AppContext appContext = AppContext.getInstance();
                final ViewRegistry registry = appContext.getParser();
                final StatusReporter view = registry.getCurrentView();
                view.disable();
                break;
        }
    }

    private static void resetState() {
        final AppContext appContext = AppContext.getInstance();
        final Startable startable = appContext.getStartable();
        startable.stop();
    }

    /**
     * Adds the hint about saving a new file only when the parser collected errors.
     */
    private static void reportParseErrors(final ConfigParser parser) {
        final StringBuffer errors = parser.getErrors();
        if (errors.length() != 0) {
            ConfigErrorReporter.reportError(errors.toString() +
                    "To save a new " + "frac.cfg" + " file click " +
                    "the Save button on the options window.");
        }
    }

    /**
     * Feeds each significant line with its physical line number to the parser; a missing file
     * raises FileNotFoundException to the caller.
     */
    private static void parseFile(final File f, final ConfigParser parser) throws FileNotFoundException {
        final ConfigLineReader iterator = new ConfigLineReader(f);
        while (iterator.hasNext()) {
            parser.setLine((String) iterator.next(), iterator.getLineNumber());
            parser.processLine();
        }
    }
}
