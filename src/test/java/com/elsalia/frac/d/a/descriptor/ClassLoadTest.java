/*
 * Compiles four small sources with the system Java compiler and loads the output as Java class
 * files through the program's own load action. It then checks the model built from the bytecode.
 * Next it packs the same class files into a jar, loads that, and runs the same checks, so both
 * inputs must give one model. Because the input is bytecode, checkModel probes each place a
 * reference can sit: superclass, field, method signature, local variable and nested class.
 */
package com.elsalia.frac.d.a.descriptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elsalia.frac.Started;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassLoadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Circle reaches List only through the return type of sizes(), Map only through a local
     * variable, and File only through its nested class Inner. Hidden is package-private.
     */
    private final String[][] sources = {
        {"a/Shape.java", "package a;\npublic interface Shape {\n    double area();\n}\n"},
        {"a/Base.java", "package a;\npublic abstract class Base implements Shape {\n}\n"},
        {"b/Hidden.java", "package b;\nclass Hidden {\n    a.Shape shape;\n}\n"},
        {"b/Circle.java", "package b;\nimport java.util.List;\npublic class Circle extends a.Base {\n"
            + "    public double area() {\n        Object[] names = new Object[1];\n"
            + "        java.util.Map map = null;\n        return names.length + (map == null ? 0 : 1);\n    }\n"
            + "    List sizes() {\n        return null;\n    }\n"
            + "    class Inner {\n        java.io.File file;\n    }\n}\n"},
    };

    @Before
    public void start() throws Exception {
        Started.program();
    }

    private File compile() throws Exception {
        File src = folder.newFolder("src");
        File out = folder.newFolder("classes");
        // Two slots hold -d and the output folder, followed by one slot per source path.
        String[] args = new String[sources.length + 2];
        args[0] = "-d";
        args[1] = out.getPath();
        for (int i = 0; i < sources.length; i++) {
            args[i + 2] = Started.write(src, sources[i][0], sources[i][1]).getPath();
        }
        // Null streams send compiler messages to the standard streams; a result of 0 means every
        // file compiled.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
        return out;
    }

    /**
     * File > Load master directory, as a user loads.
     */
    private Project load(File file) throws Exception {
        // Returns the model that the session holds after the load.
        Started.load(file);
        return AppContext.getInstance().getSession().getDataModel();
    }

    private void checkModel(Project project) {
        SourceFile shape = project.findByName("a/Shape");
        SourceFile base = project.findByName("a/Base");
        SourceFile circle = project.findByName("b/Circle");
        SourceFile hidden = project.findByName("b/Hidden");
        // An interface counts as abstract but not as a class.
        assertTrue(!shape.isClass() && shape.isAbstract());
        assertTrue(base.isClass() && base.isAbstract());
        assertTrue(circle.isClass() && !circle.isAbstract());
        assertTrue(project.findByName("a").collectAll().contains(base));
        // collectAll of a name space is expected to include public Base but to leave out
        // package-private Hidden.
        assertFalse(project.findByName("b").collectAll().contains(hidden));
        // super class, interface, field and method descriptors, local variables, nested classes
        assertFalse(base.getTargets().contains(shape));
        // Hidden's only link to Shape is its field type.
        assertTrue(hidden.getTargets().contains(shape));
        assertTrue(circle.getTargets().contains(base));
        assertTrue(circle.getTargets().contains(project.findByName("java/util/List")));
        assertTrue(circle.getTargets().contains(project.findByName("java/util/Map")));
        // File appears only in Inner's field, yet it is credited to Circle, and Inner gets no
        // entry of its own.
        assertTrue(circle.getTargets().contains(project.findByName("java/io/File")));
        assertTrue(project.findByName("java/util/List").isExternal());
        assertNull(project.findByName("b/Circle$Inner"));
        // Inner's reference to its enclosing instance must not turn into a self-dependency of
        // Circle.
        assertFalse(circle.getTargets().contains(circle));
        // When loading bytecode, Lines of code is expected to be 0 for b.
        assertEquals(0, AppContext.getInstance().getSession().findByName("Lines of code")
                .getValue(project.findByName("b")));
    }

    @Test
    public void loadsADirectoryAndAJarOfClassFiles() throws Exception {
        File classes = compile();
        // Switches the input type to class files before any load; waitForEnd lets the Options
        // dialog finish first.
        Started.options("Java class files (.class)", "OK");
        Started.waitForEnd();
        Project project = load(classes);
        checkModel(project);
        // a is referenced from Hidden and Circle in b, and the check expects a positive
        // Dependencies on value for it.
        assertTrue(AppContext.getInstance().getSession().findByName("Dependencies on")
                .getValue(project.findByName("a")) > 0);

        File jar = new File(folder.getRoot(), "classes.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        // Entry names mirror the package folders under classes, including the Circle$Inner file
        // that javac emits for the nested class.
        String[] names = {"a/Shape.class", "a/Base.class", "b/Hidden.class", "b/Circle.class", "b/Circle$Inner.class"};
        for (int i = 0; i < names.length; i++) {
            out.putNextEntry(new JarEntry(names[i]));
            FileInputStream in = new FileInputStream(new File(classes, names[i]));
            byte[] data = in.readAllBytes();
            in.close();
            out.write(data);
            out.closeEntry();
        }
        out.close();
        checkModel(load(jar));
    }
}
