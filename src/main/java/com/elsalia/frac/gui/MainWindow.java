package com.elsalia.frac.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Progress;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.render.DrawerRegistry;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Renderer;

/**
 * Singleton main frame: the menu bar, the diagram panel that shows the drawn image, and the
 * status bar. initialise must run before the other members are used.
 */
final class MainWindow {

	/**
	 * Created when the class loads; the components stay null until initialise runs.
	 */
	private static final MainWindow INSTANCE = new MainWindow();

	private JFrame frame = null;

	/**
	 * The diagram panel; the image is shown in imageLabel at its top left corner.
	 */
	private JPanel panel = null;

	private JLabel imageLabel = null;

	private JLabel statusLabel = null;

	/**
	 * The three detail fields: fractal index, namespace maximum and master directory.
	 */
	private JLabel[] detailLabels = new JLabel[3];

	/**
	 * The analysis combo box; its listener sends the chosen title to the menu handler.
	 */
	private JComboBox analysisBox = null;

	private ComboSelectionListener analysisListener = null;

	private JProgressBar progressBar = null;

	/**
	 * The image last drawn by the canvas; null until the first render or after clearImage.
	 */
	private BufferedImage image = null;

	/**
	 * The pan offset of the view.
	 */
	private Point viewOffset = new Point(0, 0);

	/**
	 * At most one poll timer runs: showProgress stops the previous one before starting another.
	 */
	private Timer timer = null;

	/**
	 * Set and read only through the static accessors below; this class never creates it.
	 */
	private JDialog progressDialog = null;

	private MainWindow() {
	}

	static MainWindow getInstance() {
		return INSTANCE;
	}

	/**
	 * Builds the frame with the menu bar, the diagram panel and the status bar.
	 */
	final void initialise(AppContext context) {
		// The diagram must exist in DiagramContext before initialise, as its title names the
		// frame.
		frame = new JFrame(DiagramContext.getInstance().getDiagram().getTitle());
		// Closing the main frame ends the program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JMenuItem increaseItem = new JMenuItem(MainMenu.increaseMagnification,
				SwingHelpers.loadIcon("image/increase-mag.gif"));
		JMenuItem saveItem = new JMenuItem(MainMenu.saveGraphics);
		MainMenu menu = MainMenu.getInstance();
		menu.setup(increaseItem, frame, context.getConfig());
		frame.setJMenuBar(menu.createMenuBar());
		MenuActionHandler.getInstance().init(context, frame, saveItem);

		// The analysis combo box lists the analyses as the Analysis view menu does.
		analysisBox = new JComboBox();
		List analyses = context.getSession().getAnalysisList();
		for (int i = 0; i < analyses.size(); i++) {
			analysisBox.addItem(((Stage) analyses.get(i)).getTitle());
		}
		// The items are added and the current analysis selected before the listener is attached,
		// so filling the box sends no command.
		analysisBox.setSelectedItem(context.getSession().findCurrent().getTitle());
		analysisListener = new ComboSelectionListener(this);
		analysisBox.addActionListener(analysisListener);
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(new JLabel("Analysis view: "));
		toolBar.add(analysisBox);

		imageLabel = new JLabel();
		// Top-left alignment matches getImageOrigin, which gives (0, 0).
		imageLabel.setHorizontalAlignment(SwingConstants.LEFT);
		imageLabel.setVerticalAlignment(SwingConstants.TOP);
		panel = new JPanel(new BorderLayout());
		// pack uses this as the first size of the diagram panel.
		panel.setPreferredSize(new Dimension(800, 600));
		panel.add(imageLabel, BorderLayout.CENTER);

		// The mouse jobs: pan, hover, double-click result, pop-up menu, and redraw on resize.
		MouseHandler mouse = MouseHandler.getInstance();
		mouse.setMover(this);
		mouse.setResultListener(ReportWindow.getInstance());
		panel.addMouseListener(mouse);
		panel.addMouseMotionListener(mouse);
		panel.addMouseListener(PopupMenuHandler.getInstance());
		panel.addComponentListener(ResizeListener.getInstance());

		// The status bar: the status text above, the three detail fields and the progress below.
		statusLabel = new JLabel(" ");
		// The master directory takes the width left and is cut short with "..." when too long.
		JPanel details = new JPanel(new BorderLayout(20, 0));
		JPanel figures = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 0));
		for (int i = 0; i < detailLabels.length; i++) {
			// Likewise a space, so each field keeps its height while empty.
			detailLabels[i] = new JLabel(" ");
		}
		figures.add(detailLabels[0]);
		figures.add(detailLabels[1]);
		details.add(figures, BorderLayout.WEST);
		details.add(detailLabels[2], BorderLayout.CENTER);
		progressBar = new JProgressBar();
		details.add(progressBar, BorderLayout.EAST);
		JPanel statusBar = new JPanel(new BorderLayout());
		statusBar.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		statusBar.add(statusLabel, BorderLayout.NORTH);
		statusBar.add(details, BorderLayout.CENTER);

		frame.getContentPane().add(toolBar, BorderLayout.NORTH);
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		frame.getContentPane().add(statusBar, BorderLayout.SOUTH);
		frame.pack();
	}

	final void show() {
		frame.setVisible(true);
	}

	final void showReadyState() {
		resetControls();
	}

	final void showReloading() {
		// Queued on the event thread, so it can be called from any thread.
		SwingUtilities.invokeLater(new ProcessingStatusTask(this));
	}

	/**
	 * Shows the wait cursor while work runs.
	 */
	final void resetControls() {
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	final void enableControls() {
		// A null cursor makes the panel use its parent's cursor again.
		panel.setCursor(null);
	}

	/**
	 * Moves the view back to the given origin.
	 */
	final void setOrigin(Point origin) {
		// Keeps the given Point itself, not a copy; changing that object later moves the view.
		// setViewOffset and getViewOffset share it the same way.
		viewOffset = origin;
	}

	/**
	 * Number of tiles along each side of the tiled canvas; one tile covers the visible image.
	 */
	final int getWindowWidth() {
		return 1;
	}

	final Point getViewOffset() {
		return viewOffset;
	}

	final void setViewOffset(Point offset) {
		viewOffset = offset;
	}

	final JFrame getFrame() {
		return frame;
	}

	final void repaintFrame() {
		frame.repaint();
	}

	final void refreshFrame() {
		// validate lays out changed components before repaint draws them.
		frame.validate();
		frame.repaint();
	}

	/**
	 * An empty text shows as a space, so the status line keeps its height and the diagram panel
	 * is not resized and redrawn.
	 */
	final void setStatusText(String text) {
		// A null text throws NullPointerException.
		statusLabel.setText(text.length() == 0 ? " " : text);
	}

	/**
	 * Shows the fractal index, the namespace maximum and the master directory, and selects the
	 * current analysis in the combo box without sending it as a command again.
	 */
	final void setStatusDetail(String text, String total, String cache) {
		detailLabels[0].setText(text);
		detailLabels[1].setText(total);
		detailLabels[2].setText(cache);
		analysisBox.removeActionListener(analysisListener);
		analysisBox.setSelectedItem(AppContext.getInstance().getSession().findCurrent().getTitle());
		analysisBox.addActionListener(analysisListener);
	}

	final Dimension getFrameSize() {
		// Both are 0 until the panel has been laid out.
		return new Dimension(getImageWidth(), getImageHeight());
	}

	/**
	 * The work that a menu command started has ended, so the menu takes commands again.
	 */
	final void endProgress() {
		enableControls();
		MenuActionHandler.resetBusy();
	}

	/**
	 * Shows the progress of a job in the status-bar progress bar and in the frame title; a timer
	 * polls it every 500 ms until it is complete (ProgressUpdater).
	 */
	final void showProgress(Progress task) {
		// A timer still polling an earlier job would keep writing to the same bar.
		if (timer != null) {
			timer.stop();
		}
		progressBar.setMaximum(task.getTotal());
		progressBar.setValue(0);
		resetControls();
		// A Swing Timer fires on the event thread, so ProgressUpdater may touch the components.
		timer = new Timer(500, new ProgressUpdater(this, progressBar, task, task.getTotal(), panel));
		timer.start();
	}

	static int getImageWidth() {
		return INSTANCE.panel.getWidth();
	}

	static int getImageHeight() {
		return INSTANCE.panel.getHeight();
	}

	/**
	 * Returns the image last drawn, or a blank image of the panel size.
	 */
	static BufferedImage getImage() {
		if (INSTANCE.image == null) {
			// BufferedImage rejects a width or height of 0, which the panel has before layout: a 0
			// x 0 panel gives a 1 x 1 image. It is kept until clearImage or render replaces it,
			// even if the panel is resized.
			INSTANCE.image = new BufferedImage(Math.max(getImageWidth(), 1),
					Math.max(getImageHeight(), 1), BufferedImage.TYPE_INT_RGB);
		}
		return INSTANCE.image;
	}

	/**
	 * The graphics of the diagram panel while it is shown, so that a tooltip drawn on it appears
	 * at once and the next redraw removes it; otherwise those of the image.
	 */
	static Graphics2D getImageGraphics() {
		if (INSTANCE.panel.isShowing()) {
			// isShowing also keeps getGraphics from giving null for a panel not yet displayable.
			// Each call gives a new context, which the caller disposes.
			return (Graphics2D) INSTANCE.panel.getGraphics();
		}
		return (Graphics2D) getImage().getGraphics();
	}

	/**
	 * The image is shown at the top left corner of the diagram panel.
	 */
	static Point getImageOrigin() {
		return new Point(0, 0);
	}

	static void clearImage() {
		// The next getImage then builds a blank image of the current panel size.
		INSTANCE.image = null;
		INSTANCE.imageLabel.setIcon(null);
	}

	/**
	 * Help > How to use: opens the help dialog.
	 */
	static void showHelpDialog() {
		MainMenu.showHelpDialog();
	}

	/**
	 * Help > About: opens the about dialog.
	 */
	static void showAboutDialog() {
		MainMenu.getInstance().showAboutDialog();
	}

	/**
	 * Draws the layout with the current canvas and shows the image.
	 */
	static void render(Layout layout) {
		// Waits while FractalWindow generates the layout on another thread.
		synchronized (DiagramContext.getInstance().getDiagram()) {
			DrawerRegistry presenter = DiagramContext.getInstance().getPresenter();
			Renderer canvas = presenter.getCanvas();
			canvas.resizePanel(INSTANCE.panel, layout);
			canvas.paintTiles(INSTANCE.panel, layout, layout.getSize());
			// The image is read inside the lock, so it matches the layout just painted.
			INSTANCE.image = canvas.readTile();
		}
		INSTANCE.imageLabel.setIcon(new ImageIcon(INSTANCE.image));
		INSTANCE.panel.repaint();
	}

	static void refreshFrom(Layout layout) {
		render(layout);
	}

	static void showDialog(Layout layout) {
		render(layout);
	}

	static void setStatus(MainWindow owner, String text) {
		owner.setStatusText(text);
	}

	/**
	 * Shows the done share of the progress in the frame title.
	 */
	static void updateProgress(MainWindow owner, Progress progress, int total) {
		// A total of 0 would divide by zero, so the title is then left as it is. Integer division
		// rounds down: 30 done of 120 shows 25%, 119 shows 99%.
		if (total > 0) {
			String title = DiagramContext.getInstance().getDiagram().getTitle();
			// Built from the diagram title each time, so the percentages do not pile up in the
			// title.
			owner.frame.setTitle(title + " - " + (progress.getDone() * 100 / total) + "%");
		}
	}

	static Timer getTimer(MainWindow owner) {
		return owner.timer;
	}

	static JFrame getFrame(MainWindow owner) {
		return owner.frame;
	}

	static JDialog getProgressDialog(MainWindow owner) {
		return owner.progressDialog;
	}

	static void setProgressDialog(MainWindow owner, JDialog dialog) {
		owner.progressDialog = dialog;
	}
}
