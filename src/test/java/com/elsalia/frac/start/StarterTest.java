/*
 * Starts the program and checks what start-up left in the application context: each service
 * present, the main window as the current view of the view registry, two distinct models under
 * keys 3500 and 3600, and sixteen analyses with distinct sort orders and titles. It ends by
 * selecting view 905 and checking that the console logger becomes current.
 */
package com.elsalia.frac.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elsalia.frac.Started;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.gui.FractalWindow;
import com.elsalia.frac.registry.ViewRegistry;
import com.elsalia.frac.ui.console.ConsoleLogger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class StarterTest {

    @Test
    public void startFillsTheContextAndRegistersViewsFormattersAndAnalysesOnce() throws Exception {
        Started.program();
        AppContext context = AppContext.getInstance();
        assertNotNull(context.getConfig());
        assertNotNull(context.getSession());
        assertNotNull(context.getUi());
        assertNotNull(context.getLoader());
        ViewRegistry parser = context.getParser();
        assertSame(FractalWindow.getInstance(), parser.getCurrentView());
        assertNotNull(parser.getModel(3500));
        assertNotNull(parser.getModel(3600));
        assertTrue(parser.getModel(3500) != parser.getModel(3600));

        List analyses = context.getSession().getAnalysisList();
        // Sixteen stages, and the two sets of the same size show no two share a sort order or a
        // title, so none was registered twice.
        assertEquals(16, analyses.size());
        Set ids = new HashSet();
        Set titles = new HashSet();
        for (int i = 0; i < analyses.size(); i++) {
            Stage stage = (Stage) analyses.get(i);
            ids.add(new Integer(stage.getSortOrder()));
            titles.add(stage.getTitle());
        }
        assertEquals(16, ids.size());
        assertEquals(16, titles.size());
        // frac.cfg's batch mode selects view 905, the console.
        context.getConfig().resetSelectedView(905);
        assertSame(ConsoleLogger.getInstance(), parser.getCurrentView());
    }
}
