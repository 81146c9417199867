package com.elsalia.frac.ui.diagram.model;

import com.elsalia.frac.core.Unit;

import java.awt.Graphics2D;

/**
 *
 *	A unit that can draw itself.
 *
 */
public interface
Drawable extends Unit {
/**
 * Draws this unit onto the given graphics context.
 */
public abstract void
draw(Graphics2D g);
}
