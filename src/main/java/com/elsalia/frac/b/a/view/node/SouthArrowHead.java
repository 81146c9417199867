package com.elsalia.frac.b.a.view.node;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;

import com.elsalia.frac.ui.diagram.model.Route;
import com.elsalia.frac.ui.diagram.model.Renderer;

/**
 * A facility to display arrow heads required to connect the
 * icons (or nodes which represent the objects to the user) used in
 * diagrams of the mathematical structure.
 */
final class SouthArrowHead extends AbstractArrowHead {

	/**
	 * Constructor marked a package-private so that objects can only be created
	 * through the use of the factory.
	 * 
	 * @param position
	 *            the position of the tip of this arrow head.
	 * @param route
	 *            the route to which this arrow head belongs.
	 */
	SouthArrowHead(final Point position, final Route route) {
		super(position, route);
	}


	/**
	 * Draws a filled triangle with its tip at the route's position and its base below it. With a
	 * length of 10 the points are (x,y), (x-5,y+5), (x+5,y+5), (x,y).
	 */
	public void draw(final Graphics2D pen) {
		
		final Renderer renderer = context.getPresenter().getCanvas();
		final Dimension size = renderer.getNodeSize(owner.getStart());
		// The size follows the start node's on-screen height with integer truncation, so a height
		// of 54 gives a length of 10. With an odd length such as 11 the base runs from x-5 to x+6.
		final int length = (int) (size.getHeight() / 5);
    	
		final Polygon arrowHead = new Polygon();
		int x = (int) position.getX();
		int y = (int) position.getY();
		// The tip is converted to screen coordinates before the offsets are applied, so the
		// offsets are in screen pixels.
		x = renderer.toScreenX(x);
		y = renderer.toScreenY(y);
		arrowHead.addPoint(x, y);
		y += length / 2;
		arrowHead.addPoint(x - length / 2, y);
		x += length;
		arrowHead.addPoint(x - length / 2, y);
		x -= length;
		arrowHead.addPoint(x, y - length / 2);
		fill(pen, arrowHead);
	}

}
