package com.elsalia.frac.b.a.view.node;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.ui.diagram.model.Connector;
import com.elsalia.frac.ui.diagram.model.Drawable;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.ui.diagram.model.Renderer;
import com.elsalia.frac.ui.diagram.model.Route;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Filter;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The base grid, upon whom the various grid layout implementations are based.
 *
 */
abstract class GridBase implements Layout, Refreshable {

  /**
   * clear() does not reset this field, so it keeps the last layout's value until layoutNodes
   * assigns it again.
   */
  int nodeSpacing = 10;
  
  private final static NodeBuilder defaultBuilder = NoExternalElementPresenter.getInstance();
  private final static NodeBuilder alternateBuilder = AllElementPresenter.getInstance();

    
    protected int width = 0;
    protected int height = 0;

    protected static final Refreshable noRefresh = NoOpRefresher.getInstance();

    //* The delegate that builds the routes once the layout is done. */
    protected Refreshable delegate = null;

    //* The routes between the nodes of this grid. */
    private List routes = new ArrayList();

    private Connector[] startArrows = new Connector[0];

    private Connector[] endArrows = new Connector[0];

    //* The lines of nodes in this grid. */
    protected List[] nodeLines = new List[0];

    protected AppContext context = null;
    protected DisplaySettings metrics = null;
    protected Map nodeMap = null;

    /**
     * Stays -1 until a subclass's layoutNodes sets it; arrays sized from it before then would have
     * a negative length.
     */
    protected int columnCount = -1;
    protected int nodeSize = 2;

    protected int verticalGap = 2;
    protected int rowGap = 2;

    //* The root node for this grid. */
    protected Node rootNode = null;

    private final DiagramContext viewContext = 
    DiagramContext.getInstance();

 
    /**
     * Mark the passed Node as the master from which all other Node objects in this Layout
     * should be computed.
     *
     * @param node Node The Node that references the root element in the data model.
     */
    public final void addNode(final Node node) {
        rootNode = node;
    }

    /**
     * Return to the point where this instance can accept another data model to compute
     * a layout for.
     */
    public final void clear() {

      context = AppContext.getInstance();
      metrics = context.getConfig();

        routes = new ArrayList();

        width = 0;
        height = 0;

        columnCount = -1;
        nodeSize = 2;

        verticalGap = 2;
        rowGap = 2;

        rootNode = null;

        nodeLines = new List[0];
    }

    /**
     * Compute the width for any Element icon from the size of the data model.
     *
     * @param state Project The collection object to compute the width for.
     * @return int the width for any Element icon.
     */
    protected final int computeWidth(final Project state) {

        final int L = 1;
        final int R = 1;

        filterElements(state.getPaths());

        final int size = state.getSize();
        // Example: 10 files give a length of 4; a base size of 5 doubled by the first shift is 10,
        // so the side is 40 and the second shift returns 80.
        final int length = (int) Math.sqrt(size) + 1;
        final int elementSide = length * (((int) metrics.getFloat(203)) << L);
        return elementSide << R;
    }

    /**
     * A file is kept only if every filter accepts it; with no filters every file is kept. Order is
     * preserved and a new list is returned.
     */
    protected final List filterElements(final List files) {

        Filter f = null;
        List filters = metrics.getSettingsView();
        List elements = new ArrayList();

        int length = files.size();
        SourceFile x = null;
        boolean shouldInclude = false;

        for (int i = 0; i < length; i++) {

            x = (SourceFile) files.get(i);
            shouldInclude = true;

            for (int j = 0, size = filters.size(); j < size; j++) {
                f = (Filter) filters.get(j);
                if (!f.accepts(x)) {
                    shouldInclude = false;
                    break;
                }
            }

            if (shouldInclude) {
                elements.add(x);
            }
        }
        return elements;
    }

    //--------------------------------------------------------------------------
    // Creation and Layout of the icons over the diagram.
    //--------------------------------------------------------------------------

    /**
     * Draw the background and every node of this grid into the passed graphic.
     *
     * @param g Graphics2D The graphic to paint the diagram structure into.
     */

    public void draw(final Graphics2D g) {

        final Drawable space = viewContext.getPresenter().getConnectionDrawer();
        // The background is painted first so that the nodes draw over it.
        space.draw(g);

        final int length = nodeLines.length;
        int iconSize = 0;
        Node node = null;
        List row = null;

        for (int i = 0; i < length; i += 1) {

            row = nodeLines[i];

            // Null or empty rows are skipped.
            if ((row != null) && (row.size() != 0)) {

                for (int j = 0, size = row.size(); j < size; j += 1) {

                    node = (Node) row.get(j);
                    iconSize = nodeSize;

                    // Invisible elements are drawn at the base icon size rather than nodeSize.
                    if (!node.getElement().isVisible()) {
                        iconSize = (int) metrics.getFloat(203);
                    }

                    node.draw(g, iconSize);
                }
            }
        }
    }

    /**
     * Calculate the number of dependencies that pass near any row or column in the grid.
     *
     * @return int The maximum number of common lines to build a line gap around for this grid.
     */
    protected final int computeMaxCrossings() {

        SourceFile dependent, element = null;

        Node one, two = null;

        final int verticalChanges[] = new int[columnCount];
        final int horizontalChanges[] = new int[nodeLines.length];

        final Iterator nodeIterator = nodeIterator();

        while (nodeIterator.hasNext()) {

            one = (Node) nodeIterator.next();
            element = one.getElement();
            final Set dependents = element.getTargets();

            for (final Iterator i = dependents.iterator(); i.hasNext();) {

                dependent = (SourceFile) i.next();
                two = (Node) nodeMap.get(dependent);

                // Count the routes by the relative position code of the two nodes.
                switch (one.compareTo(two)) {

                  case 10:
                    horizontalChanges[one.getHeight()]++;

                    // A column is counted only when the two nodes are on different rows. If the
                    // target is right of the source, its own column is counted; otherwise the
                    // column after it. At the last column the target's own column is used, and a
                    // column past the end is dropped.
                    if (two.getHeight() != one.getHeight()) {
                        if (two.getWidth() + 1 >= verticalChanges.length) {
                            if (two.getWidth() < verticalChanges.length) {
                                verticalChanges[two.getWidth()]++;
                            }
                        } else if (two.getWidth() > one.getWidth()) {
                            verticalChanges[two.getWidth()]++;
                        } else {
                            verticalChanges[two.getWidth() + 1]++;
                        }
                    }
                    break;

                  case 15:
                    // Uses the column after the source, or the source's own column when that would
                    // run past the end.
                    if (verticalChanges.length > one.getWidth() + 1) {
                        verticalChanges[one.getWidth() + 1]++;
                    } else {
                        verticalChanges[one.getWidth()]++;
                    }
                    horizontalChanges[two.getHeight()]++;
                    break;

                  case 20:
                    verticalChanges[one.getWidth()]++;
                    horizontalChanges[two.getHeight()]++;
                    break;

                  default:
                    break;
                }
            }
        }

        int count = 0;

        // Find the busiest lines.
        for (int i = 0, length = horizontalChanges.length; i < length; i++) {
            if (horizontalChanges[i] > count) {
                count = horizontalChanges[i];
            }
        }

        for (int i = 0, length = verticalChanges.length; i < length; i++) {
            if (verticalChanges[i] > count) {
                count = verticalChanges[i];
            }
        }

        return count;
    }

    /**
     * Intended to be called at the last stage of the grid creation, the various arrow head
     * positions are computed.
     *
     * @param nodeSpacing The spacing between the nodes.
     */
    protected final void createArrows(final int nodeSpacing) {

        int offset = 0;

        Node holder = null;
        int row = 0;
        List nodeRow = null;

        endArrows = new Connector[nodeLines.length];

        for (int i = 0, l = nodeLines.length; i < l; i++) {

            row = 0;
            nodeRow = nodeLines[i];

            // The first empty row ends the loop, so that row and every later one keep a null
            // connector.
            if (nodeRow.size() == 0) {
                break;
            }
            
            holder = (Node) nodeRow.get(row);
            
            // Places the row's connector half a rowGap below the first node, e.g. 15 pixels for a
            // rowGap of 30.
            offset = holder.getScreenY() + holder.getY() + rowGap / 2;
            endArrows[holder.getHeight()] = new HorizontalTrack(context,
                        holder.getHeight(), offset, this, nodeSpacing);
        }

        startArrows = new Connector[columnCount];

        for (int j = 0, l = startArrows.length; j < l; j++) {
            
            row = 0;
            nodeRow = longestLine();
            holder = (Node) nodeRow.get(j);
            // Places the column connector left of the node: screen x 100, verticalGap 8 and
            // spacing 12 give 84.
            offset = holder.getScreenX() - verticalGap / 2 - nodeSpacing;
         
            startArrows[j] = new VerticalTrack(context, 
                        holder.getWidth(), offset, this,  nodeSpacing);
        }
    }

    /**
     * Return the incoming connectors of this Layout.
     *
     * @return Connector An array of the incoming edges to the columns of this Layout.
     */
    public final Connector[] getInputs() {
        // Returns the internal array itself, so writes by a caller change this grid.
        return startArrows;
    }

    /**
     * Return the outgoing connectors of this Layout.
     *
     * @return Connector An array of the outgoing edges on the lines of this Layout.
     */
    public final Connector[] getOutputs() {
        return endArrows;
    }

    // Return the longest line in the grid.
    protected final List longestLine() {

        // An empty grid gives a fresh empty list, not a row of this grid.
        if (nodeLines.length == 0) {
            return new ArrayList();
        }

        int longest = 0;

        List holder = null;
        int size = 0;
        int length = nodeLines.length;

        for (int i = 0; i < length; i++) {
            holder = nodeLines[i];
            // The strict comparison makes ties go to the lowest-indexed line.
            if (holder.size() > size) {
                size = holder.size();
                longest = i;
            }
        }
        return nodeLines[longest];
    }

    //--------------------------------------------------------------------------
    // The Refreshable interface.
    //--------------------------------------------------------------------------

    /**
     * Build the routes from each node to the nodes of its targets.
     */
    public final void refresh() {

        List nodes = null;
        int length = nodeLines.length;

        for (int i = 0; i < length; i += 1) {

            nodes = nodeLines[i];

            final int size = nodes.size();

            for (int column = 0; column < size; column++) {

            Node node = (Node) nodes.get(column);
            final SourceFile element = node.getElement();
            final Collection dependents = element.getTargets();
            final GridBase grid = this;
            final NodeBuilder builder = selectBuilder();
            
            for (final Iterator it = dependents.iterator(); it.hasNext();) {
            
                final SourceFile dependent = (SourceFile) it.next();
                final Node to = (Node) grid.nodeMap.get(dependent);
                if (to == null) {
                  throw new IllegalArgumentException("How do I escalate to exterior grid space?");
                }
                if (!node.equals(to)){             
                    Route route = builder.connect(node, to, context);
                    grid.routes.add(route);
                }
            }
            }
        }
    }

    /** Refresh the icons in the Layout. */
    protected final void updateNodes() {

        int length = nodeLines.length;
        for (int i = 0; i < length; i++) {

            final List nodes = nodeLines[i];
            Node node = null;

            for (int j = 0, l = nodes.size(); j < l; j++) {
                node = (Node) nodes.get(j);
                node.invalidate();
            }
        }
    }

    //--------------------------------------------------------------------------
    // The Layout interface.
    //--------------------------------------------------------------------------

    /**
     * Return an Iterator object that will step over each Node in the Layout.
     *
     * @return Iterator An iterator over the nodes present in the grid.
     */
    public final Iterator nodeIterator() {
        return new TrackIterator(this);
    }

    /**
     * Return the length of the longest row of files in the data model.
     *
     * @param state Project The hierarchy to calculate the longest row length for.
     * @param baseLines int The number of lines to inspect.
     * @return The length for the longest row in this grid.
     */
    protected int maxRowLength(final Project state, final int baseLines) {

        int length = 0;
        List row = null;

        // Returns 0 when baseLines is 0.
        for (int i = 0; i < baseLines; i++) {
            row = state.getFilesAt(i);
            if (row.size() > length) {
                length = row.size();
            }
        }
        return length;
    }

    /**
     * Return the number of rows that this grid plots node instances of data model components
     * over.
     *
     * @return int The number of lines in this grid.
     */
    public final int getLineCount() {
        return nodeLines.length;
    }

    /**
     * Return the passed rows' worth of Node elements from this grid.
     *
     * @param line int The line to return the elements from (origin is zero).
     * @return List The nodes that appear on the passed line of this grid.
     */
    public final List getLine(final int line) {
        // An index outside 0 to getLineCount() - 1 throws ArrayIndexOutOfBoundsException.
        return nodeLines[line];
    }

    /** Place the computed visual Node objects for each element in the database. */
    protected final void layoutAllLines(final int nodeSpacing) {
        for (int i = 0; i < nodeLines.length; i++) {
            layoutRow(nodeLines[i], columnCount, i, nodeSpacing);
        }
    }

    /**
     * Position the Node objects in the passed List on the diagram.
     *
     * @param row List The line to position the Node instances for.
     * @param projectLineSize int The width of line for the tree structure in total.
     * @param lineIndex int The ordinal of the passed line (zero based index into an array).
     * @param nodeSpacing int The spacing between the nodes.
     */
    protected void layoutRow(final List row, final int projectLineSize, final int lineIndex, final int nodeSpacing) {

        int x = 0;
        int y = 0;

        int round = projectLineSize / row.size();
        int rowNum = 0;

        rowGap = (nodeSize + nodeSpacing);
        verticalGap = (int) (nodeSize * metrics.getScale());
        // Line 0 is placed at the bottom: with 3 lines it gets rowNum 2.
        rowNum = (nodeLines.length - 1) - lineIndex;

        Point posn;

        Node node = null;

        for (int i = 0; i < row.size(); i++) {

            node = (Node) row.get(i);

            x = i * round;
            y = rowNum;

            // Example: nodeSize 20, spacing 10 and scale 0.5 give verticalGap 10, a column step of
            // 30, rowGap 30 and a row step of 60.
            posn = new Point(rootNode.getScreenX() + (x * (verticalGap + verticalGap + nodeSpacing)), rootNode.getScreenY() + (y * (nodeSize + rowGap + nodeSpacing)));

            node.setPosition(posn);

            x = (int) posn.getX();
            y = (int) posn.getY();

            x = x + (verticalGap) + verticalGap + nodeSpacing;
            y = y + (nodeSize) + rowGap + nodeSpacing;

            // width and height build up the extent from each node's far edge; getSize passes them
            // to the renderer.
            width = node.alignX(width, x);
            height = node.alignX(height, y);
        }
    }

    /**
     * The nodes are positioned by layoutNodes, so nothing is done here.
     */
    public void reposition() {
    }

    /**
     * Return the dimension that the renderer gives for the width and height of this grid.
     *
     * @return Dimension The size used when rendering this Layout.
     */
    public final Dimension getSize() {
        final Renderer renderer = viewContext.getPresenter().getCanvas();
        return renderer.getTileSize(width, height);
    }

    /**
     * Answer a String representation of this grid - to be used for debugging and development
     * purposes.
     *
     * @return String A textual image of the whole grid.
     */
    public String toString() {

        final StringBuffer bldr = new StringBuffer();

        String name = null;
        SourceFile element = null;

        Node node = null;

        List lineView = null;

        // Prints from the highest line down, each name cut after its last backslash and followed
        // by the node's width.
        for (int i = this.nodeLines.length - 1; i >= 0; i--) {

            bldr.append("\tLine " + i + ":\t");

            lineView = this.nodeLines[i];

            if (lineView != null) {

                for (int j = 0, size = lineView.size(); j < size; j++) {
                    node = (Node) lineView.get(j);
                    element = node.getElement();
                    name = element.getName();
                    if (name.indexOf("\\") != -1) {
                        name = name.substring(name.lastIndexOf("\\") + 1, name.length());
                    }
                    bldr.append(name + "(" + node.getWidth() + ")\t");
                }
            }
            bldr.append("\n");
        }
        return bldr.toString();
    }

  /**
   * The configured value picks one of two node builders; any other value throws
   * IllegalArgumentException.
   */
  final NodeBuilder selectBuilder() {
    int ID = metrics.getExternalMode();
    switch (ID) {
      case 600: {
        return defaultBuilder;
      }
      case 605: {
        return alternateBuilder;
      }
      default:
        throw new IllegalArgumentException("Invalid identifier: "+ID);
    }       
  }
  
    public final int getHeight(){
    return height ;
  }

  public final int getWidth(){
    return width ;
  }
  
  public final List getRoutes(){
    return routes ;
  }
  /**
   * Raises the spacing to at least twice the scaled font size: a scaled font of 12 turns 10 into
   * 24 but leaves 30 unchanged.
   */
  final int atLeastMinimum(int calculatedNodeSpacing) {
    int NODESPERCOLUMN = 2;
    int textFont = (int) metrics.toScaled((int) metrics.getFontSize()); 
    int minimumSpacing = NODESPERCOLUMN * textFont;
    if (calculatedNodeSpacing < minimumSpacing) {
      calculatedNodeSpacing = minimumSpacing;
    }
    return calculatedNodeSpacing;
  }
  
  public final int getSpacing(){
    return nodeSpacing ;
  }

  public double getMinWidth(Node node) {
    return metrics.toInt((float) nodeSpacing);
    
  }
}
