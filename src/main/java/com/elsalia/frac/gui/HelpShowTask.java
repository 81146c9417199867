package com.elsalia.frac.gui;

final class HelpShowTask implements Runnable {

	HelpShowTask(FractalWindow diagram) {
		super();
	}
	
	/**
	 * Runnable form of showing the window helper, for queueing or threads.
	 */
	public final void run() {
		FractalWindow.getWindowHelper().show();
	}
}
