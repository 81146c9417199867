package com.elsalia.frac.b.a.view.node;

import java.awt.Graphics2D;
import java.awt.Point;

import com.elsalia.frac.ui.diagram.model.Route;
import com.elsalia.frac.ui.diagram.model.ArrowHead;

/**
 * An arrow head which draws nothing.
 */
final class NullEdge extends AbstractArrowHead {

	/**
	 * The only instance of this class.
	 */
	private static final ArrowHead instance = new NullEdge(null, null);

	/**
	 * Private constructor; the only instance is created by this class.
	 * 
	 * @param position
	 *            ignored.
	 * @param route
	 *            ignored.
	 */
	private NullEdge(final Point position, final Route route) {
		// Both arguments are ignored, and the superclass always receives nulls.
		super(null, null);
	}

	/**
	 * Returns an instance of this class.
	 * 
	 * @return a reference to an instance of this class.
	 */
	static ArrowHead getInstance() {
		// The same shared instance is returned on every call, so any number of routes can hold it.
		return instance;
	}

	/**
	 * Draws nothing.
	 * 
	 * @param pen
	 *            the <code>Graphics2D</code> object with which to draw.
	 */
	public void draw(final Graphics2D pen) {
		// Nothing is drawn, so a route given this head shows only its line.
		;
	}

}
