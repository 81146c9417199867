/*
 * Applies the background colour picked in a combo box to the options dialog, then marks the dialog
 * as changed.
 */
package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class BackgroundColourListener implements ActionListener {
	private final OptionsDialog controller;
	
	BackgroundColourListener(OptionsDialog controller) {
		this.controller = controller;
	}
	
	public final void actionPerformed(ActionEvent event) {
		// The selected item is cast to String, so the combo box must hold strings.
		JComboBox box = (JComboBox) event.getSource();
		OptionsDialog.setBackgroundColour(this.controller, ( String ) box.getSelectedItem());
		OptionsDialog.markChanged(this.controller, true);
	}
}
