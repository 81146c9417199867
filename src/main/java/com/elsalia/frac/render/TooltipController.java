/*
 * Tracks which node the mouse is over and shows a tooltip for it through TooltipDrawer, clearing
 * the status view when the mouse leaves or moves to another node. tooltipDrawer and hovered are
 * set and cleared together, so a non-null tooltipDrawer means a node is hovered. The tooltip text
 * is the node's simple or dotted name, with an optional count.
 */
package com.elsalia.frac.render;

import java.awt.event.MouseEvent;

final class TooltipController implements com.elsalia.frac.ui.diagram.model.NodeMouseListener {

    private TooltipController() {
    }

    static com.elsalia.frac.ui.diagram.model.NodeMouseListener getInstance() {
        return INSTANCE;
    }

    public final void onNodeMouse(com.elsalia.frac.ui.diagram.model.Node pn, MouseEvent me) {
        // A null node means no node is under the mouse; state and status are cleared only if a
        // tooltip was showing.
        if (pn == null) {
            if (!(tooltipDrawer == null)) {
                tooltipDrawer = null;
                hovered = null;
                com.elsalia.frac.core.StatusReporter reporter = com.elsalia.frac.core.AppContext.getInstance().getParser().getCurrentView();
                reporter.clearStatus();
            }
            return;
        }
        if (tooltipDrawer == null) {
            hovered = pn;
            tooltipDrawer = TooltipDrawer.getInstance();
            tooltipDrawer.onMessageMouse(getTooltipText(pn), me);
            return;
        }
        // Repeated events over the same node do nothing, so the tooltip is drawn once per node
        // entered.
        if (!(hovered == null)) {
            if (hovered.equals(pn)) {
                return;
            }
            else {
                hovered = pn;
                com.elsalia.frac.core.StatusReporter reporter = com.elsalia.frac.core.AppContext.getInstance().getParser().getCurrentView();
                reporter.clearStatus();
                tooltipDrawer.onMessageMouse(getTooltipText(pn), me);
            }
        }
    }

    private static String getTooltipText(com.elsalia.frac.ui.diagram.model.Node pn) {
        com.elsalia.frac.options.DisplaySettings display = com.elsalia.frac.core.AppContext.getInstance().getConfig();
        com.elsalia.frac.core.Parameter tooltipName = display.getSetting("namespace_tooltip_name");
        String name = pn.getElement().getSimpleName();
        String showLong = Boolean.toString(true);
        // The dotted name is used when the namespace_tooltip_name setting accepts the string true.
        if (tooltipName.accepts(showLong)) {
            name = pn.getElement().getDotName();
        }
        com.elsalia.frac.core.Stage stage = com.elsalia.frac.core.AppContext.getInstance().getSession().findCurrent();
        String path = stage.getSummary(pn.getElement());
        String count = com.elsalia.frac.core.AppContext.getInstance().getUi().formatText(path);
        // Example: the name Foo with a count of 3 gives Foo (3), while a count of 0 leaves the
        // name as it is.
        if (!count.equals("0")) {
            name += (" (" + count + ")");
        }
        return name;
    }
    private com.elsalia.frac.ui.diagram.model.MessageMouseListener tooltipDrawer = null;
    private com.elsalia.frac.ui.diagram.model.Node hovered = null;
    private final static com.elsalia.frac.ui.diagram.model.NodeMouseListener INSTANCE = new TooltipController();
}
