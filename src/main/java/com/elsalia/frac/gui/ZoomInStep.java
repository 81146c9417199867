/*
 * Zooms in by adding an amount to the scale factor held in the shared DisplaySettings; getValue
 * reports the current scale as a multiple of the zoom_graphics minimum.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.options.DisplaySettings;

final class ZoomInStep implements ZoomStep {

	private DisplaySettings settings = null;
	
	ZoomInStep(final ZoomManager zoomManager) {
		settings = AppContext.getInstance().getConfig();
	}

	public final float getValue() {
		return settings.getScaleFactor() / settings.getSetting("zoom_graphics").getMinimum();
	}

	public final float scale(final float f) {
		return (settings.getScaleFactor() + f) / settings.getScaleFactor();
	}

	public final void setValue(final float f) {
		settings.setScaleFactor(settings.getScaleFactor() + f);
	}

}
