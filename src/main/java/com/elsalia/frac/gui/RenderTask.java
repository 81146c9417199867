package com.elsalia.frac.gui;

import com.elsalia.frac.engine.fractal.model.FractalSet;

/**
 * Renders the given fractal set through MainFrame's static render; panel and renderer do not
 * affect the run.
 */
final class RenderTask implements Runnable {

	private final FractalSet fractal;

	private final MainFrame renderer;

	RenderTask(DisplayPanel panel, MainFrame renderer, FractalSet fractal) {
		this.renderer = renderer;

		this.fractal = fractal;
	}

	public void run() {
		MainFrame.render(fractal);
	}

}
