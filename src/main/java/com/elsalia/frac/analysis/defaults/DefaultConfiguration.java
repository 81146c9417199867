/*
 * Singleton unit whose getChildren builds a new list on each call: itself first, then the analyses
 * from AnalysisRegistry, then the children from ConfigLoader. Callers receive the whole
 * configuration in that order. setDepth does nothing.
 */
package com.elsalia.frac.analysis.defaults;

import com.elsalia.frac.analysis.AnalysisRegistry;
import com.elsalia.frac.config.ConfigLoader;
import com.elsalia.frac.core.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the complete FRAC configuration
 */
public final class DefaultConfiguration implements Unit {
	
	
	private static final DefaultConfiguration INSTANCE = new DefaultConfiguration();

	private DefaultConfiguration() {
		super();
	}
	
	
	public static DefaultConfiguration getInstance() {
		return INSTANCE;
	}
	       

	/**
	 * Returns the default FRAC configuration
	 */	
	public final List getChildren() {
		List result = new ArrayList();
		result.add(this);
		result.addAll(
			AnalysisRegistry.getInstance().createAnalyses()
		);
		result.addAll(
			ConfigLoader.getInstance().getChildren()
		);
        return result;
    }

    
    public final void setDepth(int command) {
	}
	
					
}
