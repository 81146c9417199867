/*
 * Records a radio button's option value against its setting in the options dialog's pending
 * changes. Nothing is applied to the setting here.
 */
package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elsalia.frac.core.Parameter;

final class OptionRadioButtonListener implements ActionListener {
	private final Parameter key;
	private final String value;
	private final OptionsDialog owner;
	
	OptionRadioButtonListener(OptionsDialog owner, Parameter key, String value) {
		this.owner = owner;
		this.key = key;
		this.value = value;
	}
	
	public final void actionPerformed(ActionEvent event) {
		// Each click stores this button's fixed key and value.
		OptionsDialog.getPendingChanges(this.owner).put(this.key, this.value);
	}
}
