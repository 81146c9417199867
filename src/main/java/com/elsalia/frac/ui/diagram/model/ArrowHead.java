package com.elsalia.frac.ui.diagram.model;

import java.awt.Graphics2D;

/**
 *
 *  Interface to an arrowHead. An arrowHead is any style of
 *  feature drawn on the attach point of a link.
 *
 */
public interface
ArrowHead {
    /**
     * Draws onto the given graphics context; implementations place it themselves.
     */
    void draw(Graphics2D g);
}
