/*
 * Base for the canvases: it holds the display settings, the offscreen image and an origin, and
 * gives subclasses helpers to clear the image and to get a Graphics2D with antialiasing off and a
 * configured stroke. clearCache must run before any method that reads config. A subclass must set
 * image before clearImage or createGraphics is used. isVisible and contains accept every box
 * unless a subclass overrides them.
 */
package com.elsalia.frac.render;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

abstract class AbstractCanvas implements com.elsalia.frac.ui.diagram.model.Renderer {

    public final void clearCache() {
        // Reloads the settings from the application context; the registry's depth 3000 step calls
        // this for each canvas.
        com.elsalia.frac.core.AppContext manager = toolkit.getRenderer();
        this.config = manager.getConfig();
    }

    public final void flush() {
        locked = true;
    }

    public final void reset() {
        locked = false;
    }

    public final boolean isReady() {
        return locked;
    }

    protected final void clearImage(Graphics2D g2) {
        // Fills the whole image with color 0, then leaves color 1 set for the drawing that
        // follows.
        g2.setColor(config.getColor(0));
        g2.fillRect(0, 0, image.getWidth(), image.getHeight());
        g2.setColor(config.getColor(1));
    }

    public final Dimension getTileSize(int x, int y) {
        return new Dimension(config.toInt((float) x), config.toInt((float) y));
    }

    public final void setOrigin(int x, int y) {
        origin = new Point(x, y);
    }

    protected final Graphics2D createGraphics() {
        Graphics2D g2 = image.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.setStroke(new BasicStroke(config.getFloat(100)));
        return g2;
    }

    public boolean isVisible(int startX, int startY, int endX, int endY) {
        return true;
    }

    public boolean contains(int x, int y, int width, int height) {
        return true;
    }
    protected static final com.elsalia.frac.ui.diagram.model.DiagramContext toolkit = com.elsalia.frac.ui.diagram.model.DiagramContext.getInstance();
    protected com.elsalia.frac.options.DisplaySettings config = null;
    /**
     * Static, so flush, reset and isReady share one flag across every canvas instance.
     */
    protected static boolean locked = false;
    protected BufferedImage image = null;
    protected Point origin = new Point(0, 0);
}
