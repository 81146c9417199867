/*
 * Drives zooming of the diagram view. zoomIn and zoomOut flush the canvas and start a new thread
 * with the chosen step. animateZoom moves the view in several steps, keeping the window centre
 * still and waiting after each step for a render on the Swing event thread. renderInBackground
 * starts a render thread for the current layout. The one shared instance holds the two fixed
 * steps.
 */
package com.elsalia.frac.gui;

import java.awt.Point;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Renderer;
import com.elsalia.frac.render.DrawerRegistry;

final class ZoomManager {
    private static final ZoomManager INSTANCE = new ZoomManager();
		
	/**
	 * Both steps receive this manager so their tasks can call back into it.
	 */
	private final ZoomStep zoomInStep = new ZoomInStep(this); 
	private final ZoomStep zoomOutStep = new ZoomOutStep(this);
	
	
	private ZoomManager() {
	}
	
	static ZoomManager getInstance() {
		return INSTANCE;
	}
	
	public final void renderInBackground() {
        DiagramContext appContext = DiagramContext.getInstance();
        MainWindow mainWindow = MainWindow.getInstance();
        FractalWindow session = appContext.getDiagram();
        Layout layout = session.getFractal();

		// The layout and window are read now, on the calling thread, and handed to the new thread.
		Thread zoomThread = new Thread(new EdtRunner(this, mainWindow, layout, session));
		zoomThread.start();
	}

	public final void zoomIn() {
		applyZoomStep(zoomInStep);
	}
	
	public final void zoomOut() {
		applyZoomStep(zoomOutStep);
	}
	
	
	private void applyZoomStep(ZoomStep zoomStep) {
	    MainWindow mainWindow = MainWindow.getInstance();
	    DiagramContext appContext = DiagramContext.getInstance();

	    FractalWindow diagram = appContext.getDiagram();
	    DrawerRegistry presenter = appContext.getPresenter();
	    Renderer canvas = presenter.getCanvas();
		
		// The canvas is flushed before the zoom thread starts.
		canvas.flush();
		Thread zoomThread = new Thread(new ZoomTask(this, zoomStep, canvas, diagram, mainWindow));
		zoomThread.start();
	}
	
	/**
	 * Synchronized so two zoom threads cannot interleave reading the window location and setting
	 * the offset. Example: location (100, 50), size 400 by 200, factor 2 gives centre (300, 150),
	 * scaled (600, 300) and new offset (400, 200), so the point that was centred stays centred.
	 */
	private synchronized void zoomAbout(float factor) {
        DiagramContext appContext = DiagramContext.getInstance();
        FractalWindow session = appContext.getDiagram();
        Point location = session.getWindowLocation();
		int width = session.getImageWidth();
		int height = session.getImageHeight();

		// This is the center of the viewing window, i.e. the point we want to
		// keep still.
		Point centre = 
			new Point
				((int)(location.getX() + width / 2), (int)(location.getY() + height / 2));
		
		// Work out the position of that point multiplied by the factor.
		Point newSize =
			new Point
				((int)(centre.getX() * factor), (int)(centre.getY() * factor));
				
		// Work out the new offset.
		Point newPos =
			new Point
				((int)(newSize.getX() - width / 2), (int)(newSize.getY() - height / 2));

		session.setOffset(newPos);
	}
	
	
	static void animateZoom(final ZoomManager controller, ZoomStep zoomStep)
		throws InterruptedException, InvocationTargetException {
        MainWindow mainWindow = MainWindow.getInstance();
        DiagramContext appContext = DiagramContext.getInstance();
        FractalWindow session = appContext.getDiagram();
        Layout layout = session.getFractal();
        com.elsalia.frac.core.AppContext ctx = com.elsalia.frac.core.AppContext.getInstance();
        DisplaySettings config = ctx.getConfig();
        Parameter setting = config.getSetting("zoom_graphics");
        // The setting's minimum sets the number of animation steps; with 0 or less the loop does
        // not run.
        int defaultSteps = setting.getMinimum();
		float zoomValue = zoomStep.getValue();
		Repaintable repaintableSet = DisplayFactory.createDisplay();
		repaintableSet.repaint();
		
		for (int steps = defaultSteps, stepNumber = 0; stepNumber < steps; ++stepNumber)
		{
			// On the last step, update is called before the final zoom.
			if (stepNumber == steps - 1)
			{
				repaintableSet.update();
			}
			
			controller.zoomAbout(zoomStep.scale(zoomValue));
			
			// The value read before the loop is written back after each step, so every step passes
			// the same input to scale.
			zoomStep.setValue(zoomValue);
			
			// invokeAndWait blocks until the render has run on the event thread, so one step is
			// drawn before the next starts. It cannot be called from the event dispatch thread
			// itself.
			SwingUtilities.invokeAndWait
				(new RenderTask(controller, mainWindow, layout));
		}
	}
}
