package com.elsalia.frac.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elsalia.frac.Started;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.gui.FractalWindow;
import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.source.file.ClassLoaderService;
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
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Lays out a small loaded model and draws it through the selected canvas and drawers.
 */
public class DiagramDrawingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final int BLANK = Color.magenta.getRGB();

    // app/a depends on a name space two levels down (app/b/inner) and on java.util; app/c on app/a.
    private final String[][] sources = {
        {"app/a/A.java", "package app.a;\nimport app.b.inner.X;\nimport java.util.List;\npublic class A { X x; }\n"},
        {"app/b/inner/X.java", "package app.b.inner;\npublic class X {\n}\n"},
        {"app/c/C.java", "package app.c;\nimport app.a.A;\npublic class C { A a; }\n"},
    };

    private DisplaySettings config;
    private FractalWindow window;
    private DrawerRegistry drawers = DrawerRegistry.getInstance();

    @Before
    public void load() throws Exception {
        Started.program();
        for (int i = 0; i < sources.length; i++) {
            File f = new File(folder.getRoot(), sources[i][0]);
            f.getParentFile().mkdirs();
            FileWriter w = new FileWriter(f);
            w.write(sources[i][1]);
            w.close();
        }
        config = AppContext.getInstance().getConfig();
        config.getSetting("master_directory").setValue(folder.getRoot().getPath());
        ClassLoaderService loader = AppContext.getInstance().getLoader();
        loader.reset();
        loader.scan();
        loader.loadAll();
        window = (FractalWindow) FractalWindow.getInstance();
    }

    @After
    public void restore() {
        config.setScale(212);
        config.setRowHeight(600);
        config.setDirectoryOffset(302);
        config.setStartX(3100);
        config.setDirectoryHeight(595);
        config.setColor(5, config.getColor(0));
        config.getSetting("namespace_name_format").setKind(710);
        drawers.clearSelection();
        new File("fccfile_0_0." + config.getString(400)).delete();
    }

    @Test
    public void bothGridsKeepNodesInsideAndRouteEveryDependencyWithAHead() throws Exception {
        int[] grids = {212, 210};
        for (int g = 0; g < grids.length; g++) {
            for (int external = 600; external <= 605; external += 5) {
                String at = grids[g] + "/" + external;
                Layout layout = generate(grids[g], external);
                Renderer canvas = drawers.getCanvas();
                Dimension size = layout.getSize();
                Map drawn = drawnNodes(layout);
                assertEquals(at, external == 605, drawn.containsKey(find("java/util")));
                int routed = 0;
                for (Iterator it = drawn.values().iterator(); it.hasNext();) {
                    Node node = (Node) it.next();
                    assertTrue(at + " " + node, node.getElement().isPackage());
                    Dimension box = canvas.getNodeSize(node);
                    int x = canvas.toScreenX(node.getScreenX());
                    int y = canvas.toScreenY(node.getScreenY());
                    assertTrue(at + " " + node, x >= 0 && y >= 0 && x + box.width <= size.width
                            && y + box.height <= size.height);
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
                assertTrue(at, routed >= 5);
            }
        }
    }

    @Test
    public void nameSpacesAreColouredByTheSelectedAnalysisOnEveryCanvas() throws Exception {
        // app/a reaches into app/b/inner, a name space two levels down: a fractal violation.
        config.setDirectoryHeight(550);
        Stage analysis = AppContext.getInstance().getSession().findCurrent();
        assertEquals("Fractal violations (absolute)", analysis.getTitle());
        assertEquals(1, analysis.getValue(find("app/a")));
        assertEquals(0, analysis.getValue(find("app/c")));
        config.setColor(5, Color.blue);
        Layout layout = generate(212, 605);
        Map drawn = drawnNodes(layout);
        Node a = (Node) drawn.get(find("app/a"));
        // A route runs from the depending name space to its target: a violation in the bad colour,
        // an allowed one in colour 6, one to an external name space in colour 4.
        assertEquals(config.getColor(3).getRGB(), colour(route(layout, a, (Node) drawn.get(find("app/b/inner")))));
        assertEquals(config.getColor(6).getRGB(), colour(route(layout, (Node) drawn.get(find("app/c")), a)));
        assertEquals(config.getColor(4).getRGB(), colour(route(layout, a, (Node) drawn.get(find("java/util")))));
        for (int code = 300; code <= 302; code++) {
            config.setDirectoryOffset(code);
            BufferedImage image = draw(layout);
            assertEquals(code + " bad", config.getColor(3).getRGB(), colourIn(image, drawn, "app/a"));
            assertEquals(code + " healthy", config.getColor(2).getRGB(), colourIn(image, drawn, "app/c"));
            assertEquals(code + " external", Color.blue.getRGB(), colourIn(image, drawn, "java/util"));
        }
    }

    @Test
    public void highlightingANodeDrawsOnlyItsRoutes() throws Exception {
        Node selected = (Node) drawnNodes(generate(212, 600)).get(find("app/c"));
        drawers.addSelection(selected);
        // The selection outlives a new layout, whose nodes equal the old ones by their element.
        Layout layout = generate(212, 600);
        Dimension size = layout.getSize();
        Object[] routes = layout.getNodes().toArray();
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
        assertTrue(others > 0);
        assertFalse(same(own, blank(size)));
        config.setStartX(3105);
        assertTrue(same(own, connections(size)));
        config.setStartX(3110);
        assertTrue(same(blank(size), connections(size)));
        config.setStartX(3100);
        assertTrue(same(all, connections(size)));
    }

    @Test
    public void labelsFollowTheNameFormat() throws Exception {
        config.setStartX(3110);
        Layout layout = generate(212, 600);
        Node node = (Node) drawnNodes(layout).get(find("app/c"));
        int[] kinds = {700, 705, 710};
        for (int k = 0; k < kinds.length; k++) {
            config.getSetting("namespace_name_format").setKind(kinds[k]);
            BufferedImage image = draw(layout);
            Renderer canvas = drawers.getCanvas();
            int x = canvas.toScreenX(node.getScreenX());
            int y = canvas.toScreenY(node.getScreenY());
            boolean text = false;
            for (int i = x; i < x + 10; i++) {
                for (int j = y - 12; j < y - 2; j++) {
                    text |= image.getRGB(i, j) == config.getColor(1).getRGB();
                }
            }
            assertEquals("kind " + kinds[k], kinds[k] != 700, text);
        }
    }

    private Layout generate(int grid, int external) {
        config.setScale(grid);
        config.setRowHeight(external);
        window.showBusy();
        return window.getFractal();
    }

    private SourceFile find(String path) {
        return AppContext.getInstance().getSession().getDataModel().findByName(path);
    }

    /**
     * The drawn nodes by their element; placeholders draw nothing.
     */
    private static Map drawnNodes(Layout layout) {
        Map drawn = new HashMap();
        for (Iterator it = layout.nodeIterator(); it.hasNext();) {
            Node node = (Node) it.next();
            if (!node.isTemporary()) {
                drawn.put(node.getElement(), node);
            }
        }
        return drawn;
    }

    private static Route route(Layout layout, Node start, Node end) {
        List routes = layout.getNodes();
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

    /**
     * Draws the layout through the selected canvas on the event thread, where the window renders.
     */
    private BufferedImage draw(final Layout layout) throws Exception {
        final BufferedImage[] image = new BufferedImage[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                Renderer canvas = drawers.getCanvas();
                canvas.paintTiles((JPanel) window.getFrame().getContentPane(), layout, layout.getSize());
                image[0] = canvas.readTile();
            }
        });
        return image[0];
    }

    private int colourIn(BufferedImage image, Map drawn, String path) {
        Node node = (Node) drawn.get(find(path));
        Renderer canvas = drawers.getCanvas();
        Dimension box = canvas.getNodeSize(node);
        return image.getRGB(canvas.toScreenX(node.getScreenX()) + box.width / 2,
                canvas.toScreenY(node.getScreenY()) + box.height * 3 / 4);
    }

    /**
     * The one colour that a route paints its line and head in.
     */
    private static int colour(Route route) {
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
        drawers.getConnectionDrawer().draw(image.createGraphics());
        return image;
    }

    private static BufferedImage blank(Dimension size) {
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.magenta);
        g.fillRect(0, 0, size.width, size.height);
        return image;
    }

    private static boolean same(BufferedImage one, BufferedImage two) {
        int w = one.getWidth();
        int h = one.getHeight();
        return Arrays.equals(one.getRGB(0, 0, w, h, null, 0, w), two.getRGB(0, 0, w, h, null, 0, w));
    }
}
