/*
 * Extends a route along a vertical track. It claims a line with allocateLine and moves sideways to
 * that line's screen x at the route's current y. A track one grid column past the destination ends
 * the route at handle 15, and a track in the destination's own column ends it at handle 20, each
 * with its own arrow head kind. Any other track hands the route to the grid's output connector for
 * the destination's row. Each added point goes into both the route and tracks.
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
 * A vertical track along which routes are led to their nodes.
 */
final class VerticalTrack extends CommonTrack {

	public VerticalTrack(final AppContext context, final int gridX, final int screenX, final Layout grid, final int trackSpacing) {
		super(context, gridX, screenX, grid, trackSpacing);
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
		int position = allocateLine();
		Point point = new Point(screenCoord + position, (
			int) source.getY());				
		points.add(point);
		tracks.add(point);
		// With destination width 2, track 3 takes this branch to handle 15, while track 2 takes
		// the next branch to handle 20.
		if (gridCoord == destination.getWidth() + 1) {
			point = destination.getHandle(15).getPosition();
			// The route stays on this track's line x down to the handle's y, then a horizontal leg
			// reaches the handle.
			position = (int) ((Point) points.get(points.size() - 1)).getX();
			Point waypoint = new Point(position, (int) point.getY());
			points.add(waypoint);
			tracks.add(waypoint);
			waypoint = new Point((int) point.getX(), (int) point.getY());
			points.add(waypoint);
			tracks.add(waypoint);
			route.setHead(createArrowHead(1, point, route));
		} else if (gridCoord == destination.getWidth()) {			
			point = destination.getHandle(20).getPosition();
			position = (int) ((Point) points.get(points.size() - 1)).getX();
			Point waypoint = new Point(position, (int) point.getY());
			points.add(waypoint);	
			tracks.add(waypoint);
			waypoint = new Point((int) point.getX(), (int) point.getY());
			points.add(waypoint);
			tracks.add(waypoint);
			route.setHead(createArrowHead(0, point, route));			
		} else {
			Connector target = null;
			// Outputs are indexed by grid row, so a route from a farther column is passed to the
			// connector on the destination's row.
			target = gridSpace.getOutputs()[destination.getHeight()];
			if (target == null) {
				System.out.println ("VertTrack - shite!: destination.getGridY = " + destination.getHeight()); 
			}
			target.connect(route, destination);		
		}
	} 
	
	public String toString() {
		return "VerticalTrack at screenCoord x = " + screenCoord + " and " +
				"at grid x = " + gridCoord;
	}

}
