package com.elsalia.frac.b.a.view.node;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *	A handle on a node that routes attach to. The routes are spread
 *	over a fixed number of lines.
 *
 */
abstract class Track extends Object implements com.elsalia.frac.ui.diagram.model.Handle {
protected int screenX = 0;
protected int screenY = 0;
protected int lineCount = 0;
protected com.elsalia.frac.ui.diagram.model.Node node = null;
protected com.elsalia.frac.options.DisplaySettings settings = null;
protected List points = new ArrayList();
protected com.elsalia.frac.ui.diagram.model.Connector connector = null;

/**
 * One flag per line, sized trackSize; set when a route takes that line.
 */
protected boolean[] occupied = null;
// Set once every line has been taken
protected boolean exhausted = false;

Track(
	final com.elsalia.frac.core.AppContext appContext,
	final com.elsalia.frac.ui.diagram.model.Node n,
	final int trackSize
) {
	settings = appContext.getConfig();

	node = n;
	screenX = n.getScreenX();
	screenY = n.getScreenY();
 	// Must be above zero: nextFreeLine takes a modulo by lineCount.
 	lineCount = trackSize;
	occupied = new boolean[trackSize];
}

public final void connect(final com.elsalia.frac.ui.diagram.model.Route route, final com.elsalia.frac.ui.diagram.model.Node to) {
	final List elementPoints = route.getPoints();
	// A route's first point is always this handle's position, which getPosition records in this
	// handle; it is added to the route.
	if (elementPoints.size()==0) {
		final Point p = getPosition();
		elementPoints.add(p);
	}
	// A route back to its own node gets the position a second time and never reaches connector.
	if (to.equals(node)) { // self reference
		final Point p = getPosition();
		elementPoints.add(p);
		return;
	}
	// connector is null unless set elsewhere, and any route to another node goes through it.
	connector.connect(route, to);
}

public final void
setPosition(Point point) {
	screenX = (int)(point).getX();
	screenY = (int)(point).getY();
}

protected
int
nextFreeLine() {
 	// getFloat is truncated before multiplying: line width 2, float 1.5 and flap style 3 give 2 *
 	// 1 * 3 = 6; with 4 points and 10 lines the track is 24 % 10 = 4.
 	int spacing = settings.getLineWidth()*(int)settings.getFloat(100)*settings.getFlapStyle();
	final int trackNumber = (points.size()*spacing)%lineCount;

	com.elsalia.frac.core.Parameter compress = settings.getSetting("compress_graphics");

	// Occupancy is tracked only with compression off and before every line is taken; otherwise
	// lines may be shared.
	if (
		!compress.accepts(Boolean.toString(true)) &&
		exhausted == false
	) {
		if (occupied[trackNumber] == false) {
			occupied[trackNumber] = true;
		} else {
			return allocateLine(trackNumber);
		 }
	}
	return trackNumber;
}

protected final int
allocateLine(int track) {
	int length = occupied.length;
	for(int index = 0; index<length; index++) {
		if (occupied[index] == false) {
			occupied[index] = true;
			return index;
		}
	}
	// Once every line is taken the requested line is returned anyway, and later calls stop
	// tracking occupancy.
	exhausted = true;
	return track;
}

}
