/*
 * Writes three sources, loads them through the program, and then drives the same menu items and
 * dialogs a user would. It reads back the Layout held by FractalWindow and checks it two ways. One
 * is through the model: nodes, routes and analysis values. The other is through pixels: nodes and
 * routes are painted onto magenta-filled offscreen images, or the window's image is sampled.
 * Layouts come from generate, which picks the grid item and then the external item. Helpers look
 * nodes up by their SourceFile through drawnNodes.
 */
package com.elsalia.frac.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elsalia.frac.Started;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.render.DrawerRegistry;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.ui.diagram.model.Renderer;
import com.elsalia.frac.ui.diagram.model.Route;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads a small model, lays it out and draws it as the View menu, the Options dialog and the
 * right-click menu have the program do.
 */
public class DiagramDrawingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Marks unpainted pixels: blank fills images with it, and drawsHead and colour treat any other
     * value as drawn.
     */
    private static final int BLANK = Color.magenta.getRGB();

    // app/a depends on a name space two levels down (app/b/inner) and on java.util; app/c on app/a.
    private final String[][] sources = {
        {"app/a/A.java", "package app.a;\nimport app.b.inner.X;\nimport java.util.List;\npublic class A { X x; }\n"},
        {"app/b/inner/X.java", "package app.b.inner;\npublic class X {\n}\n"},
        {"app/c/C.java", "package app.c;\nimport app.a.A;\npublic class C { A a; }\n"},
    };

    private DisplaySettings config;
    private FractalWindow window;
    /**
     * getCanvas is fetched from the registry at each use rather than kept in a field.
     */
    private DrawerRegistry drawers = DrawerRegistry.getInstance();

    @Before
    public void load() throws Exception {
        Started.program();
        for (int i = 0; i < sources.length; i++) {
            Started.write(folder.getRoot(), sources[i][0], sources[i][1]);
        }
        config = AppContext.getInstance().getConfig();
        window = (FractalWindow) FractalWindow.getInstance();
        // Each test starts from this freshly loaded three-class model.
        Started.load(folder.getRoot());
    }

    @Test
    public void bothGridsKeepNodesInsideAndRouteEveryDependencyWithAHead() throws Exception {
        // Runs all four grid and external combinations; e == 1 is the one that shows external name
        // spaces.
        String[] grids = {MainMenu.hierarchicalGridFormat, MainMenu.compactGridFormat};
        String[] externals = {MainMenu.hideExternalNamespaces, MainMenu.showExternalNamespaces};
        for (int g = 0; g < grids.length; g++) {
            for (int e = 0; e < externals.length; e++) {
                String at = grids[g] + "/" + externals[e];
                Layout layout = generate(grids[g], externals[e]);
                Renderer canvas = drawers.getCanvas();
                Dimension size = layout.getSize();
                Map drawn = drawnNodes(layout);
                // java/util is drawn only when external name spaces are shown.
                assertEquals(at, e == 1, drawn.containsKey(find("java/util")));
                int routed = 0;
                for (Iterator it = drawn.values().iterator(); it.hasNext();) {
                    Node node = (Node) it.next();
                    assertTrue(at + " " + node, node.getElement().isPackage());
                    Dimension box = canvas.getNodeSize(node);
                    int x = canvas.toScreenX(node.getScreenX());
                    int y = canvas.toScreenY(node.getScreenY());
                    // The node's box, mapped to screen coordinates, must fit inside the layout
                    // size. For example, x=380 with a width of 40 fits only when size.width is at
                    // least 420.
                    assertTrue(at + " " + node, x >= 0 && y >= 0 && x + box.width <= size.width
                            && y + box.height <= size.height);
                    // Every dependency on another drawn node needs a route that draws a head.
                    // Targets that are not drawn, or that point back at the node itself, are
                    // skipped.
                    for (Iterator t = node.getElement().getTargets().iterator(); t.hasNext();) {
                        Node end = (Node) drawn.get(t.next());
                        if (end != null && end != node) {
                            Route route = route(layout, node, end);
                            assertNotNull(at + " " + node + " -> " + end, route);
                            assertTrue(at + " " + route, drawsHead(route, canvas, size));
                            routed++;
                        }
                    }
                }
                // routed restarts for each combination, so even with externals hidden, at least
                // five routes must be found.
                assertTrue(at, routed >= 5);
            }
        }
    }

    @Test
    public void nameSpacesAreColouredByTheSelectedAnalysis() throws Exception {
        // app/a reaches into app/b/inner, a name space two levels down: a fractal violation.
        redraw("Fractal violations (absolute)");
        // findCurrent returns the analysis that the menu item just selected.
        Stage analysis = AppContext.getInstance().getSession().findCurrent();
        assertEquals("Fractal violations (absolute)", analysis.getTitle());
        assertEquals(1, analysis.getValue(find("app/a")));
        assertEquals(0, analysis.getValue(find("app/c")));
        // Sets the external node colour in Options; the pixel check below expects java/util to be
        // filled blue.
        Started.options("External node: =blue", "OK");
        Started.waitForEnd();
        Layout layout = generate(MainMenu.hierarchicalGridFormat, MainMenu.showExternalNamespaces);
        Map drawn = drawnNodes(layout);
        Node a = (Node) drawn.get(find("app/a"));
        // A route runs from the depending name space to its target: a violation in the bad colour,
        // an allowed one in colour 6, one to an external name space in colour 4.
        assertEquals(config.getColor(3).getRGB(), colour(route(layout, a, (Node) drawn.get(find("app/b/inner")))));
        assertEquals(config.getColor(6).getRGB(), colour(route(layout, (Node) drawn.get(find("app/c")), a)));
        assertEquals(config.getColor(4).getRGB(), colour(route(layout, a, (Node) drawn.get(find("java/util")))));
        BufferedImage image = MainWindow.getImage();
        // Node fills are sampled from the window image: the bad one in colour 3, the healthy one
        // in colour 2, and the external one in the blue chosen above.
        assertEquals("bad", config.getColor(3).getRGB(), colourIn(image, drawn, "app/a"));
        assertEquals("healthy", config.getColor(2).getRGB(), colourIn(image, drawn, "app/c"));
        assertEquals("external", Color.blue.getRGB(), colourIn(image, drawn, "java/util"));
    }

    @Test
    public void highlightingANodeDrawsOnlyItsRoutes() throws Exception {
        // The node is taken from the first layout and highlighted before the grid switches to
        // compact.
        Node selected = (Node) drawnNodes(generate(MainMenu.hierarchicalGridFormat, MainMenu.hideExternalNamespaces))
                .get(find("app/c"));
        highlight(selected);
        // The selection outlives a new layout, whose nodes equal the old ones by their element.
        Layout layout = generate(MainMenu.compactGridFormat, MainMenu.hideExternalNamespaces);
        Dimension size = layout.getSize();
        Object[] routes = layout.getRoutes().toArray();
        // Sorting needs Route to be Comparable, and it fixes the drawing order, so overlapping
        // routes paint the same way in each image.
        Arrays.sort(routes);
        BufferedImage all = blank(size);
        BufferedImage own = blank(size);
        int others = 0;
        for (int i = 0; i < routes.length; i++) {
            Route route = (Route) routes[i];
            route.draw(all.createGraphics());
            if (route.getStart().equals(selected) || route.getEnd().equals(selected)) {
                route.draw(own.createGraphics());
            } else {
                others++;
            }
        }
        // Without routes outside the selection, own and all would be equal, and the last two
        // checks could not tell a highlighted drawing from a cleared one.
        assertTrue(others > 0);
        assertFalse(same(own, blank(size)));
        // While the highlight holds, the connection drawer paints only the selected node's routes;
        // after clearing, it paints all of them.
        assertTrue(same(own, connections(size)));
        redraw(MainMenu.clearHighlights);
        assertTrue(same(all, connections(size)));
    }

    @Test
    public void labelsFollowTheNameFormat() throws Exception {
        Node node = (Node) drawnNodes(generate(MainMenu.hierarchicalGridFormat, MainMenu.hideExternalNamespaces))
                .get(find("app/c"));
        String[] formats = {"Do not display name space names", "Display name space names of fixed size",
            "Display name space names of scaled size"};
        BufferedImage none = null;
        // Pass 0 (no names) keeps its image as none, which later passes compare against.
        for (int k = 0; k < formats.length; k++) {
            Started.options(formats[k], "OK");
            Started.waitForEnd();
            BufferedImage image = MainWindow.getImage();
            Renderer canvas = drawers.getCanvas();
            int x = canvas.toScreenX(node.getScreenX());
            int y = canvas.toScreenY(node.getScreenY());
            // A name is text in colour 1 above the node, where no name is drawn without names.
            boolean text = false;
            // Scans a 10×10 patch from 12 to 3 pixels above the node's top-left corner.
            for (int i = x; i < x + 10; i++) {
                for (int j = y - 12; j < y - 2; j++) {
                    // k > 0 comes first, so pass 0, while none is still null, never reads it. A
                    // hit needs colour 1 and a change from the no-names image.
                    text |= k > 0 && image.getRGB(i, j) == config.getColor(1).getRGB() && none.getRGB(i, j) != image.getRGB(i, j);
                }
            }
            assertEquals(formats[k], k > 0, text);
            none = k == 0 ? image : none;
        }
    }

    /**
     * Runs the View menu items, each of which lays the diagram out and draws it anew.
     */
    private Layout generate(String grid, String external) throws Exception {
        redraw(grid);
        redraw(external);
        return window.getFractal();
    }

    private static void redraw(String item) throws Exception {
        Started.menu(item);
        Started.waitForEnd();
    }

    /**
     * Right-clicks the node on the diagram and chooses "Highlight" in its menu; waits for the
     * drawing that follows.
     */
    private void highlight(Node node) throws Exception {
        // panel is private in MainWindow, so it is read by reflection.
        Field field = MainWindow.class.getDeclaredField("panel");
        field.setAccessible(true);
        final JPanel panel = (JPanel) field.get(MainWindow.getInstance());
        Renderer canvas = drawers.getCanvas();
        Point offset = window.getImageOffset();
        // A right-button press two pixels inside the node's corner, in panel coordinates (canvas
        // position plus image offset). popupTrigger is true so the panel opens its context menu.
        final MouseEvent press = new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
                canvas.toScreenX(node.getScreenX()) + offset.x + 2, canvas.toScreenY(node.getScreenY()) + offset.y + 2,
                1, true, MouseEvent.BUTTON3);
        // The press and the menu click are both run on the event dispatch thread, as Swing
        // requires.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                panel.dispatchEvent(press);
            }
        });
        final JMenuItem item = (JMenuItem) Started.find(JMenuItem.class, "Highlight " + node.getElement().getName());
        // The image object before the click; a different object returned later marks the redraw
        // that the highlight causes.
        BufferedImage image = MainWindow.getImage();
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
        // Polls every 50 ms for at most 200 rounds, about 10 seconds.
        for (int wait = 0; wait < 200 && MainWindow.getImage() == image; wait++) {
            Thread.sleep(50);
        }
        Started.idle();
    }

    private SourceFile find(String path) {
        return AppContext.getInstance().getSession().getDataModel().findByName(path);
    }

    /**
     * The drawn nodes by their element; placeholders draw nothing.
     */
    private static Map drawnNodes(Layout layout) {
        // Keyed by SourceFile, so callers can map model elements from find or getTargets to nodes.
        Map drawn = new HashMap();
        for (Iterator it = layout.nodeIterator(); it.hasNext();) {
            Node node = (Node) it.next();
            if (!node.isTemporary()) {
                drawn.put(node.getElement(), node);
            }
        }
        return drawn;
    }

    /**
     * Returns the first route whose ends are these very Node objects and which has at least two
     * points, or null. A one-point route is passed over because it has no segment.
     */
    private static Route route(Layout layout, Node start, Node end) {
        List routes = layout.getRoutes();
        for (int i = 0; i < routes.size(); i++) {
            Route route = (Route) routes.get(i);
            if (route.getStart() == start && route.getEnd() == end && route.getPoints().size() > 1) {
                return route;
            }
        }
        return null;
    }

    /**
     * True when the route paints pixels away from its own line, which only its head does.
     */
    private static boolean drawsHead(Route route, Renderer canvas, Dimension size) {
        // Paints the route on one image and its bare polyline, 3 pixels wide, on another. A pixel
        // painted in the first but still blank in the second lies off the line, and the check
        // takes that as the head.
        BufferedImage drawn = blank(size);
        BufferedImage line = blank(size);
        route.draw(drawn.createGraphics());
        Graphics2D g = line.createGraphics();
        g.setStroke(new BasicStroke(3));
        List points = route.getPoints();
        for (int i = 1; i < points.size(); i++) {
            Point from = (Point) points.get(i - 1);
            Point to = (Point) points.get(i);
            g.drawLine(canvas.toScreenX(from.x), canvas.toScreenY(from.y), canvas.toScreenX(to.x), canvas.toScreenY(to.y));
        }
        for (int x = 0; x < size.width; x++) {
            for (int y = 0; y < size.height; y++) {
                if (drawn.getRGB(x, y) != BLANK && line.getRGB(x, y) == BLANK) {
                    return true;
                }
            }
        }
        return false;
    }

    private int colourIn(BufferedImage image, Map drawn, String path) {
        Node node = (Node) drawn.get(find(path));
        Renderer canvas = drawers.getCanvas();
        Dimension box = canvas.getNodeSize(node);
        // Samples half across and three quarters down the node box: a 40×20 box at screen (100,
        // 50) is read at (120, 65).
        return image.getRGB(canvas.toScreenX(node.getScreenX()) + box.width / 2,
                canvas.toScreenY(node.getScreenY()) + box.height * 3 / 4);
    }

    /**
     * The one colour that a route paints its line and head in.
     */
    private static int colour(Route route) {
        // Draws on a fixed 1000×1000 image and returns the first painted pixel, scanning column by
        // column; it returns BLANK if the route paints nothing inside that area.
        BufferedImage image = blank(new Dimension(1000, 1000));
        route.draw(image.createGraphics());
        for (int x = 0; x < 1000; x++) {
            for (int y = 0; y < 1000; y++) {
                if (image.getRGB(x, y) != BLANK) {
                    return image.getRGB(x, y);
                }
            }
        }
        return BLANK;
    }

    private BufferedImage connections(Dimension size) {
        BufferedImage image = blank(size);
        // What the registry's connection drawer paints right now, so any highlight in force shows
        // in the result.
        drawers.getConnectionDrawer().draw(image.createGraphics());
        return image;
    }

    private static BufferedImage blank(Dimension size) {
        // TYPE_INT_RGB has no alpha channel, so getRGB of an untouched pixel equals BLANK exactly.
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.magenta);
        g.fillRect(0, 0, size.width, size.height);
        return image;
    }

    private static boolean same(BufferedImage one, BufferedImage two) {
        int w = one.getWidth();
        int h = one.getHeight();
        // Reads every pixel at the size of one, so two must be at least that large; every caller
        // here passes images of one size.
        return Arrays.equals(one.getRGB(0, 0, w, h, null, 0, w), two.getRGB(0, 0, w, h, null, 0, w));
    }
}
