package com.elsalia.frac.gui;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.FileLocator;
import com.elsalia.frac.core.Progress;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.StatusReporter;
import com.elsalia.frac.core.UiContext;
import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.registry.ViewRegistry;
import com.elsalia.frac.b.a.view.node.FractalGenerator;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.ColorScheme;
import com.elsalia.frac.source.file.ClassLoaderService;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Controls the main application window.
 */
public final class FractalWindow implements StatusReporter {

	/**
	 * Shown as the window title of the out-of-memory dialog and returned by getTitle.
	 */
	private static final String TITLE = "Acme Fractality 2.23 - Free Edition";

	/**
	 * Created only in stage 3000 of setDepth, so the out-of-memory handlers depend on that stage
	 * having run first.
	 */
	private static JDialog errorDialog = null;

	/**
	 * Whether the display is busy.
	 */
	private boolean busy = false;

	/**
	 * The application settings.
	 */
	private DisplaySettings view = null;

	/**
	 * The overall application context
	 */
	private AppContext session = null;

	/**
	 * Generates the fractal set.
	 */
	private FractalGenerator generator = null;

	/**
	 * Processing status monitor.
	 */
	private ColorScheme status = ColourScheme.getInstance();

	/**
	 * The singleton instance of this class
	 */
	private final static StatusReporter instance = new FractalWindow();

	/**
	 * Static fields initialise in textual order, so instance is built before window and locator
	 * are assigned; the constructor must not touch them.
	 */
	private final static MainWindow window = MainWindow.getInstance();

	/**
	 * The fractal representation embedded in a hierarchical data structure.
	 */
	private Layout fractal = null;

	private final static DiagramContext locator = DiagramContext.getInstance();

	/**
	 * Private constructor; this class is a singleton.
	 */
	private FractalWindow() {
	}

	/**
	 * Returns the singleton instance
	 */
	public static StatusReporter getInstance() {
		return instance;
	}

	/**
	 * Returns this controller together with the info and status panes.
	 */
	public List getChildren() {
		// The list always holds this controller first, then the info pane, then the status pane.
		List uiClients = new ArrayList();
		uiClients.add(this);
		uiClients.add(SaveReportAction.getInstance()); // info-pane
		uiClients.add(HtmlReportExporter.getInstance()); // status-pane
		return uiClients;
	}

	/**
	 * Initialises the controller in stages 1000, 2000 and 3000.
	 */
	public void setDepth(int depth) {
		// Stages must run in ascending order: 2000 reads session set in 1000, and 3000 uses
		// session and creates errorDialog. Other depths do nothing.
		switch (depth) {

			case 1000:
				session = AppContext.getInstance();
				locator.setDiagram(this);
				break;

			case 2000:
				view = session.getConfig();
				ViewRegistry p = session.getParser();
				// Registers this controller with the parser under key 900.
				p.putView(900, this);
				generator = locator.getView();
				break;

			case 3000:
				window.initialise(session);
				status.reset();
				errorDialog = new JOptionPane(
						"Out of memory.\nTry running the tool again with:\njava -Xmx128m -jar frac.jar",
						JOptionPane.ERROR_MESSAGE).createDialog(new Frame(),
						TITLE);
				break;

			default:
				break;
		}
	}

	/**
	 * Shows the main window on the event dispatch thread.
	 */
	public void disable() {
		// Deferred to the event dispatch thread, so the window is not yet shown when this
		// returns.
		SwingUtilities.invokeLater(new ShowWindowTask(this));
	}

	/**
	 * Resets the loader and starts loading in a background thread.
	 */
	public void showReady() {

		ClassLoaderService fileLocation = session.getLoader();
		// The loader is reset before the background load starts, so the load begins from a cleared
		// state.
		fileLocation.reset();

		window.setStatusText("");
		busy = false;
		window.showReadyState();

		// Loading runs off the event dispatch thread so the window stays responsive.
		Thread t = new Thread(new ReadTask(this, fileLocation));
		t.start();
	}

	/**
	 * Re-enables the window controls.
	 */
	public void enable() {
		window.resetControls();
		window.enableControls();
	}

	/**
	 * Reloads the data in a background thread.
	 */
	public void refresh() {

		window.resetControls();
		// The old image is cleared before reloading starts, so a stale picture is not shown during
		// the reload.
		MainWindow.clearImage();

		ClassLoaderService fileLocation = session.getLoader();

		window.showReloading();

		Thread t = new Thread(new ProcessingTask(this, fileLocation));
		t.start();

	}

	private void reportError(Throwable t) {

		// Controls are re-enabled first so the user can act again after dismissing the dialog.
		enable();

		UiContext ui = session.getUi();
		String callTrace = ui.describeError(t);
		System.out.println("An error has occurred during processing: " + t
				+ "\n" + callTrace);

		report("Processing failure", "An error has occurred during processing."
				+ "\n\nError: " + t + "\n" + callTrace);

		// The shared fractal set is cleared, and the session is emptied after the error.
		fractal = createFractalSet();
		session.getSession().resetDataModel();

	}

	/**
	 * Clears the generator's shared set, builds a new root at the margin offset, scales it to the
	 * image and displays it.
	 * Synchronized with MainWindow.render, which must not draw the set while another thread fills it.
	 */
	private synchronized void generateFractal() {

		Project project = session.getSession().getDataModel();

		fractal = createFractalSet();
		// The generator fills the same set it is given as both target and model.
		Node root = generator.createNode(fractal, null, 0, 0, 1,
				1, this.session, fractal);

		fractal.addNode(root);

		root.setPosition(new Point(view.getMargin(), view.getMargin()));

		fractal.layoutNodes(project);

		showDone();
		clearStatus();
	}

	/**
	 * Generates the fractal twice; running out of memory ends the program.
	 */
	public void showBusy() {
		try {
			generateFractal();
			generateFractal();

		} catch (OutOfMemoryError oome) {
			// Out of memory is not recoverable here: the dialog blocks, then the process exits
			// with status -1.
			errorDialog.show();
			System.out
					.println("An error has occurred during data generation and displaying: "
							+ oome);
			System.exit(-1);

		} catch (Throwable t) {
			// Any other failure is reported and the fractal set is reset, and the program keeps
			// running.
			reportError(t);
		}

	}

	/**
	 * Warns when no data was found, then generates the fractal.
	 */
	public void pause() {
		window.enableControls();
		{
			ClassLoaderService fileLocation = session.getLoader();

			Project project = session.getSession().getDataModel();

			List result = project.getElements();
			// An empty element list only warns when the load was not aborted; generation runs in
			// either case.
			boolean haveResult = result.size() > 0;

			if (!haveResult && !fileLocation.isAborted()) {

				String format = session.getLoader().getFileName();
				String directory = view.getSetting("master_directory").getName();
				report("No data found",
						"No data was found in master directory:\n" + directory
								+ "\n\nThere are usually two reasons for this:\n"
								+ "\n1) There were no files found with extention: "
								+ format
								+ "\nTo change this select: "
								+ "File -> Options -> File formats -> "
								+ "Type of file to be parsed"
								+ "\n\n2) No classes found were declared within a name space.");
			}

		}

		// Generation runs even when there was no data, producing an empty fractal.
		showBusy();
		SwingHelpers.showFractalInfo();
		// Cleared on the event dispatch thread, after the text that showReloading queued there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				window.setStatusText("");
			}
		});
	}

	public void showDone() {
		setRange(MainWindow.getImageWidth(), MainWindow.getImageHeight());
	}

	/**
	 * Scales the fractal to fit the given width or height.
	 */
	public void setRange(int width, int height) {
		// Resets the origin, then scales along the dimension that constrains fit. Example: fractal
		// 400x100 (ratio 4) in a 200x200 image (ratio 1): width limits, scale = 200/400 = 0.5.
		Point zeroPoint = new Point(0, 0);
		window.setOrigin(zeroPoint);
		Dimension fractalSize = new Dimension(fractal.getWidth(), fractal
				.getHeight());
		double frawidth = fractalSize.getWidth();
		double fraheight = fractalSize.getHeight();
		// A zero fractal height gives an infinite or NaN ratio; a zero frac below gives an
		// infinite scale.
		double frascale = (frawidth / fraheight);
		double winwidth = MainWindow.getImageWidth();
		double winheight = MainWindow.getImageHeight();
		double winscale = (winwidth / winheight);

		int frac = frascale > winscale ? fractalSize.width : fractalSize.height;
		int win = frascale > winscale ? width : height;

		// The float cast avoids integer division truncating to zero.
		float scale = win / (float) frac;

		view.setScaleFactor(scale);
	}

	public void clearStatus() {
		ZoomManager component = ZoomManager.getInstance();
		try {
			component.renderInBackground();
		} catch (OutOfMemoryError oome) {
			errorDialog.show();
			System.out
					.println("An error has occurred during displaying: " + oome);
			System.exit(-1);

		} catch (Throwable t) {
			reportError(t);
		}
	}

	/**
	 * Returns the generator's fractal set after clearing it.
	 */
	private Layout createFractalSet() {

		// The set belongs to the generator, so every caller shares and clears the same instance.
		Layout fractal = generator.layoutFor();
		fractal.clear();
		return fractal;

	}

	public void hideProgress() {
		ZoomManager component = ZoomManager.getInstance();
		component.zoomIn();
	}

	public void showProgress() {
		ZoomManager component = ZoomManager.getInstance();
		component.zoomOut();
	}

	public int getWindowWidth() {
		return window.getWindowWidth();
	}

	public int getImageWidth() {
		return MainWindow.getImageWidth();
	}

	public int getImageHeight() {
		return MainWindow.getImageHeight();
	}

	public Point getWindowLocation() {
		return window.getViewOffset();
	}

	public StatusReporter getController() {
		return this;
	}

	public Layout getFractal() {
		return fractal;
	}

	public void setOffset(Point offset) {
		window.setViewOffset(offset);
	}

	public JFrame getFrame() {
		return window.getFrame();
	}

	public void report(String title, String message) {

		JOptionPane.showMessageDialog(window.getFrame(),
				message, title, JOptionPane.ERROR_MESSAGE);

		window.repaintFrame();
		// The report ends the work of the command that led to it, so the menu takes commands again.
		MenuActionHandler.resetBusy();

	}

	public void logMessage(String title, String message) {
		MessageDialog.showInfoDialog(title, message, window.getFrame());
		window.repaintFrame();
	}

	public void setStatusText(String text) {
		window.setStatusText(text);
	}

	public void setStatusDetail(String text, String total, String cache) {
		window.setStatusDetail(text, total, cache);
	}

	public void setBusy() {
		this.busy = true;
	}

	public boolean isBusy() {
		return busy;

	}

	public void resetView() {
		MainWindow.showHelpDialog();
	}

	public void centerView() {
		MainWindow.showAboutDialog();
	}

	public ColorScheme getStatus() {
		return status;
	}

	public BufferedImage getImage() {
		return MainWindow.getImage();
	}

	public void repaintWindow() {
		window.repaintFrame();
	}

	public Graphics2D getGraphics() {
		return MainWindow.getImageGraphics();
	}

	public String getTitle() {
		return TITLE;
	}

	public void refreshWindow() {
		window.refreshFrame();
	}

	public Dimension getWindowSize() {
		return window.getFrameSize();
	}

	public Point getImageOffset() {
		return MainWindow.getImageOrigin();
	}

	static MainWindow getWindowHelper() {
		return window;
	}

	static JDialog getErrorDialog() {
		return errorDialog;
	}

	static void handleError(FractalWindow controller, Throwable t) {
		controller.reportError(t);
	}

	public FileLocator getModel() {
		return new FileChooser();
	}

	public void attachObserver(String messageType, Progress adapter) {
		ProgressDialogHelper.getInstance().showProgress(messageType, adapter);
		window.showProgress(adapter);
	}

	public int getCount() {
		// Always returns 20.
		return 20;
	}

	public void runLater(Runnable r) {
		// Runs the task on a new thread, not on the event dispatch thread.
		Thread t = new Thread(r);
		t.start();
	}
}
