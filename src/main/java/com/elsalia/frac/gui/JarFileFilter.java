package com.elsalia.frac.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and Jar files for display by the
 * <code>JFileChooser</code>.
 */
final class JarFileFilter extends FileFilter {

	/**
	 * Names such as ".jar" (dot first) or "x." (dot last) have no extension and are rejected;
	 * matching ignores case.
	 */
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}

		String extension = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			extension = s.substring(i + 1).toLowerCase();
		}
		;

		if (extension != null) {
			if (extension.equals("jar")) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	//The description of this filter
	public String getDescription() {
		return "Jar files only";
	}

}
