package com.elsalia.frac.b.a.view.node;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.ui.diagram.model.Node;

import java.awt.Point;

/**
 * Handle whose connection points lie along the left edge of a node.
 */
final class PlainHandle extends Track {

    /**
     * The height goes straight to the superclass. No flap offset is kept here, so points start at
     * the top of the node.
     */
    public PlainHandle(final AppContext appContext, final Node node, final int height) {
        super(appContext, node, height);
    }

    /**
     * Returns the next point;
     */
    public final Point getPosition() {
        // Points lie on the left edge at screenX, offset down by the next free line.
        int y = screenY +(nextFreeLine());
        // x is screenX alone, without the node's x that the flap handle adds.
        Point point = new Point(screenX, y);
        points.add(point);
        return point;
    }
    
    /**
     * Sets the connector to the parent layout's input at this node's column.
     */
    public final void updateConnector() {
        // Uses the input at getWidth(), one before the input that the flap handle uses.
        connector = node.getParentLayout().getInputs()[node.getWidth()];
    }
    
}
