package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class OkButtonListener implements ActionListener {
	
	private final JDialog dialog;

	OkButtonListener(HelpDialog helpDialog, JDialog dialog) {
		this.dialog = dialog;
	}
 
	/**
	 * This method will be called when the button for the dialog is clicked upon.
	 * It simply hides the dialog.
	 */ 
	public final void actionPerformed(ActionEvent event) {
		// Hiding leaves the dialog undisposed, so it can be made visible again.
		dialog.setVisible(false);
	}
}
