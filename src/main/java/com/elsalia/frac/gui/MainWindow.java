package com.elsalia.frac.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Progress;
import com.elsalia.frac.render.DrawerRegistry;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Renderer;

/**
 * Singleton main frame: the menu bar, the diagram panel that shows the drawn image, and the
 * status bar. initialise must run before the other members are used.
 */
final class MainWindow {

	private static final MainWindow INSTANCE = new MainWindow();

	private JFrame frame = null;

	/**
	 * The diagram panel; the image is shown in imageLabel at its top left corner.
	 */
	private JPanel panel = null;

	private JLabel imageLabel = null;

	private JLabel statusLabel = null;

	private JLabel detailLabel = null;

	/**
	 * The image last drawn by the canvas; null until the first render or after clearImage.
	 */
	private BufferedImage image = null;

	/**
	 * The pan offset of the view.
	 */
	private Point viewOffset = new Point(0, 0);

	private Timer timer = null;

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
		frame = new JFrame(DiagramContext.getInstance().getDiagram().getTitle());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JMenuItem increaseItem = new JMenuItem(MainMenu.increaseMagnification,
				SwingHelpers.loadIcon("image/increase-mag.gif"));
		JMenuItem saveItem = new JMenuItem(MainMenu.saveGraphics);
		MainMenu menu = MainMenu.getInstance();
		menu.setup(increaseItem, frame, context.getConfig());
		frame.setJMenuBar(menu.createMenuBar());
		MenuActionHandler.getInstance().init(context, frame, saveItem);

		imageLabel = new JLabel();
		imageLabel.setHorizontalAlignment(SwingConstants.LEFT);
		imageLabel.setVerticalAlignment(SwingConstants.TOP);
		panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(800, 600));
		panel.add(imageLabel, BorderLayout.CENTER);

		statusLabel = new JLabel(" ");
		detailLabel = new JLabel(" ");
		JPanel statusBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		statusBar.add(statusLabel);
		statusBar.add(detailLabel);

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
		SwingUtilities.invokeLater(new ProcessingStatusTask(this));
	}

	/**
	 * Shows the wait cursor while work runs.
	 */
	final void resetControls() {
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	final void enableControls() {
		panel.setCursor(null);
	}

	/**
	 * Moves the view back to the given origin.
	 */
	final void setOrigin(Point origin) {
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
		frame.validate();
		frame.repaint();
	}

	final void setStatusText(String text) {
		statusLabel.setText(text);
	}

	/**
	 * Shows the fractal index, the namespace maximum and the master directory.
	 */
	final void setStatusDetail(String text, String total, String cache) {
		detailLabel.setText(text + "   " + total + "   " + cache);
	}

	final Dimension getFrameSize() {
		return new Dimension(getImageWidth(), getImageHeight());
	}

	/**
	 * The work that a menu command started has ended, so the menu takes commands again.
	 */
	final void endProgress() {
		MenuActionHandler.resetBusy();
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
			INSTANCE.image = new BufferedImage(Math.max(getImageWidth(), 1),
					Math.max(getImageHeight(), 1), BufferedImage.TYPE_INT_RGB);
		}
		return INSTANCE.image;
	}

	static Graphics2D getImageGraphics() {
		return (Graphics2D) getImage().getGraphics();
	}

	/**
	 * The image is shown at the top left corner of the diagram panel.
	 */
	static Point getImageOrigin() {
		return new Point(0, 0);
	}

	static void clearImage() {
		INSTANCE.image = null;
		INSTANCE.imageLabel.setIcon(null);
	}

	/**
	 * Help > How to use: opens the help dialog.
	 */
	static void resetView() {
		MainMenu.refreshWindow();
	}

	/**
	 * Help > About: opens the about dialog.
	 */
	static void centerView() {
		MainMenu.getInstance().showAboutDialog();
	}

	/**
	 * Draws the layout with the current canvas and shows the image.
	 */
	static void render(Layout layout) {
		DrawerRegistry presenter = DiagramContext.getInstance().getPresenter();
		Renderer canvas = presenter.getCanvas();
		canvas.resizePanel(INSTANCE.panel, layout);
		canvas.paintTiles(INSTANCE.panel, layout, layout.getSize());
		INSTANCE.image = canvas.readTile();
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
		if (total > 0) {
			String title = DiagramContext.getInstance().getDiagram().getTitle();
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
