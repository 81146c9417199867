/*
 * Stages one checkbox's new state for one parameter. Each click puts "true" or "false" into the
 * owning dialog's pending changes, replacing any earlier entry for that parameter. Nothing reaches
 * the parameter until OK or Save applies the map.
 */
package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.elsalia.frac.core.Parameter;

final class OptionCheckBoxListener implements ActionListener {
	private final JCheckBox checkBox;
	private final Parameter option;
	private final OptionsDialog owner;

	OptionCheckBoxListener(OptionsDialog owner, JCheckBox checkBox,
			Parameter option) {
		this.owner = owner;
		this.checkBox = checkBox;
		this.option = option;
	}

	public final void actionPerformed(ActionEvent ae) {
		String value = Boolean.toString(false);
		if (checkBox.isSelected())
			value = Boolean.toString(true);
		// The put uses the live map, so only the last click before OK or Save counts.
		OptionsDialog.getPendingChanges(owner).put(option, value);
	}
}
