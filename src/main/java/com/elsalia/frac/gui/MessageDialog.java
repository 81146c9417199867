/*
 * Shows an informational message under a fixed title prefix: short messages use a standard option
 * pane, longer ones a modal, scrollable, word-wrapping text dialog centred on the screen.
 */
package com.elsalia.frac.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class MessageDialog {

    private static final MessageDialog INSTANCE = new MessageDialog();

    static void showInfoDialog(String title, String message, JFrame frame) {

        title = "Samplesoft Fractality 2.23 - Free Edition: " + title;

        StringTokenizer tokenizer = new StringTokenizer(message);
        int tokenCount = tokenizer.countTokens();
        // Tokens are whitespace-separated words, so a 19-word message goes to the option pane and
        // a 20-word one to the text dialog.
        if (tokenCount < 20) {
            JOptionPane.showMessageDialog(frame, message, title, JOptionPane.INFORMATION_MESSAGE);

        } else {
            JDialog dialog = new JDialog(frame, title, true);
            JTextArea area = new JTextArea();
            area.setEditable(false);
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            area.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
            area.append(message);
            JScrollPane pane = new JScrollPane(area);
            pane.setPreferredSize(new Dimension(400, 500));
            pane.setAlignmentX(Component.LEFT_ALIGNMENT);

            Container contentPane = dialog.getContentPane();
            contentPane.add(pane, BorderLayout.CENTER);
            dialog.pack();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dialogSize = dialog.getPreferredSize();
            // Centres on the whole screen, not on the frame: a dialog 420 wide on a 1920-wide
            // screen lands at x = 960 - 210 = 750.
            dialog.setLocation(screenSize.width / 2 - dialogSize.width / 2, screenSize.height / 2 - dialogSize.height / 2);
            // show blocks until this modal dialog is closed, so dispose runs only after the user
            // dismisses it.
            dialog.show();
            dialog.dispose();
        }
    }

    private MessageDialog() {
    }
}
