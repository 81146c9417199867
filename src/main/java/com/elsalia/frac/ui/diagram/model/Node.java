/*
 * Contract for a diagram box tied to a source element. It reports grid and screen coordinates and
 * size, its parent and child layouts, and route handles. It also covers hit testing, dragging,
 * alignment, and the ordering and equality used in collections.
 */
package com.elsalia.frac.ui.diagram.model;

import com.elsalia.frac.core.SourceFile;

import java.awt.Graphics2D;
import java.awt.Point;

/**
 *
 *  A box on the diagram that shows one source element.
 *
 */

public interface
Node {
    void draw(Graphics2D g, int elementWidth);
    int getY();
    int getX();
int getWidth();
int getHeight();
    Layout getParentLayout();
    int getScreenX();
    int getScreenY();
SourceFile getElement();
Layout getLayout();
boolean containsPoint(Point point);
public int compareTo(final Node that);
public boolean equals(final Object o);
int hashCode();
String toString();
void setLineIndex(int lineIndex);
public void setPosition(Point position);
void invalidate();
void refresh();
public boolean isTemporary();
Handle getHandle(int pattern);
boolean isDraggable();
int alignX(int x, int mid);
}
