/*
 * Runs an animated zoom for one step. Afterwards, whether or not it succeeds, it resets the
 * renderer, calls setBusy on the window and ends the main window's progress.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.ui.diagram.model.Renderer;

final class ZoomTask implements Runnable {

	private final ZoomManager zoomer;
	private final ZoomStep zoomStep;
	private final Renderer renderer;
	private final FractalWindow window;
	private final MainWindow main;

	ZoomTask(ZoomManager zoomer, ZoomStep zoomStep, Renderer renderer, FractalWindow window, MainWindow main) {
		super();
		this.zoomer = zoomer;
		this.zoomStep = zoomStep;
		this.renderer = renderer;
		this.window = window;
		this.main = main;
	}

	public final void run() {
	
		try {
			ZoomManager.animateZoom(zoomer, zoomStep);
		} catch (Exception exception) {
			System.out.println("Exception: " + exception);
		} finally {
			renderer.reset();
		  window.setBusy();
		  main.endProgress();
		}
	}
}
