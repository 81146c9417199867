package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
Processes the selection when the user clicks on an entry in the node color
combo box control.
*/
final class HealthyNodeColourListener implements ActionListener {
	/**
	 * Set once in the constructor and never checked for null.
	 */
	private final OptionsDialog dialog;

	/**
	Constructor.
	@param dialog The dialog in which the combo box resides	
	*/
	HealthyNodeColourListener(OptionsDialog dialog) {
		this.dialog = dialog;
	}
 
	/**
	Processes the dynamically changing user selection for the node color.
	@param e an event representing the user making a choice from the 
	node color combo box control.
	*/
	public final void actionPerformed(ActionEvent e) {
		// Assumes the event comes from a JComboBox holding Strings; any other source or item type
		// throws ClassCastException. Every selection, even of the current entry, marks the dialog
		// changed.
		JComboBox cb = (JComboBox)e.getSource();
		String newChoice = (String)cb.getSelectedItem();
		// The dialog is reached only through OptionsDialog's static setters, never through its
		// fields.
		OptionsDialog.setHealthyNodeColour(this.dialog, newChoice);
		OptionsDialog.markChanged(this.dialog,true);
	}
}
