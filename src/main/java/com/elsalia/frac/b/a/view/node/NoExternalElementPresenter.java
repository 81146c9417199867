package com.elsalia.frac.b.a.view.node;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;

final class
NoExternalElementPresenter extends BaseNodeBuilder {
    /**
     * Built eagerly; every caller of getInstance shares it.
     */
    private static NodeBuilder INSTANCE =
            new NoExternalElementPresenter();


    private
    NoExternalElementPresenter() {
    }


    static NodeBuilder getInstance() {
        return INSTANCE;
    }


    public final Node
    createNode(
            final Layout parent, final SourceFile element, final int x, final int y, final int screenX, final int screenY, AppContext appContext, final Layout grid
    ) {
        // An external element is replaced by an EmptyDataElement, built through
        // createTemporaryNode with a new FixedGrid instead of the given grid.
        if (element.isExternal()) {
            final EmptyDataElement emptyElem = new EmptyDataElement("x 1", y);
            return factory.createTemporaryNode(parent, emptyElem, x, y, screenX, screenY, appContext, new FixedGrid(appContext));
        } else {
            return factory.createNode(parent, element, x, y, screenX, screenY, appContext, grid);
        }
    }


    public final Route
    connect(final Node from, final Node to, AppContext appContext) {
        final Route route = new Route(from, to, appContext);
        // The route is always created and returned, but a route to an external element is left
        // unrouted.
        if (!to.getElement().isExternal()) {
            routeBetween(from, to, route);
        }
        return route;
    }


    public final String
    toString() {
        return "NoExternalElementPresenter";
    }


    public final boolean
    canPlace(final Node fromNode) {
        // Nodes for external elements cannot be a starting point.
        if (fromNode.getElement().isExternal()) {
            return false;
        }
        return true;
    }
}
