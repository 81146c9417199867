package com.elsalia.frac.gui;

import static org.junit.Assert.*;

import com.elsalia.frac.Started;
import com.elsalia.frac.config.ConfigLoader;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.options.DisplaySettings;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

public class OptionsTest {

    private final File cfg = new File("frac.cfg");

    @After
    public void deleteCfg() {
        cfg.delete();
    }

    private static String value(String key) {
        return AppContext.getInstance().getConfig().getSetting(key).getName();
    }

    /**
     * Opens the Options dialog from the menu, clicks the buttons named, the last one closing it;
     * "label=item" chooses the item in the combo box beside that label.
     */
    private static void options(String... buttons) throws Exception {
        EventQueue.invokeLater(() -> MenuActionHandler.getInstance().handleCommand(MainMenu.options));
        JDialog dialog = null;
        for (int wait = 0; dialog == null && wait < 100; wait++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().endsWith("options"))
                    dialog = (JDialog) w;
        }
        assertNotNull("options dialog shown", dialog);
        for (String text : buttons) {
            if (text.indexOf('=') != -1) {
                JComboBox box = (JComboBox) find(dialog, text.substring(0, text.indexOf('='))).getParent().getComponent(1);
                EventQueue.invokeAndWait(() -> box.setSelectedItem(text.substring(text.indexOf('=') + 1)));
                continue;
            }
            AbstractButton button = (AbstractButton) find(dialog, text);
            EventQueue.invokeAndWait(() -> button.doClick());
        }
        Started.idle();
    }

    /** The button or label of that text. */
    private static java.awt.Component find(java.awt.Container c, String text) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
                    || child instanceof JLabel && text.equals(((JLabel) child).getText()))
                return child;
            if (child instanceof java.awt.Container) {
                java.awt.Component b = find((java.awt.Container) child, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    @Test
    public void cancelDiscardsOkAppliesSaveWritesFracCfgThatIsReadBack() throws Exception {
        Started.program();
        Color healthy = AppContext.getInstance().getConfig().getColor(2);
        options("Circular dependencies", "Plain text", "Healthy node: =yellow", "Cancel");
        assertEquals("true", value("circular_dependencies"));
        assertEquals("HTML", value("file_save_format"));
        // Cancel must free the menu, or this second Options command is dropped.
        options("Circular dependencies", "Plain text", "OK");
        assertEquals("false", value("circular_dependencies"));
        assertEquals("Plain text", value("file_save_format"));
        assertEquals(healthy, AppContext.getInstance().getConfig().getColor(2));
        assertFalse(cfg.exists());
        options("Circular dependencies", "Save");
        String saved = Files.readString(cfg.toPath());
        assertTrue(saved, saved.contains("circular_dependencies=true\n"));
        assertTrue(saved, saved.contains("file_save_format=Plain text\n"));

        // The next start reads frac.cfg at phase 4000; a bad line is reported in a dialog.
        DisplaySettings config = AppContext.getInstance().getConfig();
        config.getSetting("circular_dependencies").setValue("false");
        config.getSetting("file_save_format").setValue("HTML");
        Files.writeString(cfg.toPath(), saved + "bogus=1\n");
        new Thread(() -> ConfigLoader.getInstance().setDepth(4000)).start();
        assertTrue(Started.dismissDialog().contains("Unknown option tag name: bogus"));
        assertEquals("true", value("circular_dependencies"));
        assertEquals("Plain text", value("file_save_format"));
    }

    @Test
    public void favouritesAreAddedClearedAndReadBackAtStart() throws Exception {
        Started.program();
        String dir = new File("target").getAbsolutePath();
        AppContext.getInstance().getConfig().getSetting("master_directory").setValue(dir);
        EventQueue.invokeAndWait(() -> MenuActionHandler.getInstance().handleCommand(MainMenu.addFavourite));
        assertTrue(MainMenu.getInstance().hasFavourite(dir));
        String saved = Files.readString(cfg.toPath());
        assertTrue(saved, saved.contains("favourites=" + dir + "\n"));

        EventQueue.invokeAndWait(() -> MenuActionHandler.getInstance().handleCommand(MainMenu.clearFavourites));
        assertFalse(MainMenu.getInstance().hasFavourite(dir));
        assertFalse(Files.readString(cfg.toPath()).contains("favourites="));

        // At start frac.cfg is read (4000) after the menu is built, then the window is shown (5000).
        Files.writeString(cfg.toPath(), saved);
        ConfigLoader.getInstance().setDepth(4000);
        EventQueue.invokeAndWait(new HelpShowTask(null));
        assertTrue(MainMenu.getInstance().hasFavourite(dir));
    }
}
