package com.elsalia.frac.ui.diagram.model;

import java.awt.Graphics2D;
import java.util.List;

/**
 *
 *  A line drawn from one node to another.
 *
 */

public interface Route {

    public void draw(Graphics2D g);

    public int getLength();

    public void setHead(ArrowHead head);

    public Node getStart();

    public Node getEnd();

    /**
     * Track.connect adds points to this list directly, so it must accept additions.
     */
    List getPoints();

}
