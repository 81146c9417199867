/*
 * Fills a triangle whose tip is the head's position mapped to the screen, with its back edge to
 * the right. Its size is one fifth of the start node's height as the renderer reports it; a height
 * of 50 gives 10, so the back edge spans 10 pixels at x+5.
 */
package com.elsalia.frac.b.a.view.node;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;

final class TriangleArrowHead extends AbstractArrowHead {

TriangleArrowHead(Point position, com.elsalia.frac.ui.diagram.model.Route route) {
	super(position, route);
}

public final void
draw(final Graphics2D g) {
	final com.elsalia.frac.ui.diagram.model.Renderer renderer = context.getPresenter().getCanvas();
	final int size = (int)(renderer.getNodeSize(owner.getStart())).getHeight()/5;

	final Polygon p = new Polygon();
	final int screenX = renderer.toScreenX((int)position.getX());
	final int screenY = renderer.toScreenY((int)position.getY());

	// Tip
	p.addPoint(screenX, screenY);

	// Top
	p.addPoint(screenX+(size/2), screenY-(size/2));

	// Bottom
	p.addPoint(screenX+(size/2), screenY-(size/2)+size);

	// Point again
	p.addPoint(screenX, screenY);

	fill(g, p);
}
}
