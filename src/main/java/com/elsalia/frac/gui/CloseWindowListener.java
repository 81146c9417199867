/*
 * Advances the given Progress once each time the window is closing; the MainWindow argument is
 * accepted but not kept.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.core.Progress;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseWindowListener extends WindowAdapter {

	private final Progress closeListener;

	CloseWindowListener(MainWindow mainWindow, Progress closeListener) {
		super();
		this.closeListener = closeListener;
	}

	public void windowClosing(WindowEvent event) {
		closeListener.advance();
	}

}
