package com.elsalia.frac.gui;

final class RefreshTask implements Runnable {

	private final EdtRunner edtRunner;

	RefreshTask(EdtRunner edtRunner) {
		this.edtRunner = edtRunner;
	}
	
	public final void run() {
		// Refreshes the render target before ending the main window's progress.
		MainWindow.refreshFrom(edtRunner.getRenderTarget());
		edtRunner.getDiagram().setBusy();
		edtRunner.getMainWindow().endProgress();
	}
}
