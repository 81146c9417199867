/*
 * Places the visible children of the root node's element in a fixed grid, row by row, then
 * positions and draws them. layoutNodes filters the children and splits them into rows in
 * nodeLines, giving each an ElementNode with grid coordinates. reposition turns row and column
 * into screen points taken from the root node, and draw paints the rows in order. rootNode must be
 * set before layoutNodes runs, and layoutNodes must run before draw, reposition or toString, which
 * all read nodeLines.
 */
package com.elsalia.frac.b.a.view.node;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.ui.diagram.model.Node;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 *  This Layout does not allow folding or moving of nodes in any way.
 *  They are fixed in a grid that may overlap.
 *
 *
 */

final class
FixedGrid extends GridBase {



	public
	FixedGrid(final AppContext appContext) {
		context = appContext;
		metrics = appContext.getConfig();
	}


	public final void
	layoutNodes(final Project root) {
		// rootNode must already be set, as it supplies the children laid out here.
		final SourceFile fractal = rootNode.getElement();
		final List nodes = fractal.getChildren();

		List filteredNodes = new ArrayList();

		for(int index = 0, size = nodes.size(); index<size; index++) {
			final SourceFile element = (SourceFile)nodes.get(index);
			if (!element.isVisible()) {
				continue;
			} else {
				filteredNodes.add(element);
			}
		}

		// The visible elements then pass through the inherited filterElements, which may narrow
		// the list further.
		filteredNodes = filterElements(filteredNodes);
		final int max = root.getSize();

		// Columns per row come from the square root of the project size, not of the filtered
		// count; a size of 10 gives maxCols 3. A size below 1 gives 0, and the division below then
		// throws ArithmeticException.
		int maxCols = (int)Math.sqrt(max);

		int column = 0;
		int x = 0, y = 0;
		// Sizing by count/maxCols+1 always leaves enough rows, because each row takes maxCols+1
		// nodes.
		nodeLines = new ArrayList[((filteredNodes.size())/maxCols) + 1];
		for(int index = 0, size = nodeLines.length; index<size; index++) {
			nodeLines[index] = new ArrayList();
		}

		final int screenY = (int)metrics.getFloat(203);
		final int screenX = (int)metrics.getFloat(202);

		int rowNumber = 0;

		/* allocate unique x, y grid coords to each node (no line info yet) */
		for(int index = 0, size = filteredNodes.size(); index<size; index++) {
			final SourceFile element = (SourceFile)filteredNodes.get(index);

			// Each node gets its own new FixedGrid as its child layout.
			final ElementNode node = new ElementNode(this, element, x, y, screenX, screenY, context, new FixedGrid(context));
			nodeLines[rowNumber].add(node);
			column++;
			x++;
			// A row wraps only after column passes maxCols, so each row holds maxCols+1 nodes.
			// With maxCols 3 and 8 nodes, rows 0 and 1 take four each and row 2 stays empty.
			if (column > maxCols) {
				column = 0;
				rowNumber++;
				x = 0;
				y++;
			}
		}
	}

	public final String
	toString() {
		return "FixedGrid - nodeLines length: "+nodeLines.length+" "+Arrays.asList(nodeLines);
	}


	public final void
	draw(final Graphics2D g) {
		final int elementWidth = (int)metrics.getFloat(203);
		for(int row = 0, rows = nodeLines.length; row<rows; row++) {
			for(int index = 0, nodes = nodeLines[row].size(); index<nodes; index++) {
				final Node n = (Node)nodeLines[row].get(index);
				n.draw(g, elementWidth);
			}
		}
	}

	public final void
	reposition() {
		final int elementWidth = (int)metrics.getFloat(203);
		final int doubleWidth = elementWidth<<1;
		// The top is the root's screen Y plus a third of its grid Y, using integer division.
		final int height = rootNode.getScreenY()+((rootNode.getY())/3);

		int spacing = -1;

		for(int row = 0, rows = nodeLines.length; row<rows; row++) {
			final List line = nodeLines[row];
			// Spacing is computed once, from the first non-empty row, and reused for every row. It
			// is the root's X minus twice the element width, divided by that row's node count: X
			// 500, width 50 and 4 nodes give (500-100)/4 = 100.
			if (spacing == -1 && line.size() != 0) {
 				spacing = (rootNode.getX()-(doubleWidth))/(line.size());
			}
			for(int index = 0, size = line.size(); index<size; index++) {
				Node node = (Node)line.get(index);
				// Each row sits two element widths below the one before, so row 2 with width 50 is
				// 200 below the top.
				node.setPosition(new Point((rootNode.getScreenX()+doubleWidth)+(index*spacing), (height+(row<<1)*elementWidth)));
			}
	  	}
	}
	
}
