package com.elsalia.frac.b.a.view.node;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.ui.diagram.model.Renderer;
import com.elsalia.frac.gui.FractalWindow;

/**
 * A grid layout which places the nodes of a project line by line and
 * aligns nodes which refer to the same element.
 */
final class TrackLayout extends GridBase {

	/**
	 * The only instance of this class.
	 */
	private static final Layout instance = new TrackLayout();
	
	/**
	 * The factory with which placeholder nodes are created.
	 */
	private FractalGenerator generator = null;
	
	/**
	 * The application context.
	 */
	private DiagramContext diagramContext = null;
	
	/**
	 * Constructor marked as private to prevent aggregation and
	 * facilitate treatment as a singleton object.
	 */
	private TrackLayout() {
		super();
		diagramContext = DiagramContext.getInstance();
		// The view is read once, when the static instance is created. Later changes to the
		// context's view are not seen here.
		generator = diagramContext.getView();
	}
	
	/**
	 * Returns the only instance of this class. 
	 * 
	 * @return the only instance of this class. 
	 */
	static Layout getInstance() {
		return instance;
	}

	/**
	 * Lays out the nodes representing the files of the specified project.
	 */
	public void layoutNodes(final Project project) {
		
		// All layout state is rebuilt on each call, so nodes from a previous project are dropped.
		nodeMap = new HashMap(project.getPaths().size());
		nodeLines = new ArrayList[project.getFileCount()];
		columnCount = maxRowLength(project, nodeLines.length);
		nodeSize = computeWidth(project);
		
		// Every line must exist before any column is laid out, because placeTrack pads and inserts
		// into all lines.
		for (int index = 0; index < nodeLines.length; index++) {
			nodeLines[index] = new ArrayList();
		}

		for (int index = 0; index < nodeLines.length; index++) {
			layoutColumn(project.getFilesAt(index), index, project);
		}
		
		// Recomputed because padding and insertion can make a line longer than the longest list of
		// files.
		columnCount = longestLine().size();
		
		final int maximiumDependencyCount = computeMaxCrossings();
		final Parameter compressGraphics = metrics.getSetting("compress_graphics");
		
		// nodeSpacing is 10 when compress_graphics accepts "true". Otherwise it is flap style ×
		// crossings × 2 × float(100), truncated: 3 × 4 = 12, doubled to 24, × 0.5 gives 12.
		nodeSpacing = 10;
		
		if (!compressGraphics.accepts(Boolean.toString(true))) {
			nodeSpacing = (int) ((((metrics.getFlapStyle() * maximiumDependencyCount)<<1) * (metrics.getFloat(100))));
		}

		final int originY = atLeastMinimum(nodeSpacing);
		
		// The root sits right of the spacing plus one node width; for example 12 + 40 places it at
		// x 52.
		rootNode.setPosition(new Point(nodeSpacing + nodeSize, originY));

		// Lines are positioned before the arrows are created, and the arrows before the nodes are
		// updated.
		layoutAllLines(nodeSpacing);
		
		createArrows(nodeSpacing);
		
		updateNodes();

		// The delegate is this layout when tooltips are shown, and the shared placeholder
		// otherwise.
		delegate = metrics.isShowTooltip() ? this : GridBase.noRefresh;
		delegate.refresh();
	}
	
    /**
     * Lays out the source files down the column specified, creating a
     * node for each file.
     * 
     * @param files the files to use to build the layout.
     * @param column the column of the data that needs to be positioned.
     * @param project the software project that has been tested.
     */
	private void layoutColumn(final List files, final int column, final Project project) {
	    
       // A reference to the previous node that appears on this column.
	    
       Node previous = null;

       // The current file being positioned on this column.
	    
       SourceFile file = null;

       // The offset by which the current file is to be positioned.
	    
       int offset = -1;

       // The column spacing to use.
	    
       final int verticalGap = nodeSize;
	    
       // The row gap to use.
	    
       final int rowGap = (int) (nodeSize * metrics.getScale());
	    
       // A structure to keep track of distent namespaces and their
       // populations of data elements for this column.

       final Map namespaces = new HashMap();
	    
       // The row position.
	    
       final int gridY = nodeLines.length - (column + 1);
	    
       // The builder with which the nodes of this column are created.
	    
       final NodeBuilder builder = selectBuilder();
	    
       // Create a node for each file and record it against the file.
	    
	    for (int lineIndex = 0; lineIndex < files.size(); lineIndex++) {

	        // gridY counts from the bottom, so with 5 lines column 0 gets row 4.
	        file = (SourceFile) files.get(lineIndex);
	        
	        // Set up the current file.
	        
	        offset = lineIndex;

	        // Get the node of this file's parent, if one has been placed.
	        
	        previous = (Node) nodeMap.get(file.getParent());

	        // A file whose parent has a node is placed right of that node by the size of
	        // its profile. With previous width 3, the first such file gets 3 and the second gets
	        // 4. The profile is a set, so a repeated file keeps the same offset.
	        if (previous != null) {

	            // Get the name of the file we need to track.
	            
	            final SourceFile reference = previous.getElement();
	            
	            // Has this profile already been generated?
		            
		        if (!(namespaces.containsKey(reference))) {		           
		            
		            // Flag that this namespace has beeen encountered.
		           
		            namespaces.put(reference, new HashSet());	        
		        }
		        
		        // Get all the files in this file's profile.
		        
		        final Collection profile = (Collection) namespaces.get(reference);
		        
		        // Add the current file to its namespace.
		        
		        profile.add(file);
		        
		        // Shift the position of this file to the right by the size of the
		        // profile.
	
		        offset =  previous.getWidth() + profile.size() - 1;
	            
	        }
	        
	        // Each node gets its own FixedGrid for its interior layout.
	        final Node node = builder.createNode(this, file, offset, gridY, rowGap, verticalGap, context, 
	        	new FixedGrid(context));
	        	
			// Nodes that are not placed are still refreshed, laid out and recorded in nodeMap.
			if (builder.canPlace(node)) {
	            placeTrack(node);
	        }

	        // The node's inner layout is run over the whole project, once for each node.
	        node.refresh();
	        node.getLayout().layoutNodes(project);
	        nodeMap.put(file, node);
	    }
	}

	/**
	 * Place the data element represented by the specified node such that no
	 * other elements on its row are in conflict with the specified element and
	 * all files representing related entities (files) are in alignment with it.
	 * An alignment of such files is achieved by a process of insertion into the
	 * layout and the sliding of all other files to the right, starting at the
	 * specified element. 
	 * 
	 * @param node the node whose data element is to be placed.
	 */
	private void placeTrack(final Node node) {
		
		// Attempt to retrieve the node that represents the data element or
		// related reference, if one exists.
		
		final Node reference = (Node) nodeMap.get(node.getElement().getParent());
		
		// Insert spaces into the lines below to align the layout with the
		// reference. Figuring out the line index, inverts the grid index.
		
		final int lineIndex = nodeLines.length - (node.getHeight() + 1);
		
		// The required end index of the line to be aligned.
		
		final int end = node.getWidth();
		
		// Align lines.
		
		for (int index = nodeLines.length - 1; index >= 0 ; index--) {
		    
    		// Figuring out the line index, inverts the grid index.
    
    		final int gridY = nodeLines.length - (index + 1);
    		
			// Lines shorter than end are padded with temporary nodes until index end exists. For
			// example, with end 3 and a line of size 1, placeholders are added at indices 1 and 2.
			if (nodeLines[index].size() < end) {
				
				final List current = nodeLines[index];
         
				final int gridX = index;
				final int currentGridY = gridY;
				final int currentEnd = end;
				final Layout currentHost = this;
			    final int currentRowGap = nodeSize;
			    final int currentVerticalGap = (int) (nodeSize * metrics.getScale());
					 while (current.size() < currentEnd) {
						    // Each placeholder's line index is the line's size at the moment it is
						    // added, so the indices run in sequence.
						    current.add(generator.createTemporaryNode(currentHost, new EmptyDataElement("p 2", gridX), current.size(), currentGridY, currentVerticalGap, currentRowGap, context, new FixedGrid(context)));
					}
		                        
			} else if ((reference != null) && end != reference.getWidth()) {
				
                // Lines that are already long enough get one placeholder inserted at end, but only
                // when a reference exists in a different column. The nodes after it then have
                // their indices raised.
                final List current = nodeLines[index];
                final int currentEnd = end;            
                final int currentGridY = gridY;
                final Layout currentHost = this;
			    final int currentRowGap = nodeSize;
                final int currentVerticalGap = (int) (nodeSize * metrics.getScale());
                current.add(currentEnd, generator.createTemporaryNode(currentHost, new EmptyDataElement("x 1", currentGridY), currentEnd, currentGridY, currentVerticalGap, currentRowGap, context, new FixedGrid(context)));
                shiftIndices(current, currentEnd);
			}
		}
		
		// Before we complete this insert operation, we must check whether
		// the node's position on its row holds a temporary node.
		
		final List destination = nodeLines[lineIndex];
		
		// A temporary node already at end is removed so the new node replaces it. Otherwise the
		// nodes from end onwards are shifted, since start + 1 equals end.
		if (destination.size() > end) {
		    if (((Node) destination.get(end)).isTemporary()) {
		        destination.remove(end);
		    } else {
		        shiftIndices(destination, end - 1);
		    }
		}
		
		// Insert the node at the right point in the list.
		
		nodeLines[lineIndex].add(end, node);
		
	}

	/**
	 * Increases by one the line index of every node after the specified
	 * index.
	 * 
	 * @param list the nodes of a line.
	 * @param start the index after which nodes are shifted.
	 */
	private static void shiftIndices(final List list, final int start) {
	    // Only the nodes after start change, so a start of -1 shifts the whole line. Each node's
	    // new index is its getWidth value plus one.
	    final int length = list.size();
	    for (int index = start + 1; index < length; index++) {
	        final Node node = (Node) list.get(index);
	        node.setLineIndex(node.getWidth() + 1);
	    }     
	}

	/**
	 * Positions the nodes of the specified line on screen.
	 * 
	 * @param data the nodes to be placed on the row.
	 * @param rowIndex the row index.
	 * @param gridY the grid row of the line.
	 * @param originY the gap added between nodes.
	 */
	protected void layoutRow(final List data, final int rowIndex, final int gridY, final int originY) {
		// The x step is two vertical gaps plus originY. With nodeSize 40, scale 1.5 and originY
		// 12, the step is 60 + 12 + 60 = 132. The y step is 40 + 52 + 12 = 104.
		final int currentGap = originY;
		rowGap = nodeSize + currentGap;
		verticalGap = (int) (nodeSize * metrics.getScale());
		// This inverts the grid row back to a line index; with 5 lines, gridY 4 gives 0.
		final int gridX = nodeLines.length - (gridY + 1);
		for (int index = 0; index < data.size(); index++) {
			Node node = null;
			node = (Node) data.get(index);
			// Null entries are skipped and leave their slot empty.
			if (node != null) {
				final Point position = new Point(
						rootNode.getScreenX() + index
								* (verticalGap + currentGap + verticalGap),
						rootNode.getScreenY() + gridX
								* (nodeSize + rowGap + currentGap));
				node.setPosition(position);
				final int screenX = (int) position.getX() + verticalGap + currentGap
						+ verticalGap;
				final int screenY = (int) position.getY() + nodeSize + rowGap
						+ currentGap;
				width = node.alignX(width, screenX);
				height = node.alignX(height, screenY);	
			}
		}
	}
	
	/**
	 * Calculates the length of the longest row in this fractal
	 * layout.
	 * 
	 * @param project the project whose files are laid out.
	 * @param fileCount the number of rows to examine.
	 * @return the length of the longest row in this fractal layout.
	 */
	protected int maxRowLength(final Project project, final int fileCount) {
		List files = null;
		int maximum = 0;
		// Returns 0 when fileCount is 0 or every list is empty.
		for (int index = 0; index < fileCount; index++) {
			files = project.getFilesAt(index);
			if (files.size() > maximum) {
			    maximum = files.size();
			}
		}
		return maximum;
	}
		
	/**
	 * Calculates the available width for display underneath this node.
	 * 
	 * @param host
	 *            the node from which this information is requested.
	 * @return a measure of the available width for display underneath this
	 *         node.
	 */
	public double getMinWidth(final Node host) {
    	final int locationX;
		final DiagramContext context = DiagramContext.getInstance();
		final FractalWindow theme = context.getDiagram();
		final Layout layout = theme.getFractal();
		// The host's row is inverted to find its line in the current diagram's layout.
		final int gridY = layout.getLineCount() - 1 - host.getHeight();
		final List line = layout.getLine(gridY);
		Node neighbour = null;
		final int location = host.getWidth() + 1;
		// The search stops at the first non-temporary node. If all later nodes are temporary, the
		// last one is used. The neighbour is null only when the host is last in its line.
		for (int index = location; index < line.size(); index++) {
		    neighbour = (Node) line.get(index);
		    if (!neighbour.isTemporary()) {
		        break;
		    }
		}
        final Renderer renderer = context.getPresenter().getCanvas();
		if (neighbour == null) {
			// With no neighbour, the layout's spacing is used instead of a measured gap.
			locationX = metrics.toInt((float) layout.getSpacing());
		} else {
			// The gap is measured from 5 scaled units right of the host, and a negative gap is
			// clamped to 0.
			final int hostX = renderer.toScreenX(host.getScreenX() + (int) metrics.toScaled(5));
			final int neighbourX= renderer.toScreenX(neighbour.getScreenX());
			int result = neighbourX - hostX ;
			if (result < 0) {
				result = 0;
			}
			locationX = result;
		}
		return locationX;
	}
	
}
