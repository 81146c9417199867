/*
 * Wraps one SourceFile together with a suffix string so it can appear as a Location row in a
 * report table. Only the two WithSuffix getters append the suffix; the other getters read the
 * wrapped file directly.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.Location;
import com.elsalia.frac.core.SourceFile;

/**
 * A decorator for a SourceFile which permits name space items to appear in a table
 */
final class AnalysisItem implements Location {


	private SourceFile namespace = null;	
	private String suffix = null;


	AnalysisItem(SourceFile namespace) {
		this.namespace = namespace;
		// An empty suffix makes getNameWithSuffix equal getName.
		suffix = "";
	}


	AnalysisItem(
		SourceFile namespace, 
		String suffix
	) {
		this.namespace = namespace;
		this.suffix = suffix;
	}

	
	public final SourceFile getNamespace() {
		// Returns the parent of the wrapped file, not the file itself; getItem returns the file.
		return namespace.getParent();
	}


	public final String getNameWithSuffix() {
		return namespace.getName()+suffix;
	}


	public final String getQualifiedNameWithSuffix() {
		return namespace.getDotName()+suffix;
	}


	public final String getName() {
		return namespace.getName();
	}


	public final String getFullName() {
		return namespace.getName();
	}


	public final SourceFile getItem() {
		return namespace;
	}

}
