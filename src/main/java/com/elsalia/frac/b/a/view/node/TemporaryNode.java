package com.elsalia.frac.b.a.view.node;

import java.awt.Graphics2D;
import java.awt.Point;

/**
 *
 *	A temporary node draws nothing, cannot be dragged and
 *	is never hit by the mouse.
 *
 */

final class
TemporaryNode extends ElementNode {

    public
    TemporaryNode(
            com.elsalia.frac.ui.diagram.model.Layout parent, com.elsalia.frac.core.SourceFile element, final int x, final int y, final int screenX, final int screenY, com.elsalia.frac.core.AppContext appContext, com.elsalia.frac.ui.diagram.model.Layout grid
    ) {
        // Every argument goes to ElementNode unchanged.
        super(parent, element, x, y, screenX, screenY, appContext, grid);
    }


    /**
     * Temporary nodes stay where they are.
     *
     */

    public final void
    refresh() {
    }


    public final String
    toString() {
        // Reports the grid and screen coordinates only, not the element.
        return "TemporaryNode for  at x: " + x + " y: " + y + " and screen x: " + screenX + " and screen y: " + screenY + ";;;";
    }

    /**
     * Draws nothing; elementWidth is ignored.
     */
    public final void
    draw(final Graphics2D g, final int elementWidth) {

    }

    /* we can't be dragged */
    public final boolean
    isDraggable() {
        return false;
    }

    /* nobody can drag us */
    public final boolean
    containsPoint(final Point point) {
        // Returning false means mouse hit tests never pick this node.
        return false;
    }

    public final boolean
    isTemporary() {
        return true;
    }

    /**
     * Temporary nodes are not aligned.
     *
     * @param x
     * @param controlMidSize (not used)
     * @return x
     */


    public final int
    alignX(final int x, final int controlMidSize) {
        // Gives back x unchanged, ignoring controlMidSize.
        return x;
    }

}
