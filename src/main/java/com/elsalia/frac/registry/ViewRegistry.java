package com.elsalia.frac.registry;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.StatusReporter;
import com.elsalia.frac.core.Formatter;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Unit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single shared registry mapping integer ids to views and to models; both maps start empty.
 */
public final class ViewRegistry implements Unit {

	private AppContext context = null;

	private Map viewsById = new HashMap();
	private Map modelsById = new HashMap();
	private static final ViewRegistry INSTANCE = new ViewRegistry();
	
	private ViewRegistry() {
		super();
	}

	public final static ViewRegistry getInstance() {
		return INSTANCE;
	}

	public final List getChildren() {
		// Returns a fixed-size list holding only this registry.
		return Arrays.asList(new Unit[] {this});
	}

	public final void setDepth(int event) {
		switch (event) {
			// Only event 1000 binds the context and registers this registry as its parser; every
			// other event is ignored.
			case 1000:
				context = AppContext.getInstance();
				context.setParser(this);
			break;
			default:
				//Do nothing!
		}
	}

	/**
	 * Needs event 1000 first, since context is null until then. Returns null when no view is
	 * registered under the selected id.
	 */
	public final StatusReporter getCurrentView() {
		DisplaySettings model = context.getConfig();
		Integer selectedViewId = new Integer(model.getSelectedView());
		return (StatusReporter) viewsById.get(selectedViewId);
	}

	public final void putView(final int id, final StatusReporter viewClass) {
		// A later put with the same id replaces the earlier view.
		viewsById.put(new Integer(id), viewClass);
	}

	public final void putModel(final int id, final Formatter modelClass) {
		modelsById.put(new Integer(id), modelClass);
	}

	public final Formatter getModel(final int id) {
		// Null when no model was put under this id.
		return (Formatter) modelsById.get(new Integer(id));
	}
	
}
