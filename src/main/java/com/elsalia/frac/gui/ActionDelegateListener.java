/*
 * Forwards each Swing action event to one advance call on the given Progress; the dialog argument
 * passed in is not stored.
 */
package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elsalia.frac.core.Progress;

final class ActionDelegateListener implements ActionListener {

    private final Progress action;

    ActionDelegateListener(ProgressDialogHelper dialog, Progress action) {
        this.action = action;
    }

    public final void actionPerformed(ActionEvent e) {
        action.advance();
    }
}
