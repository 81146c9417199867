package com.elsalia.frac.gui;

import com.elsalia.frac.ui.diagram.model.Layout;

/**
 * Renders the given fractal set through MainWindow's static render; panel and renderer do not
 * affect the run.
 */
final class RenderTask implements Runnable {

	private final Layout fractal;

	private final MainWindow renderer;

	RenderTask(ZoomManager panel, MainWindow renderer, Layout fractal) {
		this.renderer = renderer;

		this.fractal = fractal;
	}

	public void run() {
		MainWindow.render(fractal);
	}

}
