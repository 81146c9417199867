package com.elsalia.frac.b.a.view.node;

import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.gui.FractalWindow;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton layout that puts the visible files of a project into a near-square grid, filling rows
 * left to right in chunks of columnCount nodes.
 */
final class CompactGrid extends GridBase {
    private static final Layout instance = new CompactGrid();

    private CompactGrid() {}

    static Layout getInstance() {
        return instance;
    }

    /**
     * Convert the passed data model into a grid of nodes, and position these nodes over
     * the graphics space.
     */
    public final void layoutNodes(final Project state) {

        // Sized from all paths, visible or not; layoutLine only adds the visible files to it.
        nodeMap = new HashMap(state.getPaths().size());

        final List elements = visibleElements(state);
        // For 10 visible files lineCount gives (int) sqrt(10) + 1 = 4, so the rows hold 4, 4 and 2
        // nodes.
        final int columns = lineCount(elements);
        final int lines = lineCount(elements);

        final FractalWindow layout = DiagramContext.getInstance().getDiagram();
        final int windowHeight = layout.getImageWidth();
        final int windowWidth = layout.getImageHeight();

        if (windowHeight == 0 || windowWidth == 0) {
            new Rectangle(lines, lines);
        } else {
            final int height = lines * (windowHeight / windowWidth);
            final int width = lines * (windowWidth / windowHeight);
            new Rectangle(height, width);
        }

        // nodeSize must be set before layoutLines, which uses it for each node's width and
        // spacing.
        nodeSize = computeWidth(state);

        final List tmp = new ArrayList();
        // columnCount must be set before computeMaxCrossings and createArrows, which size arrays
        // from it.
        columnCount = columns;

        layoutLines(elements, state, columnCount , tmp);
        // nodeLines must be filled before computeMaxCrossings, which sizes its row counters from
        // nodeLines.length and walks every node.
        nodeLines = toListArray(tmp);

        final int crossings = computeMaxCrossings();

        final Parameter compressor = metrics.getSetting("compress_graphics");
        // With compression on, spacing is a fixed 10 whatever the number of crossings.
        if (compressor.accepts(Boolean.toString(true))) {
            nodeSpacing = 10;
        } else {
            // Example: a flap style of 1.5 with 4 crossings gives a flapSize of 6 and a spacing of
            // 12, before the scaling below.
            final int flapSize = (int) (metrics.getFlapStyle() * crossings);

            final int NUMBERNODESBETWEENARROWS = 2;
            nodeSpacing = (NUMBERNODESBETWEENARROWS * flapSize);

            nodeSpacing = (int) (nodeSpacing * metrics.getFloat(100));
        }

        // Only the vertical offset of the root node is held to the minimum spacing.
        final int minimumSpacing = atLeastMinimum(nodeSpacing);

        // Every other node is placed relative to the root, so the root must be positioned before
        // layoutAllLines.
        rootNode.setPosition(new Point(nodeSize + nodeSpacing, minimumSpacing));

        // layoutAllLines sets rowGap, verticalGap and the node screen positions that createArrows
        // reads, so this order must hold.
        layoutAllLines(nodeSpacing);
        createArrows(nodeSpacing);
        updateNodes();

        // Only when tooltips are shown does this grid's own refresh build the routes; otherwise
        // the shared noRefresh delegate is used.
        delegate = (metrics.isShowTooltip()) ? this : noRefresh;
        delegate.refresh();
    }

    /**
     * Splits the elements into consecutive chunks of columns nodes, the last chunk possibly
     * shorter; 10 elements with 4 columns give [0,4), [4,8) and [8,10). An empty list gives no
     * rows.
     */
    private void layoutLines(final List elements,
                             final Project state,
                             final int columns,
                             final List tmp) {

        int start = 0;

        int lineIndex = 0;

        if (elements.size()>0) {

            // The loop also runs when start equals the size, which yields an empty sublist; the
            // size check below skips it.
            while(start <= elements.size()) {

                final int chunk = columns;
                final int finish = start + chunk;

                List grouping = null;

                if (finish > elements.size()) {
                    grouping = elements.subList(start,elements.size());
                } else {
                    grouping = elements.subList(start,finish);
                }

                if (grouping.size() > 0) {
                    List row = new ArrayList();
                    layoutLine(grouping, row, columns, lineIndex, state);
                    tmp.add(row);
                }

                start += columns;
                lineIndex++;
            }
        }
    }

    /**
     * Copies the collected rows into an array; each entry must be a List.
     */
    private static List[] toListArray(final List list) {

        final int size = list.size();
        final List[] results = new ArrayList[size];
        final int len = results.length;

        for (int i = 0; i < len; i++ ) {
            results[i] = (List)list.get(i);
        }
        return results;
    }

    /**
     * Calculate the maximum number of elements that should be present on any path in the grid.
     * This methods uses the square root of the number of elements to ensure that the resultant
     * grid is the same number of elements wide as it is high.
     *
     * @param state List The elements to compute the size of a path from.
     * @return int The estimated line length for the passed elements.
     */
    private static int lineCount(final List state) {
        // Zero or one element returns the size unchanged; otherwise floor(sqrt(n)) + 1, so 9 gives
        // 4 and 16 gives 5, never more than n.
        return (state.size() > 1)? ((int) Math.sqrt(state.size()))+1: state.size();
    }

    /**
     * Keeps only name spaces whose isVisible is true, in the order of getElements.
     */
    private static List visibleElements(final Project state) {

        final List elements = new ArrayList();
        final List mixedvisibility = state.getElements();
        final int size = mixedvisibility.size();

        for (int i = 0; i < size; i++) {
            final SourceFile f = (SourceFile)mixedvisibility.get(i);
            if (f.isVisible()) {
                elements.add(f);
            }
        }
        return elements;
    }


    /**
     * Create a Node for each element in the passed List and add the nodes to the passed line.
     *
     * @param elements List The List containing the elements for which a grid row should be created.
     * @param line List The List to place the generated nodes into.
     * @param columns int The number of columns in the grid.
     * @param lineIndex int The grid row to place the nodes in.
     * @param state Project The data model that each node lays out.
     */
    private void layoutLine(final List elements, final List line, final int columns, final int lineIndex, final Project state) {

        final int elementCount = elements.size();
        // Integer column stride: a full row gets 1, while 2 nodes in 4 columns get 2, so they sit
        // at x = 0 and 2. The caller never passes an empty row.
        final int round = (columns / elementCount);

        int width = nodeSize;
        int spacing = (int) (nodeSize * metrics.getScale());
        int projectLineNum = lineIndex;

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
            // Each node lays out its own contents against the same project before it joins the
            // row.
            locator.layoutNodes(state);
            line.add(node);

            // computeMaxCrossings and refresh find a dependent's node only through this map.
            nodeMap.put(element, node);
        }
    }

    /**
     * Return a textual representation of this grid for display in the debugger.
     *
     * @return String An overview of this grid.
     */
    public final String toString() {
        return "CompactGrid - nodeLines length: " + nodeLines.length;
    }
}
