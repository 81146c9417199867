package com.elsalia.frac.ui.console;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.FileLocator;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.StatusReporter;
import com.elsalia.frac.registry.ViewRegistry;

import java.io.File;

/**
 * Headless FileLocator that takes its file from the "save_target" setting.
 */
final class FileSaver implements FileLocator {
    
    private File file = null;

    private final static FileLocator INSTANCE = new FileSaver();

    private FileSaver() {}
    
    /**
     * Returns the singleton instance.
     * @return the singleton instance.
     */    
    final static FileLocator getInstance() {
        return INSTANCE;
    }

    /**
     * Logs the "save_target" setting and uses it as the file.
     * @param filterPath ignored
     * @param fileSize ignored
     * @return always 0. 
     */
    public final int findIndex(final String filterPath, final int fileSize) {
    	final ViewRegistry registry = AppContext.getInstance().getParser();
    	final StatusReporter reporter = registry.getCurrentView();
    	final AppContext appContext = AppContext.getInstance();
        DisplaySettings settings = appContext.getConfig();
        final Parameter setting = settings.getSetting("save_target");
        // The file name comes from the setting's name, and its default value labels the log line;
        // both arguments are ignored.
        String filename = setting.getName();
        reporter.logMessage("OK", setting.getDefault()+" = "+filename+" - OK");
        // Replaced on every call; getFile returns null until findIndex has run.
        file = new File(filename);
        return 0;
    }

    public final File getFile() {
    	return file;
    }
    
}
