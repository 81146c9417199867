package com.elsalia.frac.b.a.view.node;

import java.util.Iterator;
import java.util.List;

import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;

/**
 * Iterates over the nodes of a layout, line by line.
 */
final class TrackIterator
implements Iterator  {
    
    /**
     * A reference to the graph to be iterated over.
     */
    private Layout graph = null;

    /**
     * The position within the current line.
     */
    private int innerIndex = 0;
    
    /**
     * The index of the current line.
     */
    private int outerIndex = 0;
    
    /**
     * Creates an iterator over the specified graph.
     * 
     * @param graph the graph to be iterated over.
     */
    public TrackIterator(final Layout graph) {
        super();
        this.graph = graph;
    }
    
    /**
     * Returns a flag to indicate whether the current line holds any
     * nodes.
     * 
     * @return <code>true</code> iff the current line holds any nodes,
     *              otherwise <code>false</code>.
     */
    public boolean hasNext() {
        
        // Only the current line is checked. An empty or null line ends the iteration even if later
        // lines hold nodes.
        if (outerIndex == graph.getLineCount()) {
            return false;
        }
        
        final List line = graph.getLine(outerIndex);
        if (line == null) {
            return false;
        } else {
            if (line.size() == 0) {
                return false;
            }
            return true;
        }
      
    }

    /**
     * Returns the next node, moving on to the following line at the end
     * of the current one.
     *
     * @return the next node.
     */
    public Object next() {
        // No check is made here, so callers must call hasNext first.
        final List line = graph.getLine(outerIndex);
        final Node node = (Node)line.get(innerIndex);
        ++innerIndex;
        // For lines of sizes 2 and 1, the iterator yields line 0 index 0, line 0 index 1, then
        // line 1 index 0, and outerIndex ends at 2.
        if (innerIndex == line.size()) {
            innerIndex = 0;
            ++outerIndex;
        }
        return node;
    }

    /**
     * Not supported.
     */
    public void remove() {
        // Removal always throws IllegalStateException.
        throw new IllegalStateException("Method not defined.");
    }
    
}
