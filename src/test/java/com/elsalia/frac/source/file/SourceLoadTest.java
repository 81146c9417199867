/*
 * Checks that the same five sources, loaded from a directory and from a jar, build the same model:
 * name spaces, type flags, dependency edges and external name spaces. The files array holds path
 * and text pairs chosen to catch parsing traps, such as an import inside a string literal, a lone
 * quote in a char literal, a nested type import, static imports and a class in no package.
 * checkModel holds the assertions both loads share, and each test starts the program afresh with
 * its own temporary folder.
 */
package com.elsalia.frac.source.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elsalia.frac.Started;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SourceLoadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Cart's string holds text shaped like an import and a comment, and its char literal is a lone
     * double quote, so misreading literals would add x/y/Z or lose the rest of the file.
     */
    private final String[][] files = {
        {"com/shop/model/Cart.java",
            "/* The cart. */\npackage com.shop.model;\n\nimport com.shop.util.Money;\nimport java.util.*;\n"
            + "import static com.shop.ui.View.show;\n\npublic class Cart {\n"
            + "    String s = \"import x.y.Z; // not a comment\";\n    char c = '\"';\n    Money m;\n"
            + "\n    void f() {\n        g();\n    }\n}\n"},
        {"com/shop/model/Item.java", "package com.shop.model;\nimport java.util.Map.Entry;\n"
            + "import static com.shop.ui.View.*;\npublic abstract class Item {\n}\n"},
        {"com/shop/util/Money.java",
            "package com.shop.util;\nimport com.shop.model.Cart;\npublic interface Money {\n    Cart cart();\n}\n"},
        {"com/shop/ui/View.java", "package com.shop.ui;\nfinal class View {\n    static void show() {}\n}\n"},
        {"Loose.java", "public class Loose {\n}\n"},
    };

    @Before
    public void start() throws Exception {
        Started.program();
    }

    /**
     * Writes every entry under a new folder of the given name; the paths are relative, so that
     * folder becomes the root the packages hang from.
     */
    private File write(String name) throws Exception {
        File root = folder.newFolder(name);
        for (int i = 0; i < files.length; i++) {
            Started.write(root, files[i][0], files[i][1]);
        }
        return root;
    }

    /**
     * File > Load master directory, as a user loads.
     */
    private Project load(File file) throws Exception {
        Started.load(file);
        return AppContext.getInstance().getSession().getDataModel();
    }

    private void checkModel(Project project) {
        // Names are slash-separated paths without the .java suffix.
        SourceFile cart = project.findByName("com/shop/model/Cart");
        SourceFile item = project.findByName("com/shop/model/Item");
        SourceFile money = project.findByName("com/shop/util/Money");
        SourceFile view = project.findByName("com/shop/ui/View");
        assertTrue(project.findByName("com/shop/model").isPackage());
        assertFalse(cart.isPackage());
        assertTrue(cart.getParent() == project.findByName("com/shop/model"));
        // flags: class or interface, abstract, public
        assertTrue(cart.isClass() && !cart.isAbstract());
        assertTrue(item.isClass() && item.isAbstract());
        // Money is an interface, so it counts as not a class yet abstract.
        assertTrue(!money.isClass() && money.isAbstract());
        assertTrue(project.findByName("com/shop/model").collectAll().contains(cart));
        // View is the only type here declared without public, and it must be left out of its name
        // space's collected contents.
        assertFalse(project.findByName("com/shop/ui").collectAll().contains(view));
        // edges: a single import, a static import and a cycle; nothing read from the literal
        assertTrue(cart.getTargets().contains(money) && cart.getTargets().contains(view));
        assertTrue(money.getTargets().contains(cart) && cart.getDependents().contains(money));
        assertNull(project.findByName("x/y/Z"));
        // a nested type and a static on-demand import stand for their class
        assertNull(project.findByName("java/util/Map/Entry"));
        assertFalse(project.findByName("java/util/Map").isPackage());
        assertTrue(item.getTargets().contains(view));
        // the wildcard import is an ambiguous dependency on an external name space
        assertTrue(project.findByName("java/util").isExternal());
        assertFalse(cart.isExternal());
        // a type outside any name space is not counted
        assertNull(project.findByName("Loose"));
        // Four types count: Cart, Item, Money and View; Loose has no package, and typeCount skips
        // external entries.
        assertEquals(4, typeCount(project));
    }

    /**
     * Counts path entries that are neither name spaces nor external, that is the internal types.
     */
    private int typeCount(Project project) {
        int n = 0;
        List paths = project.getPaths();
        for (int i = 0; i < paths.size(); i++) {
            SourceFile f = (SourceFile) paths.get(i);
            if (!f.isPackage() && !f.isExternal()) {
                n++;
            }
        }
        return n;
    }

    private Stage analysis(String title) {
        // Looks an analysis up by its title in the current session.
        return AppContext.getInstance().getSession().findByName(title);
    }

    @Test
    public void loadsADirectoryOfSources() throws Exception {
        Project project = load(write("src"));
        checkModel(project);
        SourceFile cart = project.findByName("com/shop/model/Cart");
        // 13 lines carry a comment or end a statement or block; 12 once comments are stripped
        assertEquals(13, analysis("Lines of code").getValue(cart));
        assertEquals(12, analysis("Lines of uncommented code").getValue(cart));
        // The Cart to Money to Cart cycle spans model and util, so the model name space must score
        // above zero.
        assertTrue(analysis("Circular dependencies").getValue(project.findByName("com/shop/model")) > 0);
    }

    @Test
    public void loadsAJarOfSources() throws Exception {
        // The jar entries use the same relative paths as the directory, so checkModel's names hold
        // for both loads.
        File jar = new File(folder.getRoot(), "src.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        for (int i = 0; i < files.length; i++) {
            out.putNextEntry(new JarEntry(files[i][0]));
            out.write(files[i][1].getBytes("UTF-8"));
            out.closeEntry();
        }
        // Closing writes the end of the jar before it is loaded.
        out.close();
        Project project = load(jar);
        checkModel(project);
        // The jar must give Cart the same line count as the directory load.
        assertEquals(13, analysis("Lines of code").getValue(project.findByName("com/shop/model/Cart")));
    }

    @Test
    public void emptyDirectoryGivesNoDataAndMissingPathIsReported() throws Exception {
        File empty = folder.newFolder("empty");
        // The menu is named by its text here rather than by a MainMenu constant.
        Started.menu("Load master directory");
        Started.choose(empty);
        assertTrue(Started.dismissDialog().indexOf("No data was found") != -1);
        Started.waitForEnd();
        // After the empty load the model holds no elements.
        assertEquals(0, AppContext.getInstance().getSession().getDataModel().getElements().size());

        Started.menu("Load master directory");
        // A path under the empty folder that is never created; the dialog must name a file error
        // and say the path does not exist, and waitForEnd lets the job end before the test does.
        Started.choose(new File(empty, "missing"));
        String text = Started.dismissDialog();
        assertTrue(text, text.indexOf("File error") != -1 && text.indexOf("does not exist") != -1);
        Started.waitForEnd();
    }
}
