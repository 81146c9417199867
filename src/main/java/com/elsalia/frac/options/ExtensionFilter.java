/*
 * Filter that always accepts name spaces, and accepts a file only when the extension string occurs
 * anywhere in its name.
 */
package com.elsalia.frac.options;

import com.elsalia.frac.core.Filter;
import com.elsalia.frac.core.SourceFile;

/**
 * Rejects files according to their extension
 */
final class ExtensionFilter implements Filter {

	
	private String extension = "";
	

	ExtensionFilter(String extension) {
		this.extension = extension;
	}


	public final boolean accepts(SourceFile file) {
		boolean result = false;
        if (file.isPackage()) {
			result = true;
		} else {
			String name = file.getName();
			// A substring test, not a suffix test: ".java" also matches "A.java.bak".
			if (name.indexOf(extension) != -1) {
				result = true; 
			} else {
				result = false; 
			}
		}
		return result;
	}
	
	
}
