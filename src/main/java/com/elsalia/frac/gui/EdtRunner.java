package com.elsalia.frac.gui;

import javax.swing.SwingUtilities;

import com.elsalia.frac.ui.diagram.model.Layout;

/**
Updates the GUI from an EDT thread as required.
*/
final class EdtRunner implements Runnable {
	private final MainWindow mainWindow;
	private final Layout renderTarget;
	private final FractalWindow diagram;

	/**
	Constructor.
	*/
	EdtRunner(
		ZoomManager zoomManager, 
		MainWindow mainWindow, 
		Layout l, 
		FractalWindow diagram
		) {
		this.mainWindow = mainWindow;
		this.renderTarget = l;
		this.diagram = diagram;	
	}
	
	/**
	Runs a refresh task on the Swing Event Dispatch Thread and waits for it
	to complete.
	*/
	public void run() {
		try {
			// Blocks until the task ends. An Error is thrown if this runs on the Event Dispatch
			// Thread itself; that, interruption and task failures are only printed below.
			SwingUtilities.invokeAndWait(
				new RefreshTask(this)
			);
		}
		catch(Throwable t) {
			System.out.println("Exception: " + t);
		}
	}
	
	Layout getRenderTarget() {
		return this.renderTarget;
	}

	MainWindow getMainWindow() {
		return this.mainWindow;
	}

	FractalWindow getDiagram() {
		return this.diagram;
	}
}
