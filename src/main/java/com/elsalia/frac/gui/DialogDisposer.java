package com.elsalia.frac.gui;

/**
 * Disposes of the main window's progress dialog, if there is one.
 */
final class DialogDisposer implements Runnable {

	private final MainWindow mainWindow;

	/**
	 * @param mainWindow
	 */
	DialogDisposer(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void run() {
		if (MainWindow.getProgressDialog(mainWindow) != null) {
			MainWindow.getProgressDialog(mainWindow).dispose();
			// Clearing the reference makes later runs do nothing instead of disposing the same
			// dialog again.
			MainWindow.setProgressDialog(mainWindow, null);
		}
	}
}
