/*
 * Turns an action event into one step of the shared Progress; neither the event nor the passed
 * MainWindow is used.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.core.Progress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener implements ActionListener {

	private final Progress closeListener;

	CloseActionListener(MainWindow mainWindow, Progress closeListener) {
		super();
		this.closeListener = closeListener;
	}

	public void actionPerformed(ActionEvent event) {
		closeListener.advance();
	}

}
