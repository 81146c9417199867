/*
 * Temporarily forces the kind of the "namespace_name_format" setting to 700 and puts it back.
 * repaint stores the current kind in savedFormat before overriding it, and update restores that
 * kind, so repaint must run first. Before any repaint, update just sets the kind to its own
 * current value.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Parameter;

final class NamespaceFormatOverride implements Repaintable {

	private int savedFormat = -1;
	public final void repaint() {
		DisplaySettings gs = AppContext.getInstance().getConfig();
		Parameter p = gs.getSetting("namespace_name_format");
		savedFormat = p.getKind();
		p.setKind(700);
	}

	public final void update() {
		DisplaySettings gs = AppContext.getInstance().getConfig();
		Parameter p = gs.getSetting("namespace_name_format");
		if(savedFormat == -1)
			p.setKind(p.getKind());
		else
			p.setKind(savedFormat);
	}

}
