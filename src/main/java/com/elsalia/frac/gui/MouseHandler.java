/*
 * Translates mouse input on the fractal image into actions. Double-clicks show a report for the
 * node under the pointer. Drags pan the view from the offset saved on press. Releases start a
 * background task, and moves update the status text and tooltip drawers. findFractalAt maps window
 * pixels to fractal coordinates for both click and move handling, using the view offset of the
 * MainWindow given to setMover, so setMover must run before any hit test. setResultListener must
 * run before a double-click on a node.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.Formatter;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.render.DrawerRegistry;
import com.elsalia.frac.b.a.view.node.FractalGenerator;
import com.elsalia.frac.ui.diagram.model.NodeMouseListener;
import com.elsalia.frac.ui.diagram.model.Renderer;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.ui.diagram.model.Layout;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/**
 * Handles mouse clicks, presses, drags and movement over the fractal display.
 */
final class MouseHandler extends MouseInputAdapter {

	/**
	 * Created anew on every press; stays null until the first press, so release handling checks
	 * for null.
	 */
	private Repaintable activeHandler = null;

	private MainWindow mover = null;

	private ReportWindow resultListener = null;

	/**
	 * The single instance of this class.
	 */
	private static final MouseHandler instance = new MouseHandler();

	private MouseHandler() {
	}

	static MouseHandler getInstance() {
		return instance;
	}

	final void setResultListener(ReportWindow resultListener) {
		this.resultListener = resultListener;
	}

	public void mouseClicked(MouseEvent event) {

		//if not double-click
		if (event.getClickCount() != 2) {
			return;
		}

		// Only double-clicks reach here; a null result means the click hit background and nothing
		// is shown.
		Node f = findFractalAt(event);

		//if not background area
		if (f == null) {
			return;
		}

		// The report comes from the current stage of the renderer's session, is formatted by the
		// shared report formatter, and is titled with the stage title and the element name.
		Stage stage = DiagramContext.getInstance().getRenderer().getSession().findCurrent();
		Description description = stage.buildReport(f.getElement());
		Formatter formatter = SaveReportAction.getInstance();
		String text = formatter.format(description, f.getElement());
		resultListener.show(stage.getTitle()
				+ ": " + f.getElement().getName(), text);
	}

	final Node findFractalAt(MouseEvent event) {
		DrawerRegistry ui = DiagramContext.getInstance().getPresenter();
		Renderer g = ui.getCanvas();
		FractalWindow window = DiagramContext.getInstance().getDiagram();
		Point offset = window.getImageOffset();
		// The pointer is moved into image space by subtracting the image offset and adding the pan
		// offset, then scaled by the canvas; e.g. x=150, offset.x=10, view offset x=40 gives 180
		// before scaling.
		Point fractalPoint = new Point(
				g.scaleWidth(
						event.getX()
								- offset.x
								+ ((int) mover.getViewOffset().getX())
				), g.scaleHeight(
				event.getY()
						- offset.y
						+ ((int) mover.getViewOffset().getY())
		)
		);

		FractalGenerator generator = DiagramContext.getInstance().getView();
		Layout fractalSet = generator.layoutFor();

		// Roots are tested in iteration order and the first one containing the point is returned.
		Iterator fractalRoots = fractalSet.nodeIterator();

		while (fractalRoots.hasNext()) {
			Node fractal = (Node) fractalRoots.next();
			if (fractal.containsPoint(fractalPoint)) {
				return fractal;
			}
		}

		return null;
	}

	final void setMover(MainWindow mover) {
		this.mover = mover;
	}

	/**
	 * Responds to user action of pressing the mouse on the paining surface.
	 */
	public void mousePressed(MouseEvent event) {
		// Saved so that later drags measure movement relative to this press and to the pan offset
		// at that moment.
		pressPoint = event.getPoint();
		DiagramContext locator = DiagramContext.getInstance();
		startOffset = locator.getDiagram().getWindowLocation();

		activeHandler = DisplayFactory.createDisplay();
		DrawerRegistry ui = locator.getPresenter();
		Renderer g = ui.getCanvas();
		if (!g.isReady()) {
			activeHandler.repaint();
		}
	}

	/**
	 * Responds to the buttons being released
	 */
	public void mouseReleased(MouseEvent event) {

		// A release with no earlier press skips the display update.
		if (activeHandler != null) {
			activeHandler.update();
		}

		MainWindow mainWindow = MainWindow.getInstance();
		FractalWindow window = DiagramContext.getInstance().getDiagram();
		Layout fractal = window.getFractal();

		// Post-release work runs on its own thread, and only once a fractal set has been built.
		if (fractal != null) {
			Thread t = new Thread(new CanvasMouseTask(this, mainWindow, fractal));
			t.start();
		}

	}

	/**
	 * Saves pressed point
	 */
	private Point pressPoint;

	/**
	 * Saves starting offset
	 */
	private Point startOffset;

	/**
	 * Pans the view by dragging.
	 */
	public void mouseDragged(MouseEvent event) {
		// A drag with no recorded press is ignored.
		if (pressPoint == null)
			return;
		Point moveTo = event.getPoint();
		FractalWindow window = DiagramContext.getInstance().getDiagram();
		int xDiff = (int) (moveTo.getX() - pressPoint.getX());
		int yDiff = (int) (moveTo.getY() - pressPoint.getY());
		// The offset moves opposite to the drag: press at (100,100), start offset (50,0), drag to
		// (130,90) gives xDiff 30, yDiff -10 and offset (20,10).
		Point offset = new Point((int) (startOffset.getX() - xDiff),
				(int) (startOffset.getY() - yDiff));
		// The offset is computed first but is applied, and the canvas refreshed, only when a
		// fractal exists.
		if (window.getFractal() == null)
			return;
		window.setOffset(offset);
		DrawerRegistry ui = DiagramContext.getInstance().getPresenter();
		Renderer g = ui.getCanvas();
		g.refresh();
	}

	public void mouseMoved(MouseEvent event) {

		Node fractal = null;
		DiagramContext ui = DiagramContext.getInstance();
		FractalWindow window = ui.getDiagram();
		// Hit-testing happens only while the window reports busy; otherwise the status text is
		// cleared and the drawers receive a null node.
		if (window.isBusy()) {
			fractal = findFractalAt(event);
		}

		if (fractal != null) {
			window.setStatusText(fractal.getElement()
					.getName());
		} else {
			window.setStatusText("");
		}

		DrawerRegistry presenter = DiagramContext.getInstance().getPresenter();
		List tooltipDrawers = presenter.getTooltipDrawers();

		int size = tooltipDrawers.size();
		// Every tooltip drawer receives the found node, or null, together with the event.
		for (int i = 0; i < size; i++) {
			NodeMouseListener listener = (NodeMouseListener) tooltipDrawers.get(i);
			listener.onNodeMouse(fractal, event);
		}

	}

}
