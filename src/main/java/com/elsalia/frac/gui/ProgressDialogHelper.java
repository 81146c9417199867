/*
 * Shows a modal progress dialog for a Progress object through one shared instance. showProgress
 * only queues the work on the event dispatch thread. There the dialog is built with a bar, a
 * cancel button and a 500 ms timer, whose listener updates the bar and disposes the dialog once
 * progress is complete, which ends the modal wait.
 */
package com.elsalia.frac.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Progress;
import com.elsalia.frac.ui.diagram.model.DiagramContext;

final class ProgressDialogHelper {
	
	/**
	 * Set by the most recent build; a second dialog overwrites it, so getProgressTimer then
	 * returns only the newest timer.
	 */
	private Timer progressTimer = null;

	private final static ProgressDialogHelper INSTANCE = new ProgressDialogHelper();

	private ProgressDialogHelper() {
		super();
	}
 
	static ProgressDialogHelper getInstance() {
		return INSTANCE;
	}
 
	final void showProgress(final String aProcess, final Progress progress) {
		SwingUtilities.invokeLater(new ProgressStarter(this, aProcess, progress));
	}
	
	static void buildProgressDialog(ProgressDialogHelper progressDialogHelper, final String aProcess, final Progress progress) {
		final ProgressDialogHelper parent = progressDialogHelper;
		
		DiagramContext viewContext = DiagramContext.getInstance();
		AppContext appContext = viewContext.getRenderer();
		FractalWindow window = viewContext.getDiagram();
		JFrame frame = window.getFrame();
		final JDialog dialog = new JDialog(frame, aProcess, true);

		// The bar's range is 0 to the total read once here; nothing shown later changes the
		// maximum.
		final JProgressBar progressBar = new JProgressBar(0, progress.getTotal());
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		final JPanel progressPanel = new JPanel();
		progressPanel.add(progressBar);
		progressPanel.setBorder(
		  BorderFactory.createEmptyBorder( 20, 20, 20, 20));
		progressPanel.setCursor(
		  Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		final JPanel cancelPanel = new JPanel();
		cancelPanel.setLayout(new FlowLayout());
		final JButton cancelButton = new JButton("Cancel"); 
		cancelButton.addActionListener(new ActionDelegateListener(parent, progress));
		cancelPanel.add(cancelButton);
		
		// Started before setVisible, since the modal call blocks and the timer must already be
		// ticking to close the dialog.
		parent.progressTimer = new Timer(500, new ProgressTimerListener(parent, progressBar, progress, progressPanel, dialog));
		parent.progressTimer.start();
 
		final Container pane = dialog.getContentPane();
		pane.add(progressPanel, BorderLayout.CENTER);
		pane.add(cancelPanel, BorderLayout.AFTER_LAST_LINE);
		
		// The close box does nothing to the dialog; ProgressWindowListener turns a close attempt
		// into a call to advance on the progress instead.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new ProgressWindowListener(parent, progress));

		dialog.pack();

		appContext.getUi().showError(dialog, frame);
		
		dialog.setVisible(true);		
	}

	static Timer getProgressTimer(ProgressDialogHelper helper) {
		return helper.progressTimer;
	}

}
