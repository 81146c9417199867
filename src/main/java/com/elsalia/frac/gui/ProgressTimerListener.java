package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import com.elsalia.frac.core.Progress;

final class ProgressTimerListener
  implements ActionListener {
  
  private final JProgressBar progressBar;
  private final Progress progress; 
  private final JPanel progressPanel;
  private final JDialog dialog;
	private final ProgressDialogHelper progressDialogHelper;
	
	
	/**
	 * @param progressDialogHelper
	 * @param progressBar
	 * @param progress
	 * @param progressPanel
	 * @param dialog
	 */
	ProgressTimerListener(ProgressDialogHelper progressDialogHelper, JProgressBar progressBar, Progress progress, JPanel progressPanel,
			JDialog dialog) {
		super();
		this.progressDialogHelper = progressDialogHelper;
		this.progressBar = progressBar;
		this.progress = progress;
		this.progressPanel = progressPanel;
		this.dialog = dialog;
	}

  /**
   * Runs on the event dispatch thread at every timer tick. On completion this timer is stopped
   * first, so no later tick touches the disposed dialog; disposing also releases the blocked modal
   * setVisible.
   */
  public final void actionPerformed(ActionEvent e) {
	progressBar.setValue(progress.getDone());
	if (progress.isComplete()) {
	  ((javax.swing.Timer) e.getSource()).stop();
	  progressPanel.setCursor(null);
	  progressBar.setValue(progressBar.getMinimum());
	  dialog.dispose();
	}
  }
}
