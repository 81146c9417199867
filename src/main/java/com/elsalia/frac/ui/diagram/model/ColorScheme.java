package com.elsalia.frac.ui.diagram.model;

import java.awt.Color;

/**
 *
 *  Chooses the colours in which nodes are drawn.
 *
 */
public interface
ColorScheme {

public Color getColor(Node element);

/**
 * Takes a second node as well as the one being coloured.
 */
public Color getBlendedColor(Node element, Node currentElement);

   void reset();
}
