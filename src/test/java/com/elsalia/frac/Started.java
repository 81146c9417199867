package com.elsalia.frac;

import com.elsalia.frac.gui.FractalWindow;
import com.elsalia.frac.start.Starter;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.text.JTextComponent;

/**
 * Starts the program once per test JVM, as java -jar does, and drives it as a user does: through
 * the main window's menus, its file chooser and its dialogs.
 */
public final class Started {

    /**
     * This flag is read and set only inside the synchronized program, so Starter.main runs once
     * per JVM.
     */
    private static boolean started = false;

    private Started() {
    }

    /**
     * Runs Starter.main once, then waits until the event queue has shown the main window.
     */
    public static synchronized void program() throws Exception {
        // Later calls skip the start and only wait for the queue.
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
        // An empty task returns once every event queued before it has run. invokeAndWait throws an
        // Error if called on the event thread, so these helpers must run off it.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Clicks the item of that text in the main window's menu bar, on the event queue, and
     * returns at once.
     */
    public static void menu(String text) throws Exception {
        final JMenuItem item = item(((FractalWindow) FractalWindow.getInstance()).getFrame().getJMenuBar(), text);
        if (item == null) {
            throw new AssertionError("no menu item " + text);
        }
        // invokeLater is used because the click may open a modal chooser or dialog that blocks
        // until closed; waiting here would hang the test.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
    }

    private static JMenuItem item(MenuElement element, String text) {
        // The search is depth-first, a menu before its items, so the first of several items with
        // the same text wins.
        if (element instanceof JMenuItem && text.equals(((JMenuItem) element).getText())) {
            return (JMenuItem) element;
        }
        MenuElement[] children = element.getSubElements();
        for (int i = 0; i < children.length; i++) {
            JMenuItem found = item(children[i], text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * File > Load master directory with the file chosen; waits until the load has ended.
     */
    public static void load(File file) throws Exception {
        menu("Load master directory");
        choose(file);
        waitForEnd();
    }

    /**
     * Chooses the file in the file chooser shown, and approves it.
     */
    public static JFileChooser choose(final File file) throws Exception {
        // menu returns before the click runs, so find waits for the chooser to show.
        final JFileChooser chooser = (JFileChooser) find(JFileChooser.class, null);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                // Approving closes the chooser, and the command that opened it goes on with the
                // file.
                chooser.approveSelection();
            }
        });
        return chooser;
    }

    /**
     * File > Options, then clicks the buttons named, the last one closing the dialog;
     * "label=item" chooses the item in the combo box beside that label.
     */
    public static void options(String... clicks) throws Exception {
        menu("Options");
        for (int i = 0; i < clicks.length; i++) {
            final String text = clicks[i];
            final int at = text.indexOf('=');
            // "a=b" is split at the first '=': the label a is found, and the combo box must be the
            // second child of the label's parent.
            final Component found = find(at == -1 ? AbstractButton.class : JLabel.class, at == -1 ? text : text.substring(0, at));
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    // The last click named is expected to close the dialog.
                    if (at == -1) {
                        ((AbstractButton) found).doClick();
                    } else {
                        ((JComboBox) found.getParent().getComponent(1)).setSelectedItem(text.substring(at + 1));
                    }
                }
            });
        }
        idle();
    }

    /**
     * Waits until the command's work has ended and the menu takes commands again; a dialog shown
     * meanwhile is an error.
     */
    public static void waitForEnd() throws Exception {
        // This reads a private static int by reflection, hence getInt(null); zero means no command
        // is running.
        Field busy = Class.forName("com.elsalia.frac.gui.MenuActionHandler").getDeclaredField("busy");
        busy.setAccessible(true);
        // 400 rounds of at least 50 ms each wait about 20 seconds or more.
        for (int wait = 0; wait < 400; wait++) {
            idle();
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                // Any dialog shown fails the test. It is closed first, so later tests are not
                // blocked, and its text goes into the message.
                if (windows[i] instanceof JDialog && windows[i].isShowing()) {
                    throw new AssertionError("dialog shown: " + dismissDialog());
                }
            }
            if (busy.getInt(null) == 0) {
                // After busy drops to zero, the pause and a further idle let events queued by the
                // command's end run before returning.
                Thread.sleep(200);
                idle();
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the command did not end");
    }

    /**
     * The first component of the type, and of the text where one is given, in a window shown;
     * waits up to ten seconds for it.
     */
    public static Component find(Class type, String text) throws Exception {
        // 200 rounds of 50 ms give the ten seconds.
        for (int wait = 0; wait < 200; wait++) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                Component found = search(windows[i], type, text);
                // Hidden windows are searched too, but a match in one is skipped.
                if (found != null && windows[i].isShowing()) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getName() + " " + text + " shown");
    }

    private static Component search(Container container, Class type, String text) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            // With text null, any component of the type matches. Only buttons and labels have text
            // here, so any other type never matches a given text.
            if (type.isInstance(children[i]) && (text == null || text.equals(textOf(children[i])))) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = search((Container) children[i], type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String textOf(Component component) {
        if (component instanceof AbstractButton) {
            return ((AbstractButton) component).getText();
        }
        return component instanceof JLabel ? ((JLabel) component).getText() : null;
    }

    /**
     * Writes the text to the path under dir, making its directories.
     */
    public static File write(File dir, String path, String text) throws Exception {
        File file = new File(dir, path);
        // The result of mkdirs is not checked; existing directories are fine.
        file.getParentFile().mkdirs();
        // writeString writes UTF-8 and replaces any file already there.
        Files.writeString(file.toPath(), text);
        return file;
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
                    // The text is the title, then one line for each message, label or text field.
                    StringBuffer text = new StringBuffer(dialog.getTitle()).append('\n');
                    collectText(dialog.getContentPane(), text);
                    // The dialog is disposed on the event thread.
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
        // A JOptionPane's message is taken whole and its children are skipped, so its inner labels
        // are not repeated.
        if (component instanceof Container && !(component instanceof JOptionPane)) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                collectText(children[i], text);
            }
        }
    }
}
