/*
 * Base for the connection drawers: they have no children, and toolkit stays null until
 * setDepth(1000) sets it, so draw needs that call first.
 */
package com.elsalia.frac.render;

import java.util.ArrayList;
import java.util.List;

abstract class ConnectionDrawer implements com.elsalia.frac.ui.diagram.model.Drawable {

    public final List getChildren() {
        return new ArrayList();
    }

    public final void setDepth(int depth) {
        switch (depth) {
            case 1000:
                toolkit = com.elsalia.frac.ui.diagram.model.DiagramContext.getInstance();
        }
    }
    com.elsalia.frac.ui.diagram.model.DiagramContext toolkit = null;
}
