/*
 * Turns analysis results into a plain-text report. writeReport prints the system summary, then
 * each internal package's formatted analyses, with a separator line after each. format runs a
 * fixed sequence that calls hook methods at each step: record open, finish and close; row list
 * begin and end; row end; and arrows. Subclasses change the markup by overriding these hooks and
 * must supply prepare and endRow. The line and item terminators are static fields shared by all
 * writers.
 */
package com.elsalia.frac.gui;

import java.io.PrintWriter;
import java.util.List;
import java.util.StringTokenizer;

import com.elsalia.frac.analysis.AnalysisRegistry;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.Formatter;
import com.elsalia.frac.core.ItemProvider;
import com.elsalia.frac.core.Location;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.ui.diagram.model.DiagramContext;

abstract class ReportWriter implements Formatter {
	
	/**
	 * Appended after header lines, name and package lines, and each cell row; shared by every
	 * instance.
	 */
	static String lineEnd = null;
	/**
	 * Appended after the rows of each member set.
	 */
	static String itemEnd = null;

	DiagramContext hub = DiagramContext.getInstance();
	com.elsalia.frac.core.AppContext context = this.hub.getRenderer();
	AnalysisRegistry series = null;
	/**
	 * Source of the paths to report; it must be set before writeReport, which reads its paths
	 * straight away.
	 */
	Project data = null;
	
	final void writeReport(PrintWriter out) {
    	ReportWriter.writeHeader(out);
    	List pFiles = this.data.getPaths();
    	for (int i = 0, size = pFiles.size(); i < size; ++i)
    	{
    		SourceFile file = (SourceFile) pFiles.get(i);
    		// Only internal name spaces are written, each followed by a separator line.
    		if (!file.isExternal() && (file.isPackage())) {
    			out.print((this.formatItem(file)) + ReportWriter.lineEnd);
				out.print("----------------------------------------" + ReportWriter.lineEnd);
    		}
    	}
    }

	// Writes the system summary line by line, followed by a separator.
	static void writeHeader(PrintWriter out) {
		StringBuffer sb = new StringBuffer();
		SystemReportBuilder.getInstance().appendReport(sb);
		// StringTokenizer skips empty tokens, so blank lines in the summary are dropped, and each
		// kept line ends with lineEnd instead of "\n".
		StringTokenizer tokens = new StringTokenizer(sb.toString(), "\n");
		while (tokens.hasMoreTokens()) {
			String line = tokens.nextToken();
			out.print(line + ReportWriter.lineEnd);
		}
		out.print("----------------------------------------" + ReportWriter.lineEnd);
	}
    
	abstract void prepare();

	/**
	 * Joins one formatted section per enabled analysis, in the registry's order, each built from
	 * that analysis's report on the item.
	 */
	String formatItem(SourceFile item) {
		DiagramContext appContext = DiagramContext.getInstance();
        com.elsalia.frac.core.AppContext context = appContext.getRenderer();
        AnalysisRegistry session = context.getSession();
        List analyses = session.getEnabledAnalyses();
		
		StringBuffer sb = new StringBuffer();
		for (int i = 0, size = analyses.size(); i < size; ++i)
		{
			Stage analysis = (Stage) analyses.get(i);
			sb.append(this.format(analysis.buildReport(item), item));
		}
		return sb.toString();
	}
	
    public final String format(Description desc, SourceFile src) {
    	// prepare runs first on every call, before any terminator or hook is used in this method.
    	prepare();
    	
    	StringBuffer sb = new StringBuffer();
    	
    	openRecord(sb) ;
    	appendPair(sb, desc.getName(), desc.getPackage());
		finishRecord(sb);
    	
    	StringBuffer rows = new StringBuffer();
    	List list = desc.getMembers();
    	for (int i = 0, size = list.size(); i < size; ++i)
    	{
    		ItemProvider set = (ItemProvider) list.get(i);
    		List items = set.getItems();
    		rows.append((this.formatRows(items, src)) + ReportWriter.itemEnd);
    	}
    	
    	// A space and lineEnd separate the name and package record from the rows that follow.
    	sb.append(" " + ReportWriter.lineEnd + rows);
    	closeRecord(sb);
    	
    	return sb.toString();
    }
    
    void appendPair(StringBuffer sb, String name, String pkg) {
    	sb.append(name + ReportWriter.lineEnd);
		sb.append(pkg + ReportWriter.lineEnd);
    }
    
    void closeRecord(StringBuffer sb) {
    }
    
    void openRecord(StringBuffer sb) {
    }
    
    void finishRecord(StringBuffer sb) {
    }
	
    /**
     * Each element of list is itself a row: a List of Location cells.
     */
    private String formatRows(List list, SourceFile vFile) {
    	StringBuffer sb = new StringBuffer();
    	
    	int size = list.size();
		for (int i = 0; i < size; ++i)
			sb.append(this.formatRow((List) list.get(i), vFile));
		
		return sb.toString();
    }
    
    private String formatRow(List row, SourceFile vFile) {
    	StringBuffer sb = new StringBuffer();
    	
    	int i = 0;
    	int size = row.size();
    	
    	// Each row gets its own record open and finish, inside the record built by format.
    	openRecord(sb);
    	
    	openRow(sb);
    	beginRowList(sb);
    	
    	while (i < size)
    	{
    		this.appendCell((Location) row.get(i), sb, vFile);
    		
    		if (i != size - 1)
    			this.appendArrow(sb);
    			
    		// endRow is called after every cell, including the last, but only for rows of more
    		// than two cells. [A, B, C] gives A, arrow, endRow, B, arrow, endRow, C, endRow; [A,
    		// B] gives just "A -> B".
    		if (size > 2)
    			this.endRow(sb);

			++i;
		}
    	
    	endRowList(sb);
    	
    	appendLineEnd(sb);
    	
    	finishRecord(sb);
    	
    	return sb.toString();
    }
    
    abstract void endRow(StringBuffer sb);

	void appendArrow(StringBuffer sb) {
		sb.append(" -> ");
	}

	void appendCell(Location here, StringBuffer sb, SourceFile vFile) {
		// Package locations are always fully qualified. Other locations use the short name only
		// when their namespace equals vFile, the file being reported.
		if (here.getItem().isPackage()) {
			sb.append(here.getQualifiedNameWithSuffix());
		} else {
			if (here.getNamespace().equals(vFile))
				sb.append(here.getNameWithSuffix());
			else
				sb.append(here.getQualifiedNameWithSuffix());
		}
	}

	void openRow(StringBuffer sb) {
	}

	void appendLineEnd(StringBuffer sb) {
		sb.append(lineEnd);
	}

	void beginRowList(StringBuffer sb) {
	}

	void endRowList(StringBuffer sb) {
	}
	
}
