/*
 * Advances the given progress object once for each action event it receives, for example from a
 * timer.
 */
package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elsalia.frac.core.Progress;

final class RefreshActionListener implements ActionListener {
    private final Progress target;

    /**
     * Only the progress target is kept.
     */
    RefreshActionListener(MainWindow window, Progress target) {
    	this.target = target;
    }
	
	public final void actionPerformed(ActionEvent ignored) {
		this.target.advance();
	}
}
