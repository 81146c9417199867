package com.elsalia.frac.b.a.view.node;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.ui.diagram.model.ArrowHead;
import com.elsalia.frac.ui.diagram.model.ColorScheme;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.ui.diagram.model.Renderer;
import com.elsalia.frac.gui.FractalWindow;

/**
 * A class that covers the features of an edge of a diagram which displays
 * the structure, node by node.
 */
final class Route implements com.elsalia.frac.ui.diagram.model.Route, Comparable {

	/**
	 * Holds the arrow head for this object.
	 */
	private ArrowHead overlay = null;

	/**
	 * A reference to the starting fractal for this object.
	 */
	private Node start = null;

	/**
	 * A reference to the finishing fractal for this object.
	 */
	private Node end = null;

	/**
	 * The colour configuration of the context.
	 */
	private DisplaySettings colours = null;

	/**
	 * A reference to the application scheme used to display the diagram.
	 */
	private FractalWindow theme = null;

	/**
	 * The points of this route.
	 */
	private List points = new ArrayList();

	/**
	 * Creates a route between the specified nodes.
	 * 
	 * @param start
	 *            a reference to the starting fractal for this object.  
	 * @param end
	 *            a reference to the finishing fractal for this object.
	 * @param context 
	 * 			  the application context.
	 */  
	public Route(final Node start, final Node end, final AppContext context) {
		super();
		this.start = start;
		this.end = end;
		// The theme and colour configuration are read once, here, and kept for the life of the
		// route.
		theme = DiagramContext.getInstance().getDiagram();
		colours = context.getConfig();
	}

	/**
	 * Retrieves the list of points on the route between the start and finish
	 * points.
	 * 
	 * @return the list of points on the route between the start and finish
	 *         points.
	 */
	public List getPoints() {
		// The live list is returned, not a copy. Tracks append to it directly to extend the route.
		return points;
	}

	/**
	 * Draws the visible parts of the route and, if any part is visible, its
	 * arrow head.
	 * 
	 * @param pen the <code>Graphics2D</code> object with which to draw.
	 */
	public void draw(final Graphics2D pen) {
		// A route with no points draws nothing, not even its arrow head.
		if (points.size() == 0) {
			return;
		}
		final Renderer renderer = DiagramContext.getInstance().getPresenter().getCanvas();
		Point point = (Point) points.get(0);
		int screenXOne = (int) point.getX();
		int screenYOne = (int) point.getY();
		screenXOne = renderer.toScreenX(screenXOne);
		screenYOne = renderer.toScreenY(screenYOne);
		final GeneralPath trace = new GeneralPath();
		trace.moveTo(screenXOne, screenYOne);
		boolean drawTrack = false;
		final int length = points.size();
		for (int index = 1; index < length; index++) {
			point = (Point) points.get(index);
			int screenXTwo = (int) point.getX();
			int screenYTwo = (int) point.getY();
			screenXTwo = renderer.toScreenX(screenXTwo);
			screenYTwo = renderer.toScreenY(screenYTwo);
			// Each segment is tested for visibility on its own. A hidden segment becomes a moveTo,
			// so the path carries on from its end point without drawing it.
			if (renderer.isVisible(screenXOne, screenYOne, screenXTwo,
					screenYTwo)) {
				trace.lineTo(screenXTwo, screenYTwo);
				drawTrack = true;
			} else {
				trace.moveTo(screenXTwo, screenYTwo);
			}
			// The end of each segment becomes the start of the next, whether or not the segment
			// was drawn.
			screenXOne = screenXTwo;
			screenYOne = screenYTwo;
		}
		// The head and the line are drawn only if at least one segment was visible. The head is
		// drawn first, so the line is painted over it.
		if (drawTrack) {
			if (overlay != null) {
				overlay.draw(pen);
			}
			final ColorScheme scheme = theme.getStatus();
			pen.setColor(scheme.getBlendedColor(start, end));
			pen.draw(trace);
			// Returns the pen to the configured colour at index 1 once the blended route colour
			// has been used.
			pen.setColor(colours.getColor(1));
		}
	}

	/**
	 * The <code>Comparable</code> interface. Routes are ordered by the value
	 * of their <code>getLength</code> method.
	 */
	public int compareTo(final Object object) {
		// Routes are compared only by getLength, so routes to different nodes can compare equal.
		// The argument must be a Route, or the cast throws ClassCastException.
		final int position = ((com.elsalia.frac.ui.diagram.model.Route) object).getLength();
		if (getLength() > position) {
			return 1;
		} else if (getLength() < position) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the length of a route: 0 if the finishing node is draggable,
	 * 2 if its element has more than one child, otherwise 1.
	 * 
	 * @return the length of a route between the start and finish points.
	 */
	public int getLength() {
		final int result;
		// A non-draggable end whose element has three children gives 2. With no children or one
		// child it gives 1.
		if (end.isDraggable()) {
			result = 0;
		} else {
			final List children = end.getElement().getChildren();
			if (children.size() > 1) {
				result = 2;
			} else {
				result = 1;
			}
		}
		return result;
	}

	/**
	 * Adds the arrow head to the edge drawn.
	 * 
	 * @param head
	 *            the head for the edge drawn.
	 */
	public void setHead(final ArrowHead head) {
		overlay = head;
	}

	/**
	 * Returns the starting node.
	 *
	 * @return the starting node.
	 */
	public Node getStart() {
		return start;
	}

	/**
	 * Returns the finishing node.
	 *
	 * @return the finishing node.
	 */
	public final Node getEnd() {
		return end;
	}

}
