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
final class NorthArrowHead 
extends AbstractArrowHead {
   
    /**
     * Constructor marked a package-private so that objects can only
     * be created through the use of the factory.
     * 
     * @param position the position of the tip of this arrow head.
     * @param route the route to which this arrow head belongs.
     */
    NorthArrowHead(final Point position, final Route route) {
        super(position, route);
    }

    /**
     * Draws this arrow head as a filled triangle.
     */
    public void draw(final Graphics2D pen) {
    	
		// Draws a filled triangle with its tip at the route's position and its base to the left.
		// With a length of 10 the points are (x,y), (x-5,y-5), (x-5,y+5), (x,y).
		final Renderer renderer = context.getPresenter().getCanvas();
		final Dimension size = renderer.getNodeSize(owner.getStart());
		// The size follows the start node's on-screen height, truncated to an integer. With an odd
		// length such as 11 the base runs from y-5 to y+6.
		final int length = (int) (size.getHeight() / 5);
    	
        final Polygon arrowHead = new Polygon();
        int x = (int) position.getX();
        int y = (int) position.getY();
        // The tip is converted to screen coordinates before the offsets, so the offsets are screen
        // pixels.
        x = renderer.toScreenX(x);
        y = renderer.toScreenY(y);
        arrowHead.addPoint(x, y);
        x -= length / 2;
        y -= length / 2;
        arrowHead.addPoint(x, y);
        y += length;     
        arrowHead.addPoint(x, y);
        y -= length;
        x += length / 2;
        y += length / 2;
        arrowHead.addPoint(x, y);
        fill(pen, arrowHead);
    }
    
}
