package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class HideDialogListener implements ActionListener {
	
	private final JDialog dialog;

	HideDialogListener(NoOpHolder exporter, JDialog dialog) {
		this.dialog = dialog;
	}
 
	/**
	 * This method will be called when the button for the dialog is clicked upon.
	 * It simply hides the dialog.
	 */ 
	public final void actionPerformed(ActionEvent event) {
		// Hiding rather than disposing keeps the dialog's components, so it can be shown again.
		dialog.setVisible(false);
	}
}
