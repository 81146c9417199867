package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Listener for the combo box whose choice sets the external connection colour; the dialog is its
 * only state.
 */
final class ExternalConnectionColourListener implements ActionListener {
	
	private final OptionsDialog optionsDialog;

	/**
	 * @param optionsDialog
	 */
	ExternalConnectionColourListener(OptionsDialog optionsDialog) {
	  this.optionsDialog = optionsDialog;
	}

	/**
	 * Stores the selected item as the external connection colour and marks the options as changed.
	 */
	public final void actionPerformed(final ActionEvent event) {
		final JComboBox cb = (JComboBox) event.getSource();
		// Combo items must be Strings or the cast fails. Every action event from the combo marks
		// the options as changed.
		final String commandFormat = (String) cb.getSelectedItem();
		// The colour is stored before the dialog is marked changed.
		OptionsDialog.setExternalConnectionColour(optionsDialog, commandFormat);
		OptionsDialog.markChanged(optionsDialog, true);
	}

}
