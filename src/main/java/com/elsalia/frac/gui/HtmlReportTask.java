/*
 * Runnable that, when run, passes its stored exporter to the static
 * HtmlReportExporter.generateReport.
 */
package com.elsalia.frac.gui;

final class HtmlReportTask implements Runnable {

	private final HtmlReportExporter exporter;

	HtmlReportTask(HtmlReportExporter source) {
		super();
		exporter = source;
	}
	
	public final void run() {
		HtmlReportExporter.generateReport(exporter);
	}
}
