/*
 * Repaintable whose repaint and update both do nothing.
 */
package com.elsalia.frac.gui;

final class NoOpLifecycle implements Repaintable {

	public final void repaint() {
	}

	public final void update() {
	}

}
