package com.elsalia.frac.ui.console;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.FileLocator;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.Progress;
import com.elsalia.frac.core.StatusReporter;
import com.elsalia.frac.source.file.ClassLoaderService;
import com.elsalia.frac.registry.ViewRegistry;

import java.util.ArrayList;
import java.util.List;

/** Console implementation of StatusReporter for headless (non-visual) execution. Messages are printed to
  * standard output and most display operations do nothing.
  */
public final class ConsoleLogger implements StatusReporter {

    /**
     * Makes sure the banner is printed at most once, before the first message.
     */
    private boolean banner = false;
    private Marker output = new Marker();

    private AppContext frac = null;

    private final static StatusReporter INSTANCE = new ConsoleLogger();
    private ConsoleLogger() {}
    public final static StatusReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a list holding only this reporter.
     * @return a list containing this reporter.
     */
    public final List getChildren() {
	    List children = new ArrayList();
	    children.add(this);
		return children;
    }

    /**
     * Responds to the given lifecycle event.
     * @param status the event identifier.
     */
    public final void setDepth(final int status) {
	    // Event 1000 must arrive before 2000, since 2000 uses the context set by 1000; other
	    // values are ignored.
	    switch (status) {
        	case 1000 :
		    	frac = AppContext.getInstance();
                return;
		    case 2000 :
    	        final ViewRegistry registry = frac.getParser();
	            // Registers this reporter under view key 905.
	            registry.putView(905, this);
                return;
		}
    }

    /**
     * Logs the directory files are read from, then asks the loader to prepare.
     */
    public final void showReady() {
        // Needs event 1000 to have set the context; otherwise frac is null.
        final DisplaySettings settings = frac.getConfig();

        final Parameter setting = settings.getSetting("master_directory");
	    String filename = setting.getName();
	    // Logs the name of the master_directory setting as the directory being read.
	    logMessage("", "Reading files from: "+filename+" ... ");	

        final ClassLoaderService service = frac.getLoader();
        service.prepare();
    }

    public final void showBusy() {

    }

    public final void clearStatus() {

    }

    public final void showDone() {

    }

    public final void setRange(final int minimum, final int maximum) {
    }    

    public final void hideProgress() {

    }

    public final void showProgress() {

    }

    public final void refresh() {
    	logMessage("", "Processing files ..."); 
    	final ClassLoaderService service = frac.getLoader();
	    // The scan is done before all classes are loaded.
	    service.scan();
	    service.loadAll();
    }

    public final void pause() {
    
    }

    /**
     * Prints the message and ends the JVM with status -2; source is ignored.
     */
    public final void report(final String source, final String message) {
	    printBanner();
        System.out.println("Error: "+message);
        System.exit(-2);
    }

    /**
     * The name is ignored; only the message is printed.
     */
    public final void logMessage(final String name, final String message) {
        printBanner();
        System.out.println(message);
    }

    private void printBanner() {
        if (!banner) {
            banner = true;
            System.out.println("Acme Fractality 2.23 - Free Edition");
        }
    }

    public final void enable() {

    }

    /**
     * Start-up has ended, so the commands of frac.cfg have run. Unless the progress of a saved
     * report is still watched, which ends the process itself, the batch run ends here.
     */
    public final void disable() {
        if (ProgressTimer.getTimer(ProgressTimer.getInstance()) == null) {
            System.exit(0);
        }
    }

    public final FileLocator getModel() {
        return FileSaver.getInstance();
    }

    public final void attachObserver(final String name, final Progress progress) {
        // The name is ignored; a timer that reports this progress is started.
        ProgressTimer.getInstance().startTimer(progress);
    }

	public final int getCount() {
		return 10;
	}

    public final void runLater(final Runnable runnable) {
        // Runs synchronously on the caller's thread.
        runnable.run();
    }
}
