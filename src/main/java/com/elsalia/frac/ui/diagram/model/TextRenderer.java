/*
 * Draws a node's label at a point, using the configuration that loadSettings supplies.
 */
package com.elsalia.frac.ui.diagram.model;

import java.awt.Graphics2D;

public interface TextRenderer {

    public void drawLabel(Graphics2D g, int x, int y, Node node);
    public void loadSettings();

}
