package com.elsalia.frac.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import com.elsalia.frac.ui.diagram.model.DiagramContext;

/**
 * Single shared text window for analysis results and the system overview. Each call to show
 * opens a new modeless dialog, so several results can stay open side by side.
 */
final class ReportWindow {

	/**
	 * Holds no state; each show builds its own dialog.
	 */
	private static final ReportWindow INSTANCE = new ReportWindow();

	private ReportWindow() {
	}

	static ReportWindow getInstance() {
		return INSTANCE;
	}

	/**
	 * Shows the text read-only in a scrolling dialog owned by the main window's frame, if any.
	 */
	final void show(String title, String text) {
		JFrame frame = null;
		FractalWindow diagram = DiagramContext.getInstance().getDiagram();
		// With no diagram the dialog has no owner, and setLocationRelativeTo(null) then centres it
		// on the screen.
		if (diagram != null)
			frame = diagram.getFrame();
		// false makes it modeless, so show returns at once.
		JDialog dialog = new JDialog(frame, title, false);
		JTextArea area = new JTextArea(text);
		area.setEditable(false);
		// Caret at the start, so the view opens at the first line.
		area.setCaretPosition(0);
		JScrollPane pane = new JScrollPane(area);
		// pack takes 500 x 400 as the text area's size; longer text scrolls.
		pane.setPreferredSize(new Dimension(500, 400));

		// The Close button disposes the dialog, as does the window close button.
		JPanel buttons = new JPanel();
		buttons.setLayout(new FlowLayout());
		JButton close = new JButton("Close");
		close.addActionListener(new DialogCloseListener(this, dialog));
		buttons.add(close);

		Container contentPane = dialog.getContentPane();
		contentPane.add(pane, BorderLayout.CENTER);
		contentPane.add(buttons, BorderLayout.SOUTH);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// pack comes before setLocationRelativeTo, so the dialog's size is known when it is
		// placed.
		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}
}
