package com.elsalia.frac.b.a.view.node;

import java.util.Arrays;
import java.util.List;

import com.elsalia.frac.core.Unit;
import com.elsalia.frac.ui.diagram.model.Route;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.ui.diagram.model.Handle;
import com.elsalia.frac.ui.diagram.model.DiagramContext;

/**
 * A base for the builders of the nodes and routes of a layout.
 */
abstract class BaseNodeBuilder 
implements NodeBuilder {

    /**
     * A reference to the application context instance.
     */
    private static final DiagramContext context = DiagramContext.getInstance();
    
    /**
     * The factory with which nodes are created.
     */
    protected static FractalGenerator factory = null;

    /**
     * Returns a list holding only this object.
     * 
     * @return a list holding only this object.
     */
    public final List getChildren() {
        // The list has a fixed size of one, so adding to it or removing from it throws.
        return Arrays.asList(new Unit[] {this});
    }

    /**
     * Fetches the factory from the context when the command asks for it.
     * 
     * @param identifier the command identifier for the command to be performed.
     */
    public final void setDepth(final int identifier) {
        // factory is static, so command 2000 sets it for every builder at once. It stays null
        // until that command is handled.
        switch (identifier) {
            // There is no break, so any case added below this one would also run after it.
            case 2000:
                // FractalGenerator puts itself in the view slot in command 1000, so that command
                // must have run first for factory to be non-null.
                factory = context.getView();
        }
    }

    /**
    * Connects the route to the finishing node through the port of the
    * starting node that faces it.
    * 
    * @param starting the node at which to start the edge.
    * @param finishinging the node at which to finish the edge.
    * @param route the route to connect.
    */
    protected static void routeBetween(final Node starting, final Node finishinging, final Route route) {
        
        // The comparison result is used as the handle identifier, so Node.compareTo must return a
        // value that getHandle accepts.
        final int compareTo = starting.compareTo(finishinging);
        final Handle port = starting.getHandle(compareTo);
        // The route hangs off the starting node's handle and ends at the finishing node.
        port.connect(route, finishinging);
    }
    
    
    /**
    * Tells whether the specified node is to be placed in the layout.
    * 
    * @param host the node in question.
    * @return <code>true</code> iff the host can be placed.
    */
    public boolean canPlace(final Node host) {
        // Every node is placed by default. Subclasses may narrow this.
        return true;
    }

}
