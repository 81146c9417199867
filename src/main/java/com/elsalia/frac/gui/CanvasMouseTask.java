/*
 * Holds a layout as the event source and, when run, executes a ShowDialogTask for it on the event
 * dispatch thread.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.ui.diagram.model.Layout;

import javax.swing.SwingUtilities;

final class CanvasMouseTask implements Runnable {

 private final MainWindow mainWindow;
 private final Layout eventSource;

 CanvasMouseTask(MouseHandler mouseHandler, MainWindow mainWindow, Layout eventSource) {
	super();
	this.mainWindow = mainWindow;
	this.eventSource = eventSource;
 }
 
 public final void run() {
	try {
	  // invokeAndWait blocks this thread until the task finishes, and any exception is only
	  // printed. run must not execute on the event dispatch thread itself, where invokeAndWait
	  // throws an Error.
	  SwingUtilities.invokeAndWait(new ShowDialogTask(this));
	} catch (Exception e) {
	  System.out.println("CanvasMouseListener: " + e);
	}
 }

 static Layout getEventSource(CanvasMouseTask handler) {
	return handler.eventSource;
 }
}
