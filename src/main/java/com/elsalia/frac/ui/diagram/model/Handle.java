package com.elsalia.frac.ui.diagram.model;

import java.awt.Point;

/**
 *
 *  A point to connect (or attach) a Route line into.
 *
 */

public interface Handle {
    void setPosition(Point point);
    /**
     * Track adds this handle's position to the route's points before linking it.
     */
    void connect(final Route route, final Node node);
    Point getPosition();
    void updateConnector();
}
