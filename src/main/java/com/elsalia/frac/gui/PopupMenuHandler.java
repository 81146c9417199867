/*
 * Shows a popup menu for the node under the mouse and runs the chosen entry. One shared handler
 * watches presses and releases, finds the node through MouseHandler and keeps it in target.
 * actionPerformed later reads target, so a menu action acts on the node of the latest popup. The
 * menu lists the session's visible stages and a Highlight entry. A stage builds, formats and shows
 * its report for the node; Highlight changes the view mode, adds the node to the selection and
 * clears the status when a fractal is shown.
 */
package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.Formatter;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.render.DrawerRegistry;

final class PopupMenuHandler extends MouseAdapter implements ActionListener {

	private PopupMenuHandler() {
	}

	private Node target = null;

	private static final PopupMenuHandler instance = new PopupMenuHandler();

	static PopupMenuHandler getInstance() {
		return instance;
	}

	/**
	 * Both press and release are checked because platforms differ in which one is the popup
	 * trigger.
	 */
	public final void mousePressed(MouseEvent event) {
		showPopup(event);
	}

	public final void mouseReleased(MouseEvent event) {
		showPopup(event);
	}

	private void showPopup(MouseEvent event) {
		if (event.isPopupTrigger()) {
			// target changes only on a trigger; a trigger away from any node sets it to null and
			// shows no menu.
			target = MouseHandler.getInstance().findFractalAt(event);
			if (target != null)
				PopupMenuHandler.showPopup(target, this, event);
		}
	}

	private static void showPopup(Node node, ActionListener al, MouseEvent me) {
		// Create the popup menu.
		JPopupMenu popup = new JPopupMenu();
		// The node's name heads the menu as a plain label, not a selectable item.
		JLabel label = new JLabel(node.getElement().getName());
		JPanel panel = new JPanel();
		panel.add(label);
		popup.add(panel);

		// Stage menu items
		AppContext model = AppContext.getInstance();
		List l = model.getSession().getVisibleAnalyses();
		int size = l.size();
		for (int i = 0; i < size; i++) {
			Stage stage = (Stage) l.get(i);
			String title = stage.getTitle();
			JMenuItem menuItem = new JMenuItem(title);
			menuItem.getAccessibleContext().setAccessibleDescription(title);
			menuItem.addActionListener(al);
			popup.add(menuItem);
		}

		// Highlight menu item
		JMenuItem menuItem = new JMenuItem("Highlight " + node.getElement().getName());
		menuItem.addActionListener(al);
		popup.add(menuItem);

		popup.show(me.getComponent(), me.getX(), me.getY());
	}

	public final synchronized void actionPerformed(ActionEvent ae) {
		JMenuItem mi = (JMenuItem) ae.getSource();
		// Items are told apart by text: one starting with "Highlight " takes this branch, and
		// every other item is matched against stage titles.
		if (mi.getText().startsWith("Highlight ")) {
			// Highlight
			Node node = target;
			AppContext model = AppContext.getInstance();
			DisplaySettings gs = model.getConfig();
			gs.setViewMode(3105);
			DrawerRegistry hls = DiagramContext.getInstance().getPresenter();
			hls.addSelection(node);
			FractalWindow vc = DiagramContext.getInstance().getDiagram();
			if (vc.getFractal() != null)
				model.getParser().getCurrentView().clearStatus();
		} else {
			// Stage
			AppContext model = AppContext.getInstance();
			List l = model.getSession().getAnalysisList();
			int size = l.size();
			for (int i = 0; i < size; i++) {
				Stage stage = (Stage) l.get(i);
				String itemText = mi.getText();
				String title = stage.getTitle();
				// The item text is the stage's title; the loop runs over all stages rather than
				// only the visible ones.
				if (itemText.equals(title)) {
					Node node = target;
					ReportWindow rd = ReportWindow.getInstance();
					Description d = stage.buildReport(node.getElement());
					Formatter formatter = SaveReportAction.getInstance();
					String text = formatter.format(d, node.getElement());
					rd.show(stage.getTitle() + ": "
							+ target.getElement().getName(), text);
					// Stops at the first stage whose title matches.
					break;
				}
			}
		}
	}

}
