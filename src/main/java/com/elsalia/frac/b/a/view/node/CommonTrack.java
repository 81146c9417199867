/*
 * Base for connectors that give each track its own line and build the arrow heads at route ends.
 * allocateLine derives a line from the number of tracks and the display settings, then records it
 * in an occupied table sized at construction. createArrowHead picks a head from the configured
 * arrow style and a direction.
 */
package com.elsalia.frac.b.a.view.node;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *	A connector that spreads the routes it carries over a number of
 *	lines so that they do not fall on top of each other.
 *
 */

abstract class CommonTrack implements com.elsalia.frac.ui.diagram.model.Connector {
protected int screenCoord = 0;
protected int gridCoord = 0;

private com.elsalia.frac.options.DisplaySettings settings = null;

protected com.elsalia.frac.ui.diagram.model.Layout gridSpace = null;
private int trackSpacing = 0;
protected List tracks = new ArrayList();

private static final com.elsalia.frac.ui.diagram.model.ArrowHead PLAIN_ARROW = NullEdge.getInstance();

/**
 * One flag per line, sized to trackSpacing; a set flag means allocateLine has already handed out
 * that line.
 */
private boolean[] occupied = null;

CommonTrack(com.elsalia.frac.core.AppContext appContext, final int gridCoord, final int screenCoord, final com.elsalia.frac.ui.diagram.model.Layout gridSpace, final int trackSpacing) {
	this.gridCoord = gridCoord;
	this.screenCoord = screenCoord;
	this.gridSpace = gridSpace;
	this.trackSpacing = trackSpacing;
	occupied = new boolean[trackSpacing];
	settings = appContext.getConfig();
}

/**
 *
 *	Picks the line for the next track; if that line is taken the
 *	first free one is used.
 *
 */

protected int
allocateLine() {
	// The track count times three display values, truncated to int, wraps into 0..trackSpacing-1.
	// For example, 2 tracks with a settings product of 3 and 4 lines give 6 % 4 = 2. trackSpacing
	// must be positive or the remainder throws ArithmeticException.
	int trackNumber = (int)(tracks.size()*settings.getLineWidth()*settings.getFloat(100)*settings.getFlapStyle())%trackSpacing;
	com.elsalia.frac.core.Parameter compress = settings.getSetting("compress_graphics");
	// When compress_graphics accepts true, lines may overlap: the computed line is returned
	// without being checked or marked.
	if (!compress.accepts(Boolean.toString(true))) {
		if (occupied[trackNumber] == false) {
			occupied[trackNumber] = true;
		} else {
			// The preferred line is taken, so the lowest free line is used instead; once every
			// flag is set, the call throws.
			for(int index = 0, length = occupied.length; index<length; index++) {
			if (occupied[index] == false) {
				occupied[index] = true;
				return index;
			}
		    }
			throw new IndexOutOfBoundsException("There are no more free lines available: "+toString());
		}
	}
	return trackNumber;
}

public
String toString() {
	return "CommontTrack: gridCoord = "+gridCoord+" screenCoord = "+screenCoord+" gridSpace = "+gridSpace+" trackSpacing = "+trackSpacing;
}

final com.elsalia.frac.ui.diagram.model.ArrowHead
 createArrowHead(
	int direction, Point location, com.elsalia.frac.ui.diagram.model.Route route
) {
	int option = settings.getArrowStyle();
	// Style 1005 always returns the one shared PLAIN_ARROW. Style 1000 builds a new head on each
	// call, chosen by direction 0, 1 or 2. Any other style or direction throws
	// IllegalArgumentException.
	switch (option) {
case 1005: // Plain
	return PLAIN_ARROW;
	case 1000:
	switch(direction) {
		case 0:
		return new NorthArrowHead(location, route);
		case 1:
		return new TriangleArrowHead(location, route);
		case 2:
		return new SouthArrowHead(location, route);
		default:
		throw new IllegalArgumentException(
			"No ArrowHead for direction "+direction
		);
	  }
	  default:
	throw new IllegalArgumentException(
		"No ArrowHead for "+option
	);
	}
  }
}
