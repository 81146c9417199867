package com.elsalia.frac.b.a.view.node;

import java.awt.Point;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.ui.diagram.model.Node;

/**
 * The track along the southern side of a node.
 */
final class SouthernEdge extends Track {

	public SouthernEdge(AppContext context, Node node, int gridX) {
		super(context, node, gridX);
	}

	/**
	 * Creates the next point on this edge and records it.
	 * 
	 * @return the new point.
	 */
	public Point getPosition() {
		// Every call records another point in points, so calling it just to read the position
		// still adds to the edge.
		int x = screenX + nextFreeLine();
		Point result = new Point(x, screenY + node.getY());
		points.add(result);
		return result;
	}

	/**
	 * Takes the connector from the outputs of the node's parent layout, at the
	 * node's row.
	 */
	public void updateConnector() {
		// The node's height is used as an index into the outputs array, so it must be less than
		// that array's length.
		connector = node.getParentLayout().getOutputs()[node.getHeight()];
	}

	public String toString() {
		return "SouthernEdge for node " + node;
	}

}
