package com.elsalia.frac.ui.diagram.model;

import java.awt.event.MouseEvent;

/**
 *
 *	This is an interface for Java Swing mouse listener callbacks
 *	for mouse events on messages.
 *
 */
public abstract interface MessageMouseListener {
	/**
	 * Called with the label of the message and the Swing event.
	 */
	public void onMessageMouse(String messageLabel, MouseEvent e);
}
