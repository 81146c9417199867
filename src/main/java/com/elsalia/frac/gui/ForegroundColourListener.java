/*
 * Copies the item chosen in the source combo box into the options dialog as its foreground colour,
 * then flags the dialog as changed.
 */
package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class ForegroundColourListener implements ActionListener {

	private final OptionsDialog dialog;

	ForegroundColourListener(OptionsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		JComboBox c = (JComboBox) actionEvent.getSource();
		String format = (String) c.getSelectedItem();
		OptionsDialog.setForegroundColour(dialog, format);
		OptionsDialog.markChanged(dialog, true);
	}
}
