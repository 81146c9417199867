/*
 * Loads a small tree of five sources in four packages once, then saves reports through the menus
 * and checks the written files. Package a imports b, b imports c and c imports a, forming a cycle,
 * while A2 is abstract, C is an interface and a.d holds one class. Setup records name space a and
 * its index in the model's path list; the HTML page names and the per-stage sections are built
 * from them. Some tests set back the settings they change.
 */
package com.elsalia.frac.gui;

import static org.junit.Assert.*;

import com.elsalia.frac.Started;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Progress;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportsTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static SourceFile namespaceA;
    private static int indexA;

    @BeforeClass
    public static void loadModel() throws Exception {
        Started.program();
        File src = folder.newFolder("src");
        Started.write(src, "a/A.java", "package a;\nimport b.B;\npublic class A { B b; }\n");
        Started.write(src, "a/A2.java", "package a;\npublic abstract class A2 { }\n");
        Started.write(src, "a/d/D.java", "package a.d;\npublic class D { }\n");
        Started.write(src, "b/B.java", "package b;\nimport c.C;\npublic class B { C c; }\n");
        Started.write(src, "c/C.java", "package c;\nimport a.A;\npublic interface C { A get(); }\n");
        Started.load(src);
        List paths = AppContext.getInstance().getSession().getDataModel().getPaths();
        // Linear scan with an empty body: indexA stops at the first entry whose dot name is a;
        // with no such entry, get throws and setup fails.
        for (indexA = 0; !((SourceFile) paths.get(indexA)).getDotName().equals("a"); indexA++);
        namespaceA = (SourceFile) paths.get(indexA);
    }

    private static void set(String key, String value) {
        AppContext.getInstance().getConfig().getSetting(key).setValue(value);
    }

    /** Runs a menu command, then chooses the file in its file chooser. */
    private static JFileChooser save(String command, File file) throws Exception {
        // Returns the chooser so a test can inspect its mode; idle is called before returning, so
        // callers read the output after it.
        Started.menu(command);
        JFileChooser chooser = Started.choose(file);
        Started.idle();
        return chooser;
    }

    private static String read(File file) throws Exception {
        return Files.readString(file.toPath());
    }

    @Test
    public void overviewHoldsTheModelCounts() throws Exception {
        Started.menu(MainMenu.overview);
        String text = Started.dismissDialog();
        assertTrue(text, text.startsWith("System overview\n"));
        // Four name spaces (a, a.d, b, c) and five types; with C an interface and A2 abstract the
        // counts split into 3 concrete and 2 abstract.
        assertTrue(text, text.contains("Total number of name spaces: 4.\n"));
        assertTrue(text, text.contains("Total number of classes: 5.\n"));
        assertTrue(text, text.contains("concrete classes: 3.\nNumber of internal abstract classes: 2.\n"));
    }

    @Test
    public void htmlReportInATimestampedDirectoryHoldsEachEnabledAnalysis() throws Exception {
        set("file_save_format", "HTML");
        set("graphic_save_format", "png");
        set("auto_subdirectory", "true");
        File out = folder.newFolder("html");
        save(MainMenu.saveReport, out);
        // The test polls isComplete every 50 ms for up to 200 rounds, about 10 seconds, before
        // reading the output.
        Progress progress = (Progress) HtmlReportExporter.getInstance();
        for (int wait = 0; wait < 200 && !progress.isComplete(); wait++)
            Thread.sleep(50);
        Thread.sleep(1000); // the progress dialog closes at its timer's next tick
        set("auto_subdirectory", "false");
        File[] made = out.listFiles();
        assertEquals(1, made.length);
        // With auto_subdirectory on, the report goes into exactly one new directory whose name is
        // ten digits.
        assertTrue(made[0].getName().matches("\\d{10}"));
        File dir = made[0];
        for (String page : new String[] {"index.html", "namespace.html", "analysis.html", "system.png", "dependency.png"})
            assertTrue(page, new File(dir, page).exists());
        assertTrue(read(new File(dir, "overview.html")).contains("<IMG SRC=\"system.png\""));
        // Every HTML page must have as many comment openings as closings, and every HREF must name
        // a file in the same directory; non-HTML files give an empty string and pass.
        for (File page : dir.listFiles()) {
            String html = page.getName().endsWith(".html") ? read(page) : "";
            assertEquals(page.getName(), html.split("<!--").length, html.split("-->").length);
            Matcher link = Pattern.compile("HREF=\"([^\"]*)\"").matcher(html);
            while (link.find())
                assertTrue(page.getName() + " links " + link.group(1), new File(dir, link.group(1)).exists());
        }
        // Page names join a prefix, the stage name and indexA; e.g. with indexA 3 the combined
        // page is 0_all_3.html and a stage named X gets 0X3.html.
        String all = read(new File(dir, "0_all_" + indexA + ".html"));
        List stages = AppContext.getInstance().getSession().getEnabledAnalyses();
        for (int i = 0; i < stages.size(); i++) {
            Stage stage = (Stage) stages.get(i);
            assertTrue(stage.getName(), new File(dir, stage.getName() + ".html").exists());
            // The section each stage builds for name space a must appear both on the combined page
            // and on that stage's own page.
            String section = stage.buildReport(namespaceA).getName();
            assertTrue(section, all.contains(section));
            assertTrue(section, read(new File(dir, "0" + stage.getName() + indexA + ".html")).contains(section));
        }
    }

    @Test
    public void plainTextReportIsAChosenFileHoldingEachEnabledAnalysisOnly() throws Exception {
        set("file_save_format", "Plain text");
        set("circular_dependencies", "false");
        // Circular dependencies is off while saving, so its section for a must be absent even
        // though a sits in the a, b, c cycle.
        File file = new File(folder.newFolder("text"), "report.txt");
        JFileChooser chooser = save(MainMenu.saveReport, file);
        // The enabled list is read while that analysis is still off, so it holds 15 stages, and
        // each one's section must appear as a line of the text.
        List stages = AppContext.getInstance().getSession().getEnabledAnalyses();
        set("circular_dependencies", "true");
        // In plain text mode the chooser must accept files as well as directories.
        assertEquals(JFileChooser.FILES_AND_DIRECTORIES, chooser.getFileSelectionMode());
        String text = read(file);
        assertTrue(text, text.startsWith("Master directory: "));
        assertFalse(text, text.contains("Circular dependencies passing name space: a"));
        assertEquals(15, stages.size());
        for (int i = 0; i < stages.size(); i++) {
            String section = ((Stage) stages.get(i)).buildReport(namespaceA).getName();
            assertTrue(section, text.contains(section + "\n"));
        }
    }

    @Test
    public void savedPngIsAnImageOfTheWindowSize() throws Exception {
        set("graphic_save_format", "png");
        File out = folder.newFolder("graphics");
        // The chosen name has no extension; the file gets .png from graphic_save_format, and its
        // pixel size must equal the window's image size.
        save(MainMenu.saveGraphics, new File(out, "system"));
        BufferedImage image = ImageIO.read(new File(out, "system.png"));
        FractalWindow window = (FractalWindow) FractalWindow.getInstance();
        assertEquals(window.getImageWidth(), image.getWidth());
        assertEquals(window.getImageHeight(), image.getHeight());
    }
}
