package com.elsalia.frac.b.a.view.node;

import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * NarrowingGrid lays out one grid row for each line of files in the passed Project.
 *
 */
final class NarrowingGrid extends GridBase {

    private static final Layout instance = new NarrowingGrid();

    private NarrowingGrid() {}

    static Layout getInstance() {
        return instance;
    }

    /**
     * Create a layout for a passed flattened data model.
     *
     * @param state Project The data model to generate a view for.
     */
    public final void layoutNodes(final Project state) {

        nodeMap = new HashMap(state.getPaths().size());
        // One grid row for each line of files the project reports.
        nodeLines = new ArrayList[state.getFileCount()];

        // The longest line sets columnCount, which layoutLine divides by the row length and
        // computeMaxCrossings uses as the column count.
        columnCount = maxRowLength(state, nodeLines.length);
        nodeSize = computeWidth(state);

        for (int i = 0; i < nodeLines.length; i++) {
            // The row list is created before layoutLine runs, and layoutLine reads
            // nodeLines.length to invert the row index.
            nodeLines[i] = new ArrayList();
            layoutLine(state.getFilesAt(i), nodeLines[i], columnCount, i, state);

        }

        final int crossings = computeMaxCrossings();
        final int flapSize = (int) (metrics.getFlapStyle() * crossings);

        final int NUMBERNODESBETWEENARROWS = 2;
        nodeSpacing = (NUMBERNODESBETWEENARROWS * flapSize);

        nodeSpacing = (int) (nodeSpacing * metrics.getFloat(100));

        // Only the vertical offset of the root node is held to at least 5.
        int topOffset = nodeSpacing;
        if (topOffset < 5) {
            topOffset = 5;
        }

        rootNode.setPosition(new Point(nodeSize + nodeSpacing, topOffset));
        layoutAllLines(nodeSpacing);
        createArrows(nodeSpacing);
        updateNodes();
        delegate = (metrics.isShowTooltip()) ? this : noRefresh;
        delegate.refresh();
    }

    /**
     * Create a Node for each element in the passed List and add the nodes to the passed line.
     *
     * @param elements List The List containing the elements for which a grid row should be created.
     * @param line List The List to place the generated nodes into.
     * @param columns int The number of columns in the grid.
     * @param lineIndex int The line of the data model that the elements come from.
     * @param state Project The data model that each node lays out.
     */
    private void layoutLine(final List elements, final List line, final int columns, final int lineIndex, final Project state) {

        final int elementCount = elements.size();
        // Spreads a short row across the full width: 3 files in 6 columns get x = 0, 2 and 4.
        final int round = (columns / elementCount);

        int width = nodeSize;
        int spacing = (int) (nodeSize * metrics.getScale());
        // Rows are inverted, so with 4 lines line 0 gets y = 3 and line 3 gets y = 0.
        int projectLineNum = (nodeLines.length - 1) - lineIndex;

        NodeBuilder builder = selectBuilder();
        
        for (int i = 0; i < elementCount; i++) {

            int x = i * round;
            int y = projectLineNum;

            final SourceFile element = (SourceFile) elements.get(i);

                Node node = builder.createNode(this,
                                element, x, y, spacing, width, context,
                                new FixedGrid(context));
            
            node.refresh();
            final Layout locator = node.getLayout();
            locator.layoutNodes(state);
            line.add(node);
            
            nodeMap.put(element, node);
        }
    }

    /**
     * Return a textual representation of this grid for display in the debugger.
     *
     * @return String An overview of this grid.
     */
    public final String toString() {
        return "NarrowingGrid - nodeLines length: " + nodeLines.length; 
    }
}
