/*
 * Drives the Options dialog and the favourites menu, then checks that settings persist to frac.cfg
 * in the working directory and are read back when the loader is set to the start-up phase. Each
 * test starts the program afresh, and deleteCfg removes the file after each, so a file saved by
 * one test is gone before the next.
 */
package com.elsalia.frac.gui;

import static org.junit.Assert.*;

import com.elsalia.frac.Started;
import com.elsalia.frac.config.ConfigLoader;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.options.DisplaySettings;

import java.awt.Color;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * Runs in the build's own working directory (pom.xml), where frac.cfg is written by these tests
 * alone.
 */
public class OptionsTest {

    /**
     * A relative path, so it resolves against the working directory the class comment names.
     */
    private final File cfg = new File("frac.cfg");

    @After
    public void deleteCfg() {
        cfg.delete();
    }

    private static String value(String key) {
        return AppContext.getInstance().getConfig().getSetting(key).getName();
    }

    @Test
    public void cancelDiscardsOkAppliesSaveWritesFracCfgThatIsReadBack() throws Exception {
        Started.program();
        Color healthy = AppContext.getInstance().getConfig().getColor(2);
        // Each argument names a dialog control or entry; ending with Cancel must leave both
        // settings at their defaults, as asserted below.
        Started.options("Circular dependencies", "Plain text", "Healthy node: =yellow", "Cancel");
        assertEquals("true", value("circular_dependencies"));
        assertEquals("HTML", value("file_save_format"));
        // Cancel must free the menu, or this second Options command is dropped.
        Started.options("Circular dependencies", "Plain text", "OK");
        assertEquals("false", value("circular_dependencies"));
        assertEquals("Plain text", value("file_save_format"));
        // The colour change was only made in the cancelled run, so colour 2 stays as before, and
        // OK alone must not create frac.cfg.
        assertEquals(healthy, AppContext.getInstance().getConfig().getColor(2));
        assertFalse(cfg.exists());
        // Toggling again before Save flips circular_dependencies back to true, which the written
        // file must hold.
        Started.options("Circular dependencies", "Save");
        String saved = Files.readString(cfg.toPath());
        assertTrue(saved, saved.contains("circular_dependencies=true\n"));
        assertTrue(saved, saved.contains("file_save_format=Plain text\n"));

        // The next start reads frac.cfg at phase 4000; a bad line is reported in a dialog.
        DisplaySettings config = AppContext.getInstance().getConfig();
        // The settings are reset in memory first, so the assertions below pass only if the values
        // come back from the file.
        config.getSetting("circular_dependencies").setValue("false");
        config.getSetting("file_save_format").setValue("HTML");
        Files.writeString(cfg.toPath(), saved + "bogus=1\n");
        // Run off the test thread, since the bad line opens a dialog that this thread must
        // dismiss.
        new Thread(() -> ConfigLoader.getInstance().setDepth(4000)).start();
        assertTrue(Started.dismissDialog().contains("Unknown option tag name: bogus"));
        assertEquals("true", value("circular_dependencies"));
        assertEquals("Plain text", value("file_save_format"));
    }

    @Test
    public void favouritesAreAddedClearedAndReadBackAtStart() throws Exception {
        Started.program();
        String dir = System.getProperty("user.dir");
        AppContext.getInstance().getConfig().getSetting("master_directory").setValue(dir);
        Started.menu(MainMenu.addFavourite);
        Started.idle();
        assertTrue(MainMenu.getInstance().hasFavourite(dir));
        // No Save command was given, so adding a favourite must itself write frac.cfg.
        String saved = Files.readString(cfg.toPath());
        assertTrue(saved, saved.contains("favourites=" + dir + "\n"));

        Started.menu(MainMenu.clearFavourites);
        Started.idle();
        assertFalse(MainMenu.getInstance().hasFavourite(dir));
        // Clearing removes the favourites line entirely, not only its value.
        assertFalse(Files.readString(cfg.toPath()).contains("favourites="));

        // At start frac.cfg is read (4000) after the menu is built, then the window is shown (5000).
        Files.writeString(cfg.toPath(), saved);
        ConfigLoader.getInstance().setDepth(4000);
        EventQueue.invokeAndWait(new ShowWindowTask(null));
        // The favourite must be back after the file is read at phase 4000 and the window task runs
        // on the event thread.
        assertTrue(MainMenu.getInstance().hasFavourite(dir));
    }
}
