package com.elsalia.frac.analysis;

import com.elsalia.frac.core.SourceAnalyzer;
import com.elsalia.frac.core.SourceFile;

import java.util.List;

/**
 * The status reporter used while external name spaces are hidden: it leaves out every external
 * element.
 */
final class InternalPairCollector extends BasePairVisitor {

	/**
	 * One shared instance; it holds no state.
	 */
	private static final SourceAnalyzer INSTANCE = new InternalPairCollector();

	private InternalPairCollector() {
		super();
	}

	static SourceAnalyzer getInstance() {
		return INSTANCE;
	}

	public final boolean accepts(SourceFile file) {
		// This agrees with collectPair: an element left out here never appears in a pair either.
		return !file.isExternal();
	}

	/**
	 * Adds the reference, then the file, unless one of them is external.
	 */
	public final boolean collectPair(SourceFile reference, SourceFile file, List result) {
		if (reference.isExternal() || file.isExternal()) return false;
		// The reference goes first, so a row reads from the depending type to the one it depends
		// on, as buildFileTree passes them.
		result.add(new AnalysisItem(reference));
		result.add(new AnalysisItem(file));
		return true;
	}
}
