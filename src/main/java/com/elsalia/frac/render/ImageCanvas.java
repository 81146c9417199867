/*
 * Canvas that renders the whole diagram into one image sized to the fractal window's image and
 * clips by the visible window. paintTiles only stores the layout and allocates the image. readTile
 * then clears the image, sets tileOrigin from the negated window location and draws the layout, so
 * paintTiles must run first. isVisible and contains test boxes against the window size so drawers
 * can skip shapes that lie off screen.
 */
package com.elsalia.frac.render;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

final class ImageCanvas extends TileRenderer {

    private com.elsalia.frac.ui.diagram.model.Layout diagram = null;

    private ImageCanvas() {
    }

    static com.elsalia.frac.ui.diagram.model.Renderer getInstance() {
        return INSTANCE;
    }

    public final void paintTiles(JPanel panel, com.elsalia.frac.ui.diagram.model.Layout contents, Dimension size) {
        diagram = contents;
        com.elsalia.frac.gui.FractalWindow fractal = toolkit.getDiagram();
        Dimension imageSize = new Dimension(fractal.getImageWidth(), fractal.getImageHeight());
        try {
            // The size argument is ignored here. If allocation fails, a message is printed and
            // image keeps its earlier value, which is null on the first call.
            image = (BufferedImage) panel.createImage((int) imageSize.getWidth(), (int) imageSize.getHeight());
        }
        catch (OutOfMemoryError memoryError) {
            System.out.println("Disaster: LowMemCachelessRealEstateManager  - exception: " + memoryError);
        }
    }

    public final BufferedImage readTile() {
        Graphics2D g2 = this.createGraphics();
        this.clearImage(g2);
        com.elsalia.frac.gui.FractalWindow fractal = toolkit.getDiagram();
        Point panelOffset = fractal.getWindowLocation();
        tileOrigin = new Point(-(int) panelOffset.getX(), -(int) panelOffset.getY());
        diagram.draw(g2);
        return this.image;
    }

    public final boolean isVisible(int x1, int y1, int x2, int y2) {
        com.elsalia.frac.gui.FractalWindow window = toolkit.getDiagram();
        Dimension panelSize = window.getWindowSize();
        int height = (int) panelSize.getHeight();
        int width = (int) panelSize.getWidth();

        // The ends are put in order first, and a segment touching the window edge counts as
        // visible: with a window width of 800, x from -50 to -10 fails, while x from 900 to 100 is
        // swapped and passes.
        int smallX = x1;
        int largeX = x2;
        if (smallX > largeX) {
            smallX = x2;
            largeX = x1;
        }
        if (largeX < 0) {
            return false;
        }
        if (smallX > width) {
            return false;
        }
        int smallY = y1;
        int largeY = y2;
        if (smallY > largeY) {
            smallY = y2;
            largeY = y1;
        }
        if (largeY < 0) {
            return false;
        }
        if (smallY > height) {
            return false;
        }
        return true;
    }

    public final boolean contains(int x, int y, int width, int height) {
        // Tests the top and bottom edges, then the left and right edges, each as a segment against
        // the window.
        if (isVisible(x, y, x + width, y) || isVisible(x, y + height, x + width, y + height)) {
            return true;
        }
        if (isVisible(x, y, x, y + height) || isVisible(x + width, y, x + width, y + height)) {
            return true;
        }
        // A box can cover the whole window with every edge outside it: x and y are negative and
        // the box reaches past the window's right and bottom edges.
        com.elsalia.frac.gui.FractalWindow window = toolkit.getDiagram();
        Dimension panelSize = window.getWindowSize();
        int windowHeight = (int) panelSize.getHeight();
        int windowWidth = (int) panelSize.getWidth();
        if (x < 0 && x + width > windowWidth) {
            if (y < 0 && y + height > windowHeight) {
                return true;
            }
        }
        return false;
    }
    private static final com.elsalia.frac.ui.diagram.model.Renderer INSTANCE = new ImageCanvas();
}
