package com.elsalia.frac.ui.diagram.model;

/**
 *
 *	Implemented by classes that can link a Route to a Node.
 *
 */

public interface Connector {
    /**
     * Track hands every route that does not loop back to its own node to this method.
     */
    void connect(Route route, final Node to);
}
