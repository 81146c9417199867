/*
 * Disposes the given dialog whenever its action fires; the ReportWindow owner argument is accepted
 * but not kept.
 */
package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class DialogCloseListener implements ActionListener {

    private final JDialog dialog;

    DialogCloseListener(ReportWindow owner, JDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
