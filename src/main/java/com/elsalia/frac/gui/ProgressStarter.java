/*
 * Carries a process title and a progress object to the event dispatch thread, where run builds the
 * progress dialog through the helper; showProgress posts it with invokeLater.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.core.Progress;

final class ProgressStarter
  implements Runnable 
{
	private final String text; 
	private final Progress progress;
	private final ProgressDialogHelper helper;
	
	/**
	 * @param helper
	 * @param aProcess
	 * @param progress
	 */
	ProgressStarter(ProgressDialogHelper helper, final String aProcess, final Progress progress) {
		this.helper = helper;
		this.text = aProcess;
		this.progress = progress;
	}
	public final void run() {
		ProgressDialogHelper.buildProgressDialog(this.helper, this.text, this.progress);
	}
}
