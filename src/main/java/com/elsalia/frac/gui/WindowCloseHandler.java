/*
 * Calls advance on the given progress each time the window it is attached to starts closing.
 */
package com.elsalia.frac.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import com.elsalia.frac.core.Progress;

final class WindowCloseHandler
  extends WindowAdapter
{
	private final Progress progress;

	WindowCloseHandler(MainWindow mainWindow, Progress progress) {
		super();
		this.progress = progress;
	}

	public final void windowClosing(WindowEvent e) {
		progress.advance();
	}
}
