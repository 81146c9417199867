package com.elsalia.frac.ui.diagram.model;

import com.elsalia.frac.core.AppContext;

import java.awt.Graphics2D;

/**
 *
 *	Paints a node at a given position.
 *
 */
public interface
Painter {
	/**
	 * The node is drawn with its top-left corner at left, top.
	 */
	void paint(Graphics2D g, Node n, int left, int top, int elementWidth);
	void configure(AppContext context);
}
