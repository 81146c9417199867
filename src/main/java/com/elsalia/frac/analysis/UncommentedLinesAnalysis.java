/*
 * Counts code lines per file and sums them per name space, storing each figure on the SourceFile
 * itself through setLineCount. setDepth(2000) must run first, since it sets the title and the
 * registry that analyse and isDone read. analyse makes two passes over the data model's paths: the
 * first reads each internal file, and the second adds up the direct file children of each name
 * space, so file counts exist before the sums. The stop flag is polled in both passes and per
 * line, and lineCount tracks progress for isDone.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.LineSource;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.source.file.ClassLoaderService;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * This analysis presents the user with a display of the uncommented lines of
 * source code in each file and name space in the system.
 */
class UncommentedLinesAnalysis extends AbstractAnalysis {


	/**
	 * Number of path entries handled so far: files in the first pass, name spaces in the second.
	 * isDone compares it with the path count.
	 */
	private int lineCount = 0;
	private boolean stopRequested = false;
	/**
	 * Largest name space sum seen in the last run, returned by getMaxValue and shown as the
	 * subtitle.
	 */
	private int maxCount = 0;

	private static final Stage INSTANCE = new UncommentedLinesAnalysis();
	
	
	static Stage getInstance() {
		return INSTANCE;
	}

		
	public void setDepth(int command) {		
		// Only command 2000 does anything; other values are ignored.
		switch(command) {
			case 2000:
				AppContext context = AppContext.getInstance();
				title = "Lines of uncommented code";
				this.registry = context.getSession();
				registry.register(this);
				init();
				break;
		}
	}
	        

	public final void analyse() {
		stopRequested = false;
		maxCount = 0;
		count = 0;
		AppContext context = AppContext.getInstance();
		ClassLoaderService loader = context.getLoader();
		// When the loader is not a directory entry, nothing is counted and the stored counts stay
		// as they were.
		if (loader.isDirectoryEntry()) {
			lineCount = 0;
			int len = 0;
			int i = 0;
			Project dm = registry.getDataModel();
			List paths = dm.getPaths();
			len = paths.size();
			for (i = 0; i < len; i++) {
				SourceFile file = (SourceFile) paths.get(i);
				if (!file.isPackage()) {
					// External files count as handled, so progress can still reach the path total,
					// but their lines are not read.
					lineCount++;
					if (!file.isExternal()) {
						countFileLines(file);
					}
				}
				if (stopRequested) {
					break;
				}
			}

			dm = registry.getDataModel();
			paths = dm.getPaths();
			len = paths.size();
			for (i = 0; i < len; i++) {
				SourceFile file = (SourceFile) paths.get(i);
				if (file.isPackage()) {
					// Parent dir
					SourceFile parent = file;
					int parentCount = 0;
					List children = parent.getChildren();
					int childrenCount = children.size();
					// Only direct file children add up; nested name spaces contribute nothing, so
					// a name space holding only sub name spaces gets 0.
					for (int j=0; j<childrenCount; j++) {
						SourceFile child = (SourceFile) children.get(j);
						if (!child.isPackage()) {
							parentCount += readCount(child);
						}
					}
					storeCount(parent, parentCount);
					if (maxCount < parentCount) {
						maxCount = parentCount;
					}
					lineCount++;
				}
				if (stopRequested) {
					break;
				}
			}
		}
	}

	    
 	private void countFileLines(SourceFile file) {
		int lines = 0;
		try { 
 			LineSource source = file.getLineSource();
 			BufferedReader reader = source.open();
			String line = null;
			while((line = reader.readLine()) != null) {
				if (isCodeLine(line)) {
					lines++;
					// count rises together with lines, so it ends as the total of code lines over
					// all files read in this run.
					count++;
				}
				if (stopRequested) {
					break;
				}
			}
			source.close();
		} catch(Exception e) {
			System.out.println("UncommentedLinesOfCodeAnalysis: xxx shit "+e);
		}
		storeCount(file, lines);
	}


	void storeCount(SourceFile file, int lines) {
		file.setLineCount(lines);

	}


	int readCount(SourceFile file) {
		return file.getLineCount();

	}


    boolean isCodeLine(String line) {
        String result = stripComment(line, "//");
        result = stripComment(result, "/*");
        result = stripBlockComment(result);
        if (
        	result.endsWith(";")
        	|| result.endsWith("{")
        	|| result.endsWith("}")
        ) {
            return true;
        } else {
            return false;
        }
    }

    
    static String stripComment(String line, String comment) {
        String result = line;
        int indexOfComment = result.indexOf(comment);
        if (indexOfComment != -1) {
            result = result.substring(0, indexOfComment);
        }
        return result;
    }


    static String stripBlockComment(String line) {
        String result = line.trim();
        if (result.startsWith("*")) {
            int end = result.indexOf("*/");
            if (end == -1) {
                end = result.length();
            }
            result = result.substring(end, result.length());
            result = result.trim();
        }
        return result;
    }




    public final int getMaxValue() {
        return maxCount;
    }


    public final String getSubtitle() {
        return String.valueOf(getMaxValue());
    }


    public final int getValue(SourceFile dir) {
        return readCount(dir);
    }


    public final String getSummary(SourceFile file) {
        int count = getValue(file);
        return String.valueOf(count);
    }


    public int getSortOrder() {
        return 591;
    }


    public final int getTotalLines() {
        AppContext context = AppContext.getInstance();
        ClassLoaderService loader = context.getLoader();
		int result = 0;
		if (loader.isDirectoryEntry()) {
			loader = context.getLoader();
			// Reports the loader's loaded count, not a line total; the result is 0 when the loader
			// is not a directory entry.
			result = loader.getLoadedCount();
		}
		return result;
	}
	

	public final int getLineCount() {
		return this.lineCount;
	}


    public final boolean isDone() {
		boolean result = false;
		AppContext context = AppContext.getInstance();
		ClassLoaderService loader = context.getLoader();
		// After a full run lineCount equals the number of paths, because each entry is counted in
		// exactly one pass. A stopped run leaves it lower, so the result is false; without a
		// directory entry it is true at once.
		if (loader.isDirectoryEntry()) {
			Project dm = registry.getDataModel();
			List files = dm.getPaths();
			if (
				lineCount < files.size() 
			) {
				result = false;
			} else {
				result = true;
			}
		} else {
			result = true;
		}
		return result;
	}


    public final int getLevels() {
		return 1;
	}
	

	public final void stop() {
		this.stopRequested = true;
	}


	public final void refresh() {
		analyse();
	}


	public final void reset() {
	}


    public final Description buildReport(SourceFile selectedItem) {
		String prefix = "name space: ";
		String total = "Total: "+getSummary(selectedItem)+".";
		// TreeSet orders the children by their natural ordering, so SourceFile instances must be
		// comparable with each other.
		Collection children = new TreeSet(selectedItem.getChildren());
		List sections = new ArrayList();
		List rows = new ArrayList();
		if (children.size() > 0) {
			// One row per file, name spaces are left out
			for (Object item : children) {
				SourceFile child = (SourceFile) item;
				if (!child.isPackage()) {
					List row = new ArrayList();
					// The suffix carries the child's stored count, so a file named "Foo.java" with
					// 12 lines shows as "Foo.java: 12" through getNameWithSuffix.
					row.add(new AnalysisItem(child, ": "+getSummary(child)));
					rows.add(row);
				}
			}
			// When the selected item has no children, the report has no sections, only the title
			// and the total.
			sections.add(new PathGroup(rows));
		}
		return new SimpleReport(
			title+" in "+prefix+selectedItem.getDotName(), 
			total, 
			sections
		);
	}
	
	
	public String getDescription() {
		return 
			"This analysis shows the number of lines of uncommented source code "+
			"in all files and name spaces in the system.\n\n"+			
			"This analysis colours name spaces red proportional to the number of lines of uncommented source "+
			"code they contain. The name space containing the most lines of uncommented source "+
			"code is coloured pure red. Name spaces containing no lines of uncommented "+
			"source code are coloured pure green.";
	}

}
