package com.elsalia.frac.gui;

final class RefreshTask implements Runnable {

	private final EdtRunner edtRunner;

	RefreshTask(EdtRunner edtRunner) {
		this.edtRunner = edtRunner;
	}
	
	public final void run() {
		// Refreshes the render target before ending the session's progress.
		MainWindow.refreshFrom(edtRunner.getRenderTarget());
		edtRunner.getTracker().setBusy();
		edtRunner.getSession().endProgress();
	}
}
