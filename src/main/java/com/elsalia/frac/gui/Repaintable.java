/*
 * Display contract: repaint may run on a mouse press, update on release.
 */
package com.elsalia.frac.gui;

interface Repaintable {
	void repaint();

	void update();
}
