package com.elsalia.frac.b.a.view.node;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;

/**
 * Draws the model's abstract graphical representation to the display.
 */
final class AllElementPresenter extends BaseNodeBuilder {

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private final static NodeBuilder INSTANCE = new AllElementPresenter();
    
    private AllElementPresenter() {
        super();
    }
    
    /**
     * Returns the singleton instance of this NodeBuilder.
     * @return the singleton instance of this NodeBuilder.
     */
    final static NodeBuilder getInstance() {
        return INSTANCE;
    }

    public final Node createNode(final Layout layout, final SourceFile element, 
        final int x, final int y, final int width, final int height, final AppContext context, 
        final Layout grid) {
        // Node creation is delegated to the factory shared through BaseNodeBuilder, with the
        // arguments in the same order.
        return BaseNodeBuilder.factory.createNode(layout, element, x, y, width, height, context, grid);
    }

    public final Route connect(final Node start, final Node finish, final AppContext context) {
        // The route is built first and filled in by routeBetween before it is returned.
        final Route route = new Route(start, finish, context);
        routeBetween(start, finish, route);
        return route;
    }
    
    public final String toString() {
        return "AllElementPresenter";
    }

}
