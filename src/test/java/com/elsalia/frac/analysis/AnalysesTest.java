/*
 * Tests the analyses of the started program on a small model built by hand. The @Before method
 * starts the program once, replaces the session's data model, adds six types with their line text
 * and imports, links them, and runs the menu command that recomputes the enabled analyses. Tests
 * then look up Stage objects by title and read their values, maxima and reports, or read counts
 * straight from the model. The order is fixed: every addType, then linkTypes, then the menu
 * refresh. Tests that change analysis parameters reset them in finally, because every test shares
 * one running program.
 */
package com.elsalia.frac.analysis;

import static org.junit.Assert.*;

import com.elsalia.frac.Started;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.LineSource;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.Section;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Builds a model as the loader does: name spaces cart and pay, and lib, which only their imports
 * name. Payment imports cart.* (ambiguous), so Basket -> Payment -> Basket is a cycle, and pay's
 * dependencies on cart, an implementation repository, are Fractal violations.
 */
public class AnalysesTest {

    /**
     * The context is the program's shared singleton; the model field is replaced each time a test
     * resets the data model.
     */
    private AppContext context;
    private Project model;

    /**
     * An in-memory line source, so the line-counting analyses read real text; each open returns a
     * new reader at the start, so repeated reads see every line.
     */
    private static LineSource text(final String text) {
        return new LineSource() {
            public BufferedReader open() {
                return new BufferedReader(new StringReader(text));
            }

            public void close() {
            }
        };
    }

    /**
     * With no arguments this gives an empty list, used for types that have no imports.
     */
    private static List paths(String... paths) {
        return Arrays.asList(paths);
    }

    @Before
    public void load() throws Exception {
        Started.program();
        context = AppContext.getInstance();
        // resetDataModel returns the new, empty project, so types left by an earlier test are not
        // counted.
        model = context.getSession().resetDataModel();
        // The arguments are title, path, public, class, abstract, line text, imported types and
        // on-demand imports; Cart imports pay/Wallet and lib/List and imports lib on demand.
        model.addType("Cart.java", "cart/Cart", true, true, false,
                text("class Cart {\n// keeps lines\nint n;\n}"), paths("pay/Wallet", "lib/List"), paths("lib"));
        model.addType("Basket.java", "cart/Basket", true, true, true,
                text("abstract class Basket {\n}"), paths("pay/Payment"), paths());
        model.addType("Line.java", "cart/Line", false, true, false, text("class Line {}"), paths(), paths());
        model.addType("Payment.java", "pay/Payment", true, true, false,
                text("class Payment {\n// pays\nint sum;\n}"), paths(), paths("cart"));
        // Card and Wallet are passed as not class and abstract, the flags the parser gives an
        // interface.
        model.addType("Card.java", "pay/Card", true, false, true,
                text("interface Card {\n}"), paths("lib/Map"), paths());
        model.addType("Wallet.java", "pay/Wallet", true, false, true, text("interface Wallet {}"), paths(), paths());
        // Linking runs after all types are added, so Cart's import of pay/Wallet resolves even
        // though Wallet is added later.
        model.linkTypes();
        showExternal(false);
    }

    /**
     * View > Show or Hide external name spaces, which recompute the enabled analyses.
     */
    private void showExternal(boolean shown) throws Exception {
        Started.menu(shown ? "Show external namespaces" : "Hide external namespaces");
        // menu only queues the click and returns, so this wait is needed before any value is read;
        // it also fails the test if a dialog appears.
        Started.waitForEnd();
    }

    private SourceFile find(String path) {
        return model.findByName(path);
    }

    private static String text(Description report) {
        // Expected report fragments are searched for in the name and package text joined by a
        // newline.
        return report.getName() + "\n" + report.getPackage();
    }

    @Test
    public void everyAnalysisComputesItsValueMaximumAndReport() throws Exception {
        // title, value of pay, maximum, part of pay's report
        String[][] expected = {
            {"Potential coupling", "12", "15", "Potential structural complexity: 12."},
            {"Fractal violations (absolute)", "1", "1", "Fractal violations of name space: pay\n\n3 Fractal violations:"},
            {"Fractal violations", "3", "3", "3 Fractal violations:"},
            {"Dependency ratio", "100", "100", "ratio of 1.0: 3 of its 3 dependencies are Fractal violations."},
            {"Total classes", "3", "3", "In name space: pay    No. classes: 1  No. interfaces: 2"},
            {"Suspect public classes/interfaces", "1", "1", "Suspect public interfaces:\nCard"},
            {"Dependencies on", "2", "3", "Dependencies on name space: pay\n2 dependencies:"},
            {"External classes", "3", "3", "Dependencies from name space: pay\n"
                    + "3 dependencies on 3 classes/interfaces of other name spaces:"},
            {"Ambiguous dependencies from", "3", "3", "3 dependencies:"},
            {"Public concrete classes", "1", "1", "1 public concrete class:"},
            {"Circular dependencies", "1", "1", "Circular dependencies passing name space: pay\n1 circular dependency:"},
            {"Instability", "50", "50", "The name space has an instability of 0.5."},
            {"Abstract classes", "66", "66", "abstractness of 0.6: 2 of its 3 classes/interfaces are abstract."},
            {"Distance", "16", "16", "The name space has a main sequence distance of 0.1."},
            {"Lines of code", "7", "7", "Total: 7."},
            {"Lines of uncommented code", "6", "6", "Total: 6."},
        };
        List analyses = context.getSession().getAnalysisList();
        // There are sixteen expected rows, in the order of getAnalysisList, and the count must
        // match exactly.
        assertEquals(expected.length, analyses.size());
        for (int i = 0; i < expected.length; i++) {
            Stage analysis = (Stage) analyses.get(i);
            String title = expected[i][0];
            assertEquals(title, analysis.getTitle());
            // Values are whole numbers; the expected reports show ratios scaled by 100, so 0.5 is
            // reported as 50 and an abstractness of 2 of 3 is reported as 66.
            assertEquals(title, expected[i][1], String.valueOf(analysis.getValue(find("pay"))));
            assertEquals(title, expected[i][2], String.valueOf(analysis.getMaxValue()));
            String report = text(analysis.buildReport(find("pay")));
            // The title is put in the message, so a failure names the analysis.
            assertTrue(title + ": " + report, report.indexOf(expected[i][3]) != -1);
        }
    }

    @Test
    public void fractalIndexAndSystemStatisticsComeFromTheModel() throws Exception {
        // Eight dependencies, three of them violations; repeated refreshes count them once.
        showExternal(false);
        // 3 of the 8 dependencies are violations, so the ratio is 1 - 3/8 = 0.625; the float
        // literal keeps the division from being integer division.
        assertEquals(1 - 3 / 8F, model.getProgressRatio(), 1e-6);
        assertEquals(3, find("pay").getPairs().size());
        Section statistics = context.getUi().getDialogs();
        int[] counts = {statistics.getTotalNamespaces(), statistics.getTotalFiles(),
                statistics.getNamespacesWithFiles(), statistics.getFilesWithComments(),
                statistics.getFilesWithoutComments(), statistics.getEmptyNamespaces(),
                statistics.getEmptyFiles(), statistics.getUncommentedReferences(),
                statistics.getNamespacesWithUncommented()};
        // The nine statistics are compared in the order they were collected, through the array's
        // string form.
        assertEquals("[3, 9, 2, 3, 3, 1, 3, 5, 2]", Arrays.toString(counts));
    }

    @Test
    public void showingExternalNameSpacesChangesWhatIsCounted() throws Exception {
        Stage external = context.getSession().findByName("External classes");
        Stage total = context.getSession().findByName("Total classes");
        Stage ambiguous = context.getSession().findByName("Ambiguous dependencies from");
        Stage ratio = context.getSession().findByName("Dependency ratio");
        assertEquals("2 0 0 100", external.getValue(find("cart")) + " " + total.getValue(find("lib")) + " "
                + ambiguous.getValue(find("cart")) + " " + ratio.getValue(find("pay")));
        showExternal(true);
        // With external name spaces shown, cart's external classes go from 2 to 4, lib's total
        // classes from 0 to 3, cart's ambiguous dependencies from 0 to 1, and pay's ratio from 100
        // to 75.
        assertEquals("4 3 1 75", external.getValue(find("cart")) + " " + total.getValue(find("lib")) + " "
                + ambiguous.getValue(find("cart")) + " " + ratio.getValue(find("pay")));
        assertEquals(4, external.getMaxValue());
        showExternal(false);
        // Hiding them again brings cart back to 2, so the setting can be switched both ways.
        assertEquals(2, external.getValue(find("cart")));
    }

    @Test
    public void violationsAreComputedWhenTheAbsoluteViewIsSwitchedOff() throws Exception {
        Stage absolute = context.getSession().findByName("Fractal violations (absolute)");
        Stage relative = context.getSession().findByName("Fractal violations");
        Stage ratio = context.getSession().findByName("Dependency ratio");
        // Parameters are set as strings; the first load runs with only the relative count on, the
        // second with the ratio on and the relative count off.
        absolute.getParameter().setValue("false");
        ratio.getParameter().setValue("false");
        try {
            loadViolation();
            assertEquals(1, relative.getValue(find("a")));
            // The model's only dependency is a violation, so the ratio is 1 - 1/1 = 0.
            assertEquals(0.0F, model.getProgressRatio(), 1e-6);
            ratio.getParameter().setValue("true");
            relative.getParameter().setValue("false");
            loadViolation();
            assertEquals(100, ratio.getValue(find("a")));
        } finally {
            absolute.getParameter().setValue("true");
            relative.getParameter().setValue("true");
            ratio.getParameter().setValue("true");
        }
    }

    /**
     * a/X depends on b/Y, a class of an implementation repository: one Fractal violation.
     */
    private void loadViolation() throws Exception {
        model = context.getSession().resetDataModel();
        // Name space b holds Y and Z, and a/X depends only on b/Y.
        model.addType("Y.java", "b/Y", true, true, false, text(""), paths(), paths());
        model.addType("Z.java", "b/Z", true, true, false, text(""), paths(), paths());
        model.addType("X.java", "a/X", true, true, false, text(""), paths("b/Y"), paths());
        model.linkTypes();
        showExternal(false);
    }

    @Test
    public void linkingMakesUnknownTargetsExternalAndRowsFollowTheDepth() throws Exception {
        model = context.getSession().resetDataModel();
        SourceFile x = model.addType("X.java", "a/b/X", true, true, false, text(""),
                paths("a/Y", "ext/Z"), paths("far"));
        // Adding the same path twice returns the same object; the check below shows that the first
        // call's flags are kept while the second call's target a/W is added.
        assertSame(x, model.addType("X2.java", "a/b/X", false, false, true, text(""), paths("a/W"), paths()));
        model.linkTypes();
        assertTrue(x.isClass() && !x.isAbstract() && x.getTargets().contains(find("a/W")));
        assertFalse(find("a").isExternal());
        // a/Y was never added as a type, so it is external even though its name space a is not.
        assertTrue(find("a/Y").isExternal());
        assertTrue(find("ext").isExternal() && find("ext/Z").isExternal());
        assertTrue(find("far").isExternal() && find("far/*").isFlagged());
        assertEquals(4, model.getElements().size());
        assertEquals(2, model.getFileCount());
        // Row 0 holds the one-part paths a, ext and far; row 1 holds the two-part path a/b.
        assertEquals(Arrays.asList(find("a"), find("ext"), find("far")), model.getFilesAt(0));
        assertEquals(Arrays.asList(find("a/b")), model.getFilesAt(1));
    }
}
