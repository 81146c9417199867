/*
 * Interprets one configuration line at a time: setLine stores the text and number, then
 * processLine either runs a command (execute, dump or help) or assigns an option through
 * DisplaySettings. Problems are appended to an error buffer rather than thrown, so parsing carries
 * on past bad lines. Whether execute has run and how many execute and dump lines were seen are
 * kept per parser instance.
 */
package com.elsalia.frac.config;

import com.elsalia.frac.registry.ViewRegistry;
import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Formatter;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.StatusReporter;

/**
 * Parses configuration lines, running commands and setting options.
 */
final class ConfigParser {
    /**
     * Counts execute and dump lines whether or not commands are enabled; help is not counted, so a
     * file holding only help lines gives 0.
     */
    private int lineCount = 0;
    private boolean commandsEnabled = true;
    /**
     * Set by execute and required by dump, so within one parser execute must come before dump in
     * the file.
     */
    private boolean executed = false;
    private String currentLine = null;
    private int lineNumber = -1;
    private StringBuffer errors = new StringBuffer();

    public final void setLine(String line, int number) {
        currentLine = line;
        lineNumber = number;
    }

    public final void processLine() {
        // Lines without '=' are commands; for lines with one, the first '=' separates the tag from
        // the value.
        int pos = currentLine.indexOf("=");
        if (pos == -1) {
            final String line = currentLine;
            final int number = lineNumber;
            String command = line;
            final ConfigParser parser = this;
            boolean statement = false;
            if (command.equals("execute")) {
                statement = true;
                if (parser.commandsEnabled) {
                    final ConfigParser me = parser;
                    final AppContext appContext = AppContext.getInstance();
                    final ViewRegistry registry = appContext.getParser();
                    final StatusReporter view = registry.getCurrentView();
                    view.showReady();
                    view.logMessage("OK", "execute - OK");
                    me.executed = true;
                }
            }
            if (command.equals("dump")) {
                statement = true;
                if (parser.commandsEnabled) {
                    final ConfigParser me = parser;
                    final AppContext appContext = AppContext.getInstance();
                    final ViewRegistry registry = appContext.getParser();
                    final StatusReporter view = registry.getCurrentView();
                    // A dump before any execute in the same pass reports the error and ends the
                    // process with status -3.
                    if (!me.executed) {
                        view.report("Dump error", "Dump error - Attempted dump before data analysed");
                        System.exit(-3);
                    }
                    final DisplaySettings config = appContext.getConfig();
                    // The formatter is picked by the kind of the file_save_format setting, so
                    // option lines earlier in the file decide it.
                    final Formatter formatter = registry.getModel(config.getSetting("file_save_format").getKind());
                    formatter.reset();
                }
            }
            if (command.equals("help")) {
                statement = true;
                if (parser.commandsEnabled) {
                    AppContext appContext = AppContext.getInstance();
                    ViewRegistry registry = appContext.getParser();
                    StatusReporter view = registry.getCurrentView();
                    StringBuffer out = new StringBuffer();
                    out.append("Acme Fractality will attempt to read the file " + "frac.cfg" + " when it starts.\n" +
                            "Each line of this file may contain either a parameter setting or a command.\n" +
                            "\n" +
                            "The parameters that may be set are as follows:\n\n");
                    HelpCommand help = HelpCommand.getInstance();
                    help.printHeader(out);
                    out.append("\n\n");
                    help.printBody(out);
                    view.logMessage("help", out.toString());
                }
            }
            // Known commands return here even when commands are disabled, so the counting pass
            // never records them as errors.
            if (statement) {
                if (!command.equals("help")) {
                    parser.lineCount++;
                }
                return;
            }
            parser.errors.append("Each line must be of the form COMMAND or TAGNAME=VALUE.\nFailed line (" +
                    number + "): " + command + "\n\n");
            return;
        }
        // Example: "a = b=c" gives tag "a" and value "b=c"; both sides are trimmed.
        final String tagName = currentLine.substring(0, pos).trim();
        final String value = currentLine.substring(pos + 1, currentLine.length()).trim();
        final String tag = tagName;
        final ConfigParser me = this;
        final AppContext appContext = AppContext.getInstance();
        final DisplaySettings settings = appContext.getConfig();
        final Parameter option = settings.getSetting(tag);
        if (option == null) {
            me.errors.append("Unknown option tag name: " + tag + "\n\n");
            return;
        }
        // setValue leaves the value unchanged for a label it does not know; accepts then checks
        // that the value took.
        option.setValue(value);
        if (!option.accepts(value)) {
            // The message labels the option with its getDefault text and lists getChoices as the
            // allowed values.
            me.errors.append("Option: " + option.getDefault() + "\n" +
                    "Unknown option value: " + value + "\n" +
                    "Allowed values are: " + option.getChoices() + "\n\n");
        }
    }

    public final void setCommandsEnabled(boolean b) {
        commandsEnabled = b;
    }

    public final int getLineCount() {
        return lineCount;
    }

    /**
     * Returns the live buffer rather than a copy, so callers also see errors added later.
     */
    public final StringBuffer getErrors() {
        return errors;
    }
}
