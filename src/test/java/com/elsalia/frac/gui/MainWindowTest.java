package com.elsalia.frac.gui;

import static org.junit.Assert.*;

import com.elsalia.frac.Started;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.ui.diagram.model.Layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads a directory of sources through File > Load master directory, then drives the main
 * window's jobs as the menus, the combo box and the mouse start them.
 */
public class MainWindowTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static FractalWindow window;
    private static DisplaySettings settings;

    @BeforeClass
    public static void loadMasterDirectory() throws Exception {
        Started.program();
        File dir = folder.newFolder("src");
        write(dir, "shop/Order.java", "package shop;\nimport shop.util.Money;\nimport java.util.List;\n"
                + "public class Order { Money total; List lines; }\n");
        write(dir, "shop/util/Money.java", "package shop.util;\npublic class Money { }\n");
        window = (FractalWindow) FractalWindow.getInstance();
        settings = AppContext.getInstance().getConfig();

        // A missing path gives one dialog, and no "No data found" after it.
        choose(new File(dir, "missing"));
        assertTrue(Started.dismissDialog().startsWith("File error\n"));
        waitForEnd();

        final File chosen = dir;
        choose(chosen);
        // The Swing thread is busy for a moment after the click; the status line still ends empty.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        });
        waitForEnd();
        assertEquals(" ", ((JLabel) field("statusLabel")).getText());
        assertNotNull(window.getFractal());
        String master = settings.getSetting("master_directory").getName();
        assertTrue(master.startsWith(chosen.getAbsolutePath()));
        assertTrue(MainMenu.getInstance().hasFavourite(chosen.getAbsolutePath()));
        assertTrue(detail(0).startsWith("Fractal index: "));
        assertEquals(master, detail(2));
    }

    @Test
    public void analysisViewFromTheMenuAndTheComboBox() throws Exception {
        List analyses = AppContext.getInstance().getSession().getEnabledAnalyses();
        final Stage menuChoice = (Stage) analyses.get(analyses.size() - 1);
        redraw(menuChoice.getTitle());
        assertSame(menuChoice, AppContext.getInstance().getSession().findCurrent());
        assertEquals(maximumText(menuChoice), detail(1));
        final JComboBox box = (JComboBox) find(window.getFrame(), JComboBox.class);
        assertEquals(menuChoice.getTitle(), box.getSelectedItem());

        final Stage comboChoice = (Stage) analyses.get(0);
        Object image = field("image");
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                box.setSelectedItem(comboChoice.getTitle());
            }
        });
        waitForEnd();
        assertNotSame(image, field("image"));
        assertSame(comboChoice, AppContext.getInstance().getSession().findCurrent());
        assertEquals(maximumText(comboChoice), detail(1));
    }

    /**
     * File > Load master directory, choosing the file.
     */
    private static void choose(final File file) throws Exception {
        command(MainMenu.loadMasterDirectory);
        final JFileChooser chooser = (JFileChooser) find(null, JFileChooser.class);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    /**
     * The second status field as SwingHelpers.showFractalInfo writes it.
     */
    private static String maximumText(Stage stage) {
        if (stage.getTitle().indexOf("absolute") != -1) {
            return "";
        }
        StringBuffer header = new StringBuffer();
        stage.writeHeader(header);
        return "Namespace maximum: " + AppContext.getInstance().getUi().formatText(stage.getSubtitle())
                + "  " + header;
    }

    @Test
    public void zoomInAndOutThenFitToScreen() throws Exception {
        redraw(MainMenu.fitToScreen);
        float fitted = settings.getScaleFactor();
        redraw(MainMenu.increaseMagnification);
        assertEquals(2 * fitted, settings.getScaleFactor(), fitted / 1000);
        // Issued after the zoom has ended, so it is not dropped.
        redraw(MainMenu.decreaseMagnification);
        assertEquals(fitted, settings.getScaleFactor(), fitted / 1000);
        redraw(MainMenu.increaseMagnification);
        redraw(MainMenu.fitToScreen);
        assertEquals(fitted, settings.getScaleFactor(), fitted / 1000);
        assertEquals(MainWindow.getImageWidth(), MainWindow.getImage().getWidth());
    }

    @Test
    public void externalNamespacesAndGridFormat() throws Exception {
        redraw(MainMenu.showExternalNamespaces);
        int shown = window.getFractal().getRows() * window.getFractal().getColumns();
        redraw(MainMenu.hideExternalNamespaces);
        assertTrue(shown > window.getFractal().getRows() * window.getFractal().getColumns());

        redraw(MainMenu.compactGridFormat);
        Layout compact = window.getFractal();
        redraw(MainMenu.hierarchicalGridFormat);
        assertNotSame(compact, window.getFractal());
        assertSame(window.getFractal(), DiagramContext.getInstance().getView().layoutFor());
    }

    @Test
    public void doubleClickOnANameSpaceShowsItsResult() throws Exception {
        Component panel = (Component) field("panel");
        for (int y = 0; y < panel.getHeight(); y += 2) {
            for (int x = 0; x < panel.getWidth(); x += 2) {
                final MouseEvent click = new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 2, false);
                if (MouseHandler.getInstance().findFractalAt(click) != null) {
                    String name = MouseHandler.getInstance().findFractalAt(click).getElement().getName();
                    final Component source = panel;
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            source.dispatchEvent(click);
                        }
                    });
                    String text = Started.dismissDialog();
                    Stage stage = AppContext.getInstance().getSession().findCurrent();
                    assertTrue(text, text.startsWith(stage.getTitle() + ": " + name + "\n"));
                    assertTrue(text, text.length() > text.indexOf('\n') + 2);
                    return;
                }
            }
        }
        fail("no name space drawn");
    }

    /**
     * Runs the menu command and waits for its end; the diagram has been drawn anew.
     */
    private static void redraw(String text) throws Exception {
        Object image = field("image");
        command(text);
        waitForEnd();
        assertNotSame(text, image, field("image"));
    }

    /**
     * Runs the menu command on the event queue, as a menu item does, and returns at once.
     */
    private static void command(final String text) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                MenuActionHandler.getInstance().actionPerformed(
                        new ActionEvent(new JMenuItem(text), ActionEvent.ACTION_PERFORMED, text));
            }
        });
    }

    /**
     * Waits until the command's work has ended and the menu takes commands again; a dialog shown
     * meanwhile is an error.
     */
    private static void waitForEnd() throws Exception {
        Field busy = MenuActionHandler.class.getDeclaredField("busy");
        busy.setAccessible(true);
        for (int wait = 0; wait < 400; wait++) {
            Started.idle();
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof JDialog && windows[i].isShowing()) {
                    fail("dialog shown: " + Started.dismissDialog());
                }
            }
            if (busy.getInt(null) == 0) {
                Thread.sleep(200);
                Started.idle();
                return;
            }
            Thread.sleep(50);
        }
        fail("the command did not end");
    }

    private static Object field(String name) throws Exception {
        Field field = MainWindow.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(MainWindow.getInstance());
    }

    private static String detail(int index) throws Exception {
        return ((JLabel[]) field("detailLabels"))[index].getText();
    }

    /**
     * The first component of the type in the given window, or in any window shown (null).
     */
    private static Component find(Window owner, Class type) throws Exception {
        for (int wait = 0; wait < 200; wait++) {
            Window[] windows = owner != null ? new Window[] {owner} : Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                Component found = search(windows[i], type);
                if (found != null && windows[i].isShowing()) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getName() + " shown");
    }

    private static Component search(Container container, Class type) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = search((Container) children[i], type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void write(File dir, String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }
}
