package com.elsalia.frac.ui.diagram.model;

import java.awt.event.MouseEvent;

/**
 *
 *	This is an interface for Java Swing mouse listener callbacks
 *	for mouse events on Nodes.
 *
 */
public abstract interface NodeMouseListener {
	/**
	 * Called with the node under the mouse and the Swing event.
	 */
	public void onNodeMouse(Node n, MouseEvent e);
}
