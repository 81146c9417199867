package com.elsalia.frac.gui;

import static org.junit.Assert.*;

import com.elsalia.frac.Started;

import org.junit.Test;

/**
 * Before any load: a command that needs data reports it, and the commands after that report are
 * not dropped (the Help menu opens its dialogs).
 */
public class HelpMenuTest {

    @Test
    public void helpAndAboutStillOpenAfterTheNoDataReport() throws Exception {
        Started.program();
        // Fit to screen needs loaded data, so here it only reports. The two menu commands after it
        // must still open their dialogs.
        Started.menu(MainMenu.fitToScreen);
        assertTrue(Started.dismissDialog().contains("No data loaded."));
        Started.menu(MainMenu.howToUse);
        assertTrue(Started.dismissDialog().startsWith("How to use "));
        Started.menu(MainMenu.about);
        assertTrue(Started.dismissDialog().contains("Copyright"));
    }
}
