/*
 * Loads all files through the loader service. Running out of memory shows the error dialog, prints
 * the error and exits with status -1, while any other throwable goes to FractalWindow.handleError
 * with this task's diagram.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.source.file.ClassLoaderService;

final class ProcessingTask implements Runnable {
	
	private final FractalWindow diagram;
	private final ClassLoaderService loaderService;

	ProcessingTask(FractalWindow diagram, ClassLoaderService loaderService) {
		this.diagram = diagram;
		this.loaderService = loaderService;
	}

	public final void run() {
			try {
			  loaderService.loadAll();
			} catch (OutOfMemoryError oome) {
				FractalWindow.getErrorDialog().show();
				System.out.println("An error has occurred during file processing: " + oome);
				System.exit(-1);
			} catch (Throwable exception) {
				FractalWindow.handleError(diagram, exception);
			}
	}
}
