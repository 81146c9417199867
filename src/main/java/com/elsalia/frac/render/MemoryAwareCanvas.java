/*
 * Canvas that renders the whole layout into one image of the size it is given, allocating a new
 * image and drawing everything on each paintTiles call; readTile returns that image. Coordinates
 * and sizes go through the display settings' conversions with no window offset. If memory runs
 * out, it tells the user to switch to the low-memory configuration and carries on with a 100 by
 * 100 image.
 */
package com.elsalia.frac.render;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

final class MemoryAwareCanvas extends AbstractCanvas {

    private MemoryAwareCanvas() {
    }

    static com.elsalia.frac.ui.diagram.model.Renderer getInstance() {
        return INSTANCE;
    }

    public final Dimension getNodeSize(com.elsalia.frac.ui.diagram.model.Node node) {
        int width = config.toInt((float) node.getX());
        int height = config.toInt((float) node.getY());
        // Heights under 10 are raised to 10, and the width is reset to 10 times the scale, which
        // is cast to int first; a scale of 2.5 gives a width of 20.
        if (height < 10) {
            height = 10;
            width = 10 * (int) config.getScale();
        }
        return new Dimension(width, height);
    }

    public final int toScreenX(int x) {
        return config.toInt((float) x);
    }

    public final int toScreenY(int y) {
        return config.toInt((float) y);
    }

    /**
     * Unlike getNodeSize, this applies no minimum.
     */
    public final Dimension getNodeBounds(com.elsalia.frac.ui.diagram.model.Node node) {
        return new Dimension(config.toInt((float) node.getX()), config.toInt((float) node.getY()));
    }

    public final int scaleWidth(int width) {
        return (int) config.toScaled(width);
    }

    public final int scaleHeight(int height) {
        return (int) config.toScaled(height);
    }

    public final void resizePanel(JPanel panel, com.elsalia.frac.ui.diagram.model.Layout contents) {
        panel.setPreferredSize(contents.getSize());
    }

    public final void refresh() {
    }

    public final void paintTiles(JPanel panel, com.elsalia.frac.ui.diagram.model.Layout contents, Dimension size) {
        int width = size.width;
        int height = size.height;
        try {
            image = (BufferedImage) panel.createImage(width, height);
        }
        catch (OutOfMemoryError memoryError) {
        	com.elsalia.frac.gui.FractalWindow window = toolkit.getDiagram();
            JOptionPane.showMessageDialog(window.getFrame(), "Switch to a low-memory configuration "
                    + "using:  Options->Memory->Use low-memory configuration", "Out of memory.", JOptionPane.ERROR_MESSAGE);
           // Drawing then goes into this small image, so only its 100 by 100 pixels of the layout
           // are kept.
           image = (BufferedImage) panel.createImage(100,100);
        }
        Graphics2D g2 = createGraphics();
        clearImage(g2);
        contents.draw(g2);
    }

    public final BufferedImage readTile() {
        return image;
    }
    private static final com.elsalia.frac.ui.diagram.model.Renderer INSTANCE = new MemoryAwareCanvas();
}
