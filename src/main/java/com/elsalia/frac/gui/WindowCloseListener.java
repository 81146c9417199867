/*
 * Sends CANCEL to the options dialog when its window is closed, because the dialog itself does
 * nothing on close.
 */
package com.elsalia.frac.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
	private final OptionsDialog owner;

	WindowCloseListener(OptionsDialog owner) {
		this.owner = owner;
	}

	public final void windowClosing(WindowEvent event) {
		OptionsDialog.dispatchCommand(owner, "CANCEL");
	}
}
