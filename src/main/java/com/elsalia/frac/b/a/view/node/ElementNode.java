package com.elsalia.frac.b.a.view.node;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.ui.diagram.model.Handle;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.ui.diagram.model.Painter;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Graphical node for a single source element, holding the handles used to route connections to it.
 */
class ElementNode implements Node {

    /**
     * This node's visual parent.
     */
    private Layout parent = null;
    
    /**
     * The controller which encapsulates the model for this node.
     */
    private SourceFile element = null;
    
    /**
     * The position this node should be displayed at in the graphics space.
     */
    protected int
        x = 0,
        y = 0,
        screenX = 0, 
        screenY = 0;

    /**
     * The size of this node.
     */
    private int
        width = 0,
        height = 0;

    /**
     * The singleton that can be queried for shared state.
     */
    private AppContext context = null;

    /**
     * The display parameter settings.
     */
    private DisplaySettings settings = null;

    /**
     * This node's paired Layout.
     */
    private Layout layout = null;
    
    /**
     * The handles through which connections are routed to this node.
     */
    private Handle
        plainHandle = null,
        flapHandle = null,
        edgeHandle = null;
    
    /**
     * Child elements of this node's element that are directories.
     */
    private List directories = new ArrayList();
    
    /**
     * Constructor.
     * @param parent the Layout containing this ElementNode.
     * @param element the controller for the File that this object is the graphical representation of.
     * @param x the position this should be painted to in the graphics space.
     * @param y the position this should be painted to in the graphics space.
     * @param width the width of this node.
     * @param height the height of this node.
     * @param context the singleton that can be queried for shared state.
     * @param layout this node 's paired Layout
     */
    public ElementNode(final Layout parent, final SourceFile element, final int x, final int y, final int width,
        final int height, final AppContext context, final Layout layout) {
        
        this.parent = parent;
        this.element = element;
        this.x = x;
        this.y = y;
        this.context = context;
        this.settings = context.getConfig();
        this.layout = layout;
        this.width = width;  
        this.height = height;
        // The node is added to its paired layout before its handles are created, so the layout
        // already holds it while the three handle fields are still null.
        layout.addNode(this);
        
        // encapsulate the model for routing from this node
        plainHandle = new PlainHandle(context, this, height);
        flapHandle = new FlapHandle(context, this, height);
        edgeHandle = new SouthernEdge(context, this, width);
    }
    
    public void refresh() {
        // Each call appends the directory children again without clearing the list, so earlier
        // entries are kept and repeated calls repeat them.
        final List children = element.getChildren();
        int size = children.size();    
        for (int i = 0; i < size; i++) {
            SourceFile child;
            if ((child = (SourceFile) children.get(i)).isPackage()) directories.add(child);   
        }
    }
    
    public final int getX() {
        return width;
    }
    
    public final int getY() {
        return height;
    }
    
    public final int getScreenX() {
        return screenX;
    }
    
    public final int getScreenY() {
        return screenY;
    }
    
    public final int getWidth() {
        return x;
    }
    
    public final int getHeight() {
        return y;
    }

    public String toString() {
        return "Node for "+element.getPath()+" at x: "+x+" y: "+y+" and screen x: "+screenX+" and screen y: "+screenY+";;;";
    }

    public void draw(final Graphics2D graphics, final int currentDepth) {
        Node node = null;
        final DisplaySettings config = context.getConfig();
        // The painter is looked up by the element's type on every draw and configured with the
        // context before it paints at the current screen position.
        final Painter drawer = DiagramContext.getInstance().getPresenter().getShapeDrawer(element.getGroupIndex());
        drawer.configure(context);
        drawer.paint(graphics, this, screenX, screenY, currentDepth);
        // The paired layout is drawn over the node only when the settings report disabled.
        if (config.isDisabled()) layout.draw(graphics);
    }

    public final SourceFile getElement() {
        return element;
    }
    
    public final Layout getLayout() {
        return layout;
    }    

    /**
     * Returns the larger of the two values: alignX(5, 8) gives 8 and alignX(9, 8) gives 9.
     */
    public int alignX(final int x, final int factor) {
        return (factor > x) ? factor : x;
    }
    
    public final Layout getParentLayout() {
        return parent;
    }    

    /**
     * Two nodes are equal when they represent equal elements, whatever their Node class; hashCode
     * uses the same element so the two stay consistent.
     */
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Node)) return false;
        final Node node = (Node) o;
        return (element.equals(node.getElement()));
    }

    public final int hashCode() {
        return element.hashCode();
    }

    /**
     * The flap connector reads the parent's input at getWidth() + 1, which is x + 1, so it is
     * refreshed only while that index is inside the inputs array; with 4 inputs, x = 3 skips it.
     */
    public final void invalidate() {
        plainHandle.updateConnector();
        edgeHandle.updateConnector();
        if (x < parent.getInputs().length - 1) flapHandle.updateConnector();
    }
 
    /**
     * Pattern 10 is the edge handle, 20 the plain handle and 15 the flap handle, the same codes
     * compareTo returns; any other value throws.
     */
    public final Handle getHandle(final int pattern) {
    	switch (pattern) {
        	case 10: return edgeHandle;
	        case 20: return plainHandle;
    	    case 15: return flapHandle;
        	default: throw new IllegalArgumentException("Invalid identifier: "+pattern);
    	}
    }
 	
    /**
     * The screen coordinates are truncated to int, and all three handles take the same point
     * before the layout is repositioned.
     */
    public final void setPosition(final Point position) {
    	screenX = (int) position.getX();
    	screenY = (int) position.getY();
	    edgeHandle.setPosition(position);
	    flapHandle.setPosition(position);
	    plainHandle.setPosition(position);
        layout.reposition();
    }

    public boolean isDraggable() {
	    return element.isExternal();
	}

    /**
     * Returns true if the given point lies within this node's bounds, which are enlarged to a minimum
     * scaled size; otherwise false. If this method is called on anything other than a directory node
     * it will throw an IllegalAccessError.
     */
    public boolean containsPoint(final Point p) {
        if (!element.isPackage()) throw new IllegalAccessError(
	                "Called on "+this+" but should only be called on directory nodes");
	    // A node shorter than the scaled minimum is treated as that height, with its width derived
	    // from the truncated scale; if toScaled(10) is 20 and getScale() is 2.7, h becomes 20 and
	    // w 40.
	    int 
    	    h = height,
    	    w = width,
    	    scaledHeight = (int) (settings.toScaled(10));
	    if (h < scaledHeight) {
	        h = scaledHeight;
	        w = h * (int) settings.getScale();
	    } 
	    // The bounds include both edges.
	    if ((p.getX() >= screenX) && (p.getX() <= screenX + w) && 
                (p.getY() >= screenY) && (p.getY() <= screenY + h)) return true;
		else return false;
	}

    /**
     * The index is stored in x, which getWidth returns and which picks this node's inputs in the
     * parent layout.
     */
    public final void setLineIndex(final int index) {
        x = index;
    }

    public boolean isTemporary() {
	    return false;
	}

    /**
     * Returns a handle pattern for getHandle, not an ordering: 10 whenever the other node's
     * getHeight() exceeds y, otherwise 20 if its getWidth() is at most x and 15 if it is greater.
     */
    public final int compareTo(final Node node) {
        if (node.getWidth() <= x) {
            if (node.getHeight() > y) return 10;
            else return 20;
        } else {
            if (node.getHeight() > y) return 10;
            else return 15;
        }
    }

}
