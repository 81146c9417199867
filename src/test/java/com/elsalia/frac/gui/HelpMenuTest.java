package com.elsalia.frac.gui;

import static org.junit.Assert.*;

import com.elsalia.frac.Started;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * Before any load: a command that needs data reports it, and the commands after that report are
 * not dropped (the Help menu opens its dialogs, D8).
 */
public class HelpMenuTest {

    @Test
    public void helpAndAboutStillOpenAfterTheNoDataReport() throws Exception {
        Started.program();
        command(MainMenu.fitToScreen);
        assertTrue(Started.dismissDialog().contains("No data loaded."));
        command(MainMenu.howToUse);
        assertTrue(Started.dismissDialog().startsWith("How to use "));
        command(MainMenu.about);
        assertTrue(Started.dismissDialog().contains("Copyright"));
    }

    private static void command(final String text) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                MenuActionHandler.getInstance().actionPerformed(
                        new ActionEvent(new JMenuItem(text), ActionEvent.ACTION_PERFORMED, text));
            }
        });
    }
}
