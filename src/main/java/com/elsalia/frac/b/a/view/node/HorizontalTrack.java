/*
 * Extends a route along a horizontal track. Each call claims a line with allocateLine and drops
 * straight to that line's screen y. If the track's grid row is the destination's row, the route
 * ends at handle 10 with an arrow head; otherwise one of the grid's input connectors continues it.
 */
package com.elsalia.frac.b.a.view.node;

import java.awt.Point;
import java.util.List;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.ui.diagram.model.Route;
import com.elsalia.frac.ui.diagram.model.Connector;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;

/**
 * A horizontal track along which routes are led to their nodes.
 */
final class HorizontalTrack extends CommonTrack {

	public HorizontalTrack(final AppContext context,
			final int gridY, final int screenY, final Layout grid,
			final int trackSpacing) {
		super(context, gridY, screenY, grid, trackSpacing);
	}

	/**
	 * Connects the specified route to the specified node using this track.
	 * 
	 * @param route the route to extend.
	 * @param destination
	 *            the node to which this track should connect.
	 */
	public void connect(final Route route, final Node destination) {
		
		final List points = route.getPoints();
		final Point source = (Point) points.get(points.size() - 1);
		// Each call claims its own offset, so routes sharing this track run on separate parallel
		// lines.
		int position = allocateLine();
		Point point = new Point((int) source.getX(), screenCoord + position);
		tracks.add(point);
		points.add(point);
		
		if (gridCoord == destination.getHeight()) {
			point = destination.getHandle(10).getPosition();
			// Keeping the y just reached makes the next leg horizontal before the final vertical
			// leg to the handle.
			position = (int) ((Point) points.get(points.size() - 1))
					.getY();
			Point waypoint = new Point((int) point.getX(), position);
			points.add(waypoint);
			tracks.add(waypoint);
			waypoint = new Point((int) point.getX(), (int) point.getY());
			points.add(waypoint);
			tracks.add(waypoint);
			route.setHead(createArrowHead(2, point, route));
			
		} else { 
			        		
			final Point lastOne = (Point) points.get(points.size() - 1);
			final Connector[] middleConnectors = gridSpace.getInputs();
			Connector target = null;
	
			// With 4 inputs and width 3, 3 + 1 >= 4 picks input 3, as input 4 would be out of
			// range. Otherwise the side of the last point the node lies on picks input width or
			// width + 1.
			if (destination.getWidth() + 1 >= middleConnectors.length) {
				target = middleConnectors[destination.getWidth()];
			} else if (destination.getScreenX() > lastOne.getX()) {
				target = middleConnectors[destination.getWidth()];
			} else {
				target = middleConnectors[destination.getWidth() + 1];
			}
			
			target.connect(route, destination);
		}
	}

	public String toString() {
		return "HorizontalTrack for node at " + gridCoord;
	}

}
