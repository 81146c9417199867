package com.elsalia.frac.b.a.view.node;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.ui.diagram.model.Node;

import java.awt.Point;

/**
 * Handle whose connection points lie below the node's flap.
 */ 
final class FlapHandle extends Track {
    
    /**
     * Kept because getPosition needs the full height to work out the flap offset.
     */
    private int 
        height = 0;
        
    public FlapHandle(final AppContext appContext, final Node node, final int height) {
        super(appContext, node, height);
        this.height = height;
        // Only the lines below the flap are usable: height 40 with a flap percentage of 25 gives
        // 30 lines. A lineCount of 0 makes the modulo in nextFreeLine divide by zero.
        lineCount = (int)(height * (1 - ((double)getFlapPercentage()/100)));
        // One flag per usable line, so valid indexes run from 0 to lineCount - 1.
        occupied = new boolean[lineCount];
    }
    
    private int getFlapPercentage() {
        // The minimum of the flap_percentage setting serves as the percentage.
        return settings.getSetting("flap_percentage").getMinimum();
    }
    
    public final Point getPosition() {
        int offset = getFlapPercentage();
        
        // Points start below the flap: height 40 at 25 percent gives an offset of 10.
        int flapOffset = (int)(height * ((double) offset / 100));
        int y =  screenY +nextFreeLine() +flapOffset;
        Point point = new Point(screenX +node.getX(), y);
        // Recording the point raises points.size(), which moves the line that the next
        // nextFreeLine call picks.
        points.add(point);
        return point;
    }
    
    /**
     * Sets the connector to the parent layout's input following this node's column.
     */
    public final void updateConnector() {
        // ElementNode.invalidate calls this only while getWidth() + 1 is a valid input index.
        connector = node.getParentLayout().getInputs()[node.getWidth() + 1];
    }

    /**
     * Returns the line for the next point, claiming it unless graphics are compressed or no lines remain.
     */
    protected final int nextFreeLine() {
        // Example: 2 points, line width 1, a float of 1 and style 3 give a multiple of 6. With 30
        // lines, that gives index 7.
        int multiple = points.size() * settings.getLineWidth() * (int) settings.getFloat(100) * settings.getFlapStyle();
        // The result always falls between 0 and lineCount - 1.
        int index = (multiple + 1) % lineCount;

        // With compress_graphics accepting "true", lines are shared and never claimed.
        if (!settings.getSetting("compress_graphics").accepts(Boolean.toString(true))) {
            // Once exhausted, the computed index is returned without being claimed, even if it is
            // already taken.
            if (exhausted) return index;
            else if (!occupied[index]) occupied[index] = true;
            else index = allocateLine(index);
        }
        return index;
    }
    
}
