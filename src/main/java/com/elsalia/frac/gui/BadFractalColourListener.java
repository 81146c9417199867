/*
 * Reacts to a combo box choice by passing the selected item's text to the owning OptionsDialog as
 * its bad-fractal colour, then marks that dialog as changed.
 */
package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class BadFractalColourListener implements ActionListener {

    private final OptionsDialog owner;

    BadFractalColourListener(OptionsDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent cmd) {
        JComboBox sel = (JComboBox) cmd.getSource();
        OptionsDialog.setBadFractalColour(owner, (String) sel.getSelectedItem());
        OptionsDialog.markChanged(owner, true);
    }
}
