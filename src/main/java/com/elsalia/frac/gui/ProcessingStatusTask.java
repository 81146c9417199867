/*
 * A Runnable that sets the main window's status text to "Processing data ...", so it can be queued
 * to run on another thread.
 */
package com.elsalia.frac.gui;

final class ProcessingStatusTask implements Runnable {
	private final MainWindow owner;
	
	ProcessingStatusTask(MainWindow owner) {
		this.owner = owner;
	}
	
	public final void run() {
		MainWindow.setStatus(this.owner, "Processing data ...");
	}
}
