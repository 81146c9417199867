/*
 * A Runnable that shows the main window's dialog for the event source held by the given mouse
 * task.
 */
package com.elsalia.frac.gui;

final class ShowDialogTask implements Runnable {
	
	private final CanvasMouseTask owner;
	
	ShowDialogTask(CanvasMouseTask owner) {
		this.owner = owner;
	}

	public final void run() {
		// The source is read when the task runs, not when it is created.
		MainWindow.showDialog(CanvasMouseTask.getEventSource(this.owner));
	}
}
