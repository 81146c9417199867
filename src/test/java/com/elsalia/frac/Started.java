package com.elsalia.frac;

import com.elsalia.frac.start.Starter;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Starts the program once per test JVM, as java -jar does, and waits for the windows it shows.
 */
public final class Started {

    private static boolean started = false;

    private Started() {
    }

    /**
     * Runs Starter.main once, then waits until the event queue has shown the main window.
     */
    public static synchronized void program() throws Exception {
        if (!started) {
            started = true;
            Starter.main(new String[0]);
        }
        idle();
    }

    /**
     * Waits until the events queued so far have run.
     */
    public static void idle() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Waits up to ten seconds for a dialog to show, closes it and returns its text.
     */
    public static String dismissDialog() throws Exception {
        for (int wait = 0; wait < 200; wait++) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof JDialog && windows[i].isShowing()) {
                    final JDialog dialog = (JDialog) windows[i];
                    StringBuffer text = new StringBuffer(dialog.getTitle()).append('\n');
                    collectText(dialog.getContentPane(), text);
                    EventQueue.invokeAndWait(new Runnable() {
                        public void run() {
                            dialog.dispose();
                        }
                    });
                    return text.toString();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog was shown");
    }

    private static void collectText(Component component, StringBuffer text) {
        if (component instanceof JOptionPane) {
            text.append(((JOptionPane) component).getMessage()).append('\n');
        } else if (component instanceof JLabel) {
            text.append(((JLabel) component).getText()).append('\n');
        } else if (component instanceof JTextComponent) {
            text.append(((JTextComponent) component).getText()).append('\n');
        }
        if (component instanceof Container && !(component instanceof JOptionPane)) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                collectText(children[i], text);
            }
        }
    }
}
