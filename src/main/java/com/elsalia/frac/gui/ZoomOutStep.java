/*
 * Zoom step that reads the scale factor from the application's display settings and lowers it.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.options.DisplaySettings;

final class ZoomOutStep
  implements ZoomStep 
{

  private DisplaySettings settings = null;
  
  private ZoomOutStep(ZoomManager zoomManager, byte marker) {
  	super();
	final AppContext context = AppContext.getInstance();
	settings = context.getConfig();
  }

	public final float getValue() {
	  // Half the current scale divided by the zoom_graphics minimum: scale 4 and minimum 2 give 4
	  // / 2 / 2 = 1.
	  return settings.getScaleFactor() / 2.0F / settings.getSetting("zoom_graphics").getMinimum();
	}

	public final float scale(float input) {
		// Fraction of the current scale left after removing input: scale 4 and input 1 give 0.75.
		return (settings.getScaleFactor() - input) / settings.getScaleFactor();
	}
	public final void setValue(float value) {
	  settings.setScaleFactor(settings.getScaleFactor() - value);
	}

	ZoomOutStep(ZoomManager zoomManager) {
		this(zoomManager, (byte) 0);
	}
}
