package com.elsalia.frac.b.a.view.node;

/**
 *
 *	<p/>
 *	Objects that can be refreshed.
 *
 */
interface Refreshable {
	/**
	 * Implementations bring their own state up to date.
	 */
	public abstract void refresh();
}
