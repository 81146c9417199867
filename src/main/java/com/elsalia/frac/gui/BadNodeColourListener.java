/*
 * Stores the colour picked for bad nodes in the options dialog and marks the dialog as changed.
 */
package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class BadNodeColourListener implements ActionListener {
	private final OptionsDialog owner;

	BadNodeColourListener(OptionsDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		// The event source must be a JComboBox of strings, since both casts are unchecked.
		JComboBox box = (JComboBox) event.getSource();
		OptionsDialog.setBadNodeColour(this.owner, ( String ) box.getSelectedItem());
		OptionsDialog.markChanged(this.owner, true);
	}
}
