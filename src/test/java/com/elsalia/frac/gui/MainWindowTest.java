/*
 * Builds a two-file source tree in a class-scoped temporary folder, loads it once through the main
 * menu, then checks the main window after each command by reading its private fields through
 * reflection. Setup first feeds a path that does not exist, so the later load also shows that a
 * failed load leaves the menu usable. Every test shares the same loaded model, window and
 * settings. Most tests go through redraw, which compares the window's image object before and
 * after a command, so a command that draws nothing fails.
 */
package com.elsalia.frac.gui;

import static org.junit.Assert.*;

import com.elsalia.frac.Started;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.ui.diagram.model.Layout;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads a directory of sources through File > Load master directory, then drives the main
 * window's jobs as the menus, the combo box and the mouse start them.
 */
public class MainWindowTest {

    /**
     * Class-scoped, so the sources written in setup stay on disk for every test in the class and
     * are deleted after the last one.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set once in setup and shared by every test; each test runs on whatever state the one before
     * left, such as the scale factor or the grid format.
     */
    private static FractalWindow window;
    private static DisplaySettings settings;

    @BeforeClass
    public static void loadMasterDirectory() throws Exception {
        Started.program();
        File dir = folder.newFolder("src");
        // Order imports Money from a sub-package and List from java.util, so the tree holds one
        // import inside it and one from outside it.
        Started.write(dir, "shop/Order.java", "package shop;\nimport shop.util.Money;\nimport java.util.List;\n"
                + "public class Order { Money total; List lines; }\n");
        Started.write(dir, "shop/util/Money.java", "package shop.util;\npublic class Money { }\n");
        window = (FractalWindow) FractalWindow.getInstance();
        settings = AppContext.getInstance().getConfig();

        // A missing path gives one dialog, and no "No data found" after it.
        Started.menu(MainMenu.loadMasterDirectory);
        // The chosen path is never created, so this load must fail; the dialog text must begin
        // with the error heading, and waitForEnd lets the failed job finish before the real load
        // starts.
        Started.choose(new File(dir, "missing"));
        assertTrue(Started.dismissDialog().startsWith("File error\n"));
        Started.waitForEnd();

        Started.menu(MainMenu.loadMasterDirectory);
        Started.choose(dir);
        // The Swing thread is busy for a moment after the click; the status line still ends empty.
        EventQueue.invokeLater(() -> {
            try {
                // The sleep runs on the event thread itself, holding it up for a second; the label
                // check below must still see a single space once waitForEnd returns.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        });
        Started.waitForEnd();
        assertEquals(" ", ((JLabel) field("statusLabel")).getText());
        assertNotNull(window.getFractal());
        // The stored master directory only has to start with the chosen path, so anything the
        // loader appends after it still passes.
        String master = settings.getSetting("master_directory").getName();
        assertTrue(master.startsWith(dir.getAbsolutePath()));
        assertTrue(MainMenu.getInstance().hasFavourite(dir.getAbsolutePath()));
        // Detail label 0 carries the fractal index heading and label 2 repeats the master
        // directory; label 1 is checked by the analysis test.
        assertTrue(detail(0).startsWith("Fractal index: "));
        assertEquals(master, detail(2));
    }

    @Test
    public void analysisViewFromTheMenuAndTheComboBox() throws Exception {
        // redraw with a view title runs the menu command of that name, so the menu entry and the
        // current stage title must match.
        redraw("Instability");
        assertEquals("Instability", AppContext.getInstance().getSession().findCurrent().getTitle());
        // The maximum prints as 1.0 for this view and as 1 for the dependency view below, so the
        // test also fixes each view's number format and the two trailing spaces.
        assertEquals("Namespace maximum: 1.0  ", detail(1));
        final JComboBox box = (JComboBox) Started.find(JComboBox.class, null);
        // The combo box follows the menu and shows the view the menu chose.
        assertEquals("Instability", box.getSelectedItem());

        Object image = field("image");
        // The selection is changed on the event thread, as Swing requires; waitForEnd then lets
        // the redraw it starts finish before the image is compared.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                box.setSelectedItem("Dependencies on");
            }
        });
        Started.waitForEnd();
        assertNotSame(image, field("image"));
        assertEquals("Dependencies on", AppContext.getInstance().getSession().findCurrent().getTitle());
        assertEquals("Namespace maximum: 1  ", detail(1));
    }

    @Test
    public void zoomInAndOutThenFitToScreen() throws Exception {
        // Fitting first gives a known base scale, since an earlier test may have left the window
        // zoomed.
        redraw(MainMenu.fitToScreen);
        float fitted = settings.getScaleFactor();
        redraw(MainMenu.increaseMagnification);
        // One zoom-in step doubles the scale factor; the tolerance of a thousandth of the fitted
        // value absorbs float rounding, e.g. fitted 0.5 must become 1.0 within 0.0005.
        assertEquals(2 * fitted, settings.getScaleFactor(), fitted / 1000);
        // Issued after the zoom has ended, so it is not dropped.
        redraw(MainMenu.decreaseMagnification);
        assertEquals(fitted, settings.getScaleFactor(), fitted / 1000);
        redraw(MainMenu.increaseMagnification);
        // Fit to screen must return to the same fitted scale whatever zoom came before, and the
        // drawn image must span the window's image width.
        redraw(MainMenu.fitToScreen);
        assertEquals(fitted, settings.getScaleFactor(), fitted / 1000);
        assertEquals(MainWindow.getImageWidth(), MainWindow.getImage().getWidth());
    }

    @Test
    public void externalNamespacesAndGridFormat() throws Exception {
        redraw(MainMenu.showExternalNamespaces);
        // Width times height of the layout serves as its size; hiding the external name spaces
        // must make it strictly smaller.
        int shown = window.getFractal().getWidth() * window.getFractal().getHeight();
        redraw(MainMenu.hideExternalNamespaces);
        assertTrue(shown > window.getFractal().getWidth() * window.getFractal().getHeight());

        // Each grid format must build a new layout object, checked by identity and not by content.
        redraw(MainMenu.compactGridFormat);
        Layout compact = window.getFractal();
        redraw(MainMenu.hierarchicalGridFormat);
        assertNotSame(compact, window.getFractal());
    }

    @Test
    public void doubleClickOnANameSpaceShowsItsResult() throws Exception {
        Component panel = (Component) field("panel");
        // The panel is scanned on a two-pixel grid until findFractalAt hits a drawn name space.
        for (int y = 0; y < panel.getHeight(); y += 2) {
            for (int x = 0; x < panel.getWidth(); x += 2) {
                // Click count 2 makes this a double click at panel coordinates (x, y); the same
                // event is hit-tested here and later dispatched.
                final MouseEvent click = new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 2, false);
                if (MouseHandler.getInstance().findFractalAt(click) != null) {
                    String name = MouseHandler.getInstance().findFractalAt(click).getElement().getName();
                    final Component source = panel;
                    // invokeLater returns at once, so this thread stays free to dismiss the dialog
                    // the click opens.
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            source.dispatchEvent(click);
                        }
                    });
                    String text = Started.dismissDialog();
                    Stage stage = AppContext.getInstance().getSession().findCurrent();
                    // The dialog must be headed by the current view's title, a colon and the name
                    // found under the click.
                    assertTrue(text, text.startsWith(stage.getTitle() + ": " + name + "\n"));
                    // At least two characters must follow the first newline; e.g. a heading ending
                    // at index 20 needs a length of 23 or more.
                    assertTrue(text, text.length() > text.indexOf('\n') + 2);
                    // Only the first hit is tested; the loops end here.
                    return;
                }
            }
        }
        // Reached only when no point on the grid finds a name space.
        fail("no name space drawn");
    }

    /**
     * Runs the menu command and waits for its end; the diagram has been drawn anew.
     */
    private static void redraw(String text) throws Exception {
        // The image is read before the command so identity can be compared after it; the command
        // text doubles as the assertion message.
        Object image = field("image");
        Started.menu(text);
        Started.waitForEnd();
        assertNotSame(text, image, field("image"));
    }

    private static Object field(String name) throws Exception {
        // Reads a private field of MainWindow from its instance; setAccessible is needed because
        // the field is not visible to the test.
        Field field = MainWindow.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(MainWindow.getInstance());
    }

    private static String detail(int index) throws Exception {
        // detailLabels is an array of labels; the tests use indexes 0 to 2.
        return ((JLabel[]) field("detailLabels"))[index].getText();
    }
}
