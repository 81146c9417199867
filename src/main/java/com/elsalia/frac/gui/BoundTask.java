package com.elsalia.frac.gui;

final class BoundTask implements Runnable {

	private final HtmlReportExporter source1;

	BoundTask(HtmlReportExporter source) {
		super();
		source1 = source;
	}
	
	public final void run() {
		// Runnable wrapper so report generation can run on another thread or queue.
		HtmlReportExporter.generateReport(source1);
	}
}
