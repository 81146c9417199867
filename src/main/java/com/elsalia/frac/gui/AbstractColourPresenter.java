/*
 * Base for colour schemes that shade a given colour by a count. reset must run first, because it
 * fetches the context and display settings that colourFor reads. Colour 0 of those settings
 * selects the mode. Over black, the colour darkens as the count falls; otherwise its largest
 * channel stays full and the others fade toward white as the count falls.
 */
package com.elsalia.frac.gui;

import java.awt.Color;

import com.elsalia.frac.ui.diagram.model.ColorScheme;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.options.DisplaySettings;

abstract class AbstractColourPresenter implements ColorScheme {

	protected DisplaySettings model = null;
	protected AppContext session = null;
	
	protected final Color colourFor(int minCount, int count, Color aColour) {
		final Color STANDARD_COLOUR = model.getColor(0);
		if (count > minCount) {
			count = minCount;
		}
		// Example: (200,100,50) with count 2 and minCount 4 gives ratio 0.5 and (100,50,25).
		// Counts above minCount were capped just above, so the ratio is at most 1.
		if (STANDARD_COLOUR.getRed() + STANDARD_COLOUR.getGreen() + STANDARD_COLOUR.getBlue() == 0) {
			Color baseColour = aColour;
			int amount = count;
			int limit = minCount;
		    
		    int r = baseColour.getRed();	    
		    int g = baseColour.getGreen();	    
		    int b = baseColour.getBlue();
		    float ratio = (float) amount / (float) limit;
		    		    
		    r *= ratio; 
		    g *= ratio; 
		    b *= ratio; 		    

		    return new Color((int)r, (int)g, (int)b);
			
		} else {
			final Color c = aColour;
			final int r = c.getRed();
			final int g = c.getGreen();
			final int b = c.getBlue();
			final int component;
			if (r >= g && r >= b) {
				component = 0;
			} else if (g >= r && g >= b) {
				component = 1;
			} else {
				component = 2;
			}

			// Example: minCount 10 and count 7 give ratio 0.3, so (200,50,50) becomes (255,76,76).
			// Ties for the largest channel go to red, then green.
			final int greenAndBlue = minCount - count;
			final float ratio = greenAndBlue / (float) minCount;
			int result1R;
			int result1G;
			int result1B;
			switch(component) {
				case 0:
					result1R = 255;
					result1G = (int)(255 * ratio);
					result1B = (int)(255 * ratio);
					break;
				case 1:
					result1R = (int)(255 * ratio);
					result1G = 255;
					result1B = (int)(255 * ratio);
					break;
				case 2:
					result1R = (int)(255 * ratio);
					result1G = (int)(255 * ratio);
					result1B = 255;
					break;
				default:
					throw new IllegalArgumentException("Unknown component:" + component);
			}
			
			return new Color(result1R, result1G, result1B);
		}
	}
	
	/**
	 * Looks up the application context and its display settings.
	 */
	public final void reset() {
		final DiagramContext viewContext = DiagramContext.getInstance();
		session = viewContext.getRenderer();
		model = session.getConfig();
	}	
}
