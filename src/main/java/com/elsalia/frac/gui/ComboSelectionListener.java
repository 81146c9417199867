package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class ComboSelectionListener implements ActionListener {

	ComboSelectionListener(MainWindow handler) {
	}

	/**
	 * Invoke a menu listener with the selected item as the command
	 */
	public final void actionPerformed(final ActionEvent event) {
	  final JComboBox combo = (JComboBox) event.getSource();
	  // Combo items must be Strings or the cast fails; an empty selection passes a null command.
	  final String command = (String) combo.getSelectedItem(); 
	  MenuActionHandler.getInstance().handleCommand(command);
	}

}
