/*
 * When the progress dialog's close box is used, calls advance on its progress; the dialog stays
 * open, since its close operation does nothing.
 */
package com.elsalia.frac.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import com.elsalia.frac.core.Progress;

final class ProgressWindowListener
  extends WindowAdapter
{
	private final Progress progress;

	ProgressWindowListener(ProgressDialogHelper progressDialogHelper, Progress progress) {
		super();
		this.progress = progress;
	}

	public final void windowClosing(WindowEvent e) {
		progress.advance();
	}
}
