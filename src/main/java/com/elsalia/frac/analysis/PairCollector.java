/*
 * Stateless singleton that turns each pair into two AnalysisItems with empty suffixes and appends
 * them to the caller's list, reference first and file second. It always returns true.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.SourceAnalyzer;
import com.elsalia.frac.core.SourceFile;

import java.util.List;

/**
 * Adds both files of a pair to the result list.
 */
final class PairCollector extends BasePairVisitor {
	
	
	private static SourceAnalyzer INSTANCE = new PairCollector();


	private PairCollector() {
		super();
	}
	
	
	static SourceAnalyzer instance() {
		return INSTANCE;
	}
	
	
	public final boolean collectPair(SourceFile reference, SourceFile file, List result) {
		result.add(new AnalysisItem(reference));
		result.add(new AnalysisItem(file));
		return true;
	}

}
