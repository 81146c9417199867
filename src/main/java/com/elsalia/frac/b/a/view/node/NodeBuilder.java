package com.elsalia.frac.b.a.view.node;

import com.elsalia.frac.core.Unit;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.ui.diagram.model.Route;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;

/**
 * A facility for creating the nodes of a layout and the routes
 * that connect them.
 */

interface NodeBuilder extends Unit {

	/**
	 * Builds a node, associating it with the specified data element.
	 * 
	 * @param host
	 *            the layout to which the object is to belong.
	 * @param file
	 *            the data element to be contained in the object.
	 * @param lineIndex
	 *            the index of the line to which the node contained by the
	 *            object is to belong.
	 * @param gridY
	 *            the grid row of the node contained by the object.
	 * @param rowGap
	 *            the row gap currently being employed by the grid.
	 * @param verticalGap
	 *            the column gap currently being employed by the grid.
	 * @param context
	 *            the application context in which the node is to be created.
	 * @param grid
	 *            the layout strategy (interior) to be employed by the node
	 *            instance.
	 * @return a node associated with the specified file.
	 */
	Node createNode(
			final Layout host,
			final SourceFile file, final int lineIndex,
			final int gridY, final int rowGap,
			final int verticalGap, final AppContext context,
			final Layout grid);

	/**
	 * Builds an edge between two nodes.
	 * 
	 * @param first
	 *            the starting node of the edge.
	 * @param second
	 *            the finishing node of the edge.
	 * @param context
	 *            the application context in which the edge is to be created.
	 * @return an edge between the nodes specified.
	 */
	Route connect(
			final Node first,
			final Node second, final AppContext context);

	/**
	 * Tells whether the specified node is to be placed in the layout.
	 * 
	 * @param target
	 *            the node in question.
	 * @return <code>true</code> iff the node can be placed.
	 */
	boolean canPlace(final Node target);

}
