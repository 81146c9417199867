/*
 * A shared Refreshable whose refresh does nothing, for places that need a refresher with no work.
 */
package com.elsalia.frac.b.a.view.node;

final class
NoOpRefresher implements Refreshable {
	private static final Refreshable INSTANCE = new NoOpRefresher();

	private
	NoOpRefresher() {}

	public static Refreshable getInstance() {
		return INSTANCE;
	}

	public final void refresh() {
		// empty implementation
	}
}
