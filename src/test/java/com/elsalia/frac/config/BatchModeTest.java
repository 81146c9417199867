/*
 * Each test writes a frac.cfg of settings and commands into a fresh folder, starts the program's
 * Starter in a separate JVM there, and checks the exit status, the captured console text and any
 * saved files. The sources method lays down five small classes whose imports form the model that
 * every run analyses. The run method ties config, process and captured output together, and each
 * test reads output only after run returns.
 */
package com.elsalia.frac.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elsalia.frac.Started;
import com.elsalia.frac.start.Starter;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program as a separate process in a working directory holding a frac.cfg.
 */
public class BatchModeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File source;
    /**
     * Console text of the most recent run, replaced by each call, so checks must follow the run
     * they belong to.
     */
    private String output;

    @Before
    public void sources() throws Exception {
        source = folder.newFolder("src");
        // Four of the five dependencies reach two classes of one name space: Fractal index 0.2.
        Started.write(source, "com/shop/model/Cart.java",
                "package com.shop.model;\nimport com.shop.util.Money;\nimport com.shop.util.Price;\npublic class Cart {\n    Money m;\n}\n");
        Started.write(source, "com/shop/ui/View.java", "package com.shop.ui;\nimport com.shop.util.Money;\n"
                + "import com.shop.util.Price;\nimport com.shop.one.One;\npublic class View {\n}\n");
        Started.write(source, "com/shop/util/Money.java", "package com.shop.util;\npublic class Money {\n}\n");
        Started.write(source, "com/shop/util/Price.java", "package com.shop.util;\npublic class Price {\n}\n");
        Started.write(source, "com/shop/one/One.java", "package com.shop.one;\npublic class One {\n}\n");
    }

    /**
     * Runs the program with this frac.cfg and returns its exit status; output holds what it
     * printed. A program still running after the batch work is stopped and gives -100.
     */
    private int run(String config) throws Exception {
        // A new folder per call, so the two runs in errorsEndWithStatusMinusTwo each get their own
        // frac.cfg and out.txt.
        File dir = folder.newFolder();
        Started.write(dir, "frac.cfg", config);
        File log = new File(dir, "out.txt");
        // Uses the test JVM's own java binary, with a class path of the folder or jar that Starter
        // was loaded from, so the child process runs the classes under test.
        ProcessBuilder builder = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", new File(Starter.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
                "com.elsalia.frac.start.Starter");
        // Stderr is merged into out.txt, so messages on either stream end up in output.
        builder.directory(dir).redirectErrorStream(true).redirectOutput(log);
        Process process = builder.start();
        int status = -100;
        // Waits up to 60 seconds; on a timeout the status stays at -100.
        if (process.waitFor(60, TimeUnit.SECONDS)) {
            status = process.exitValue();
        } else {
            // Waiting after the forced kill makes sure the process has ended before out.txt is
            // read.
            process.destroyForcibly().waitFor();
        }
        output = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        return status;
    }

    @Test
    public void executeAndDumpHtmlExitsWithTheFractalIndex() throws Exception {
        File target = folder.newFolder("html");
        // Settings come first, then the commands in order: execute analyses master_directory, and
        // dump saves to save_target in the chosen format.
        int status = run("master_directory=" + source + "\nsave_target=" + target
                + "\nfile_save_format=HTML\nexecute\ndump\n");
        assertTrue(output, output.indexOf("execute - OK") != -1);
        assertTrue(output, output.indexOf("Completed: 100%") != -1);
        assertTrue(output, output.indexOf("Analysis saved - OK") != -1);
        // The exit status carries the fractal index scaled by 100, so 0.2 becomes 20.
        assertEquals(output, 20, status);
        assertTrue(new File(target, "index.html").isFile());
        assertTrue(new String(Files.readAllBytes(new File(target, "overview.html").toPath()), "UTF-8")
                .indexOf("Fractal index: 0.2<BR>") != -1);
    }

    @Test
    public void executeAndDumpPlainTextWritesTheReport() throws Exception {
        // For plain text, save_target names a single report file, while the HTML run is given a
        // folder.
        File target = new File(folder.getRoot(), "report.txt");
        assertEquals(0, run("master_directory=" + source + "\nsave_target=" + target
                + "\nfile_save_format=Plain text\nexecute\ndump\n"));
        assertTrue(output, target.isFile());
        String report = new String(Files.readAllBytes(target.toPath()), "UTF-8");
        assertTrue(report, report.indexOf("com.shop.model") != -1);
    }

    @Test
    public void helpListsTheSettings() throws Exception {
        assertEquals(0, run("master_directory=" + source + "\nexecute\nhelp\n"));
        assertTrue(output, output.indexOf("execute - OK") != -1);
        assertTrue(output, output.indexOf("master_directory") != -1);
        assertTrue(output, output.indexOf("file_save_format") != -1);
    }

    @Test
    public void errorsEndWithStatusMinusTwo() throws Exception {
        // dump before execute has nothing to save. An exit status keeps only its low eight bits,
        // so -2 reads back as 254 (-2 & 0xFF).
        assertEquals(254, run("master_directory=" + source + "\ndump\nexecute\n"));
        assertTrue(output, output.indexOf("Dump error") != -1);
        // An unknown tag fails the run with the same status, even though a valid execute follows.
        assertEquals(254, run("no_such_tag=1\nmaster_directory=" + source + "\nexecute\n"));
        assertTrue(output, output.indexOf("Unknown option tag name: no_such_tag") != -1);
    }
}
