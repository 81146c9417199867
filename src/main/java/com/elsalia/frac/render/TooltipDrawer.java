/*
 * Paints a tooltip straight onto the fractal window's graphics: a pale yellow box with a black
 * border whose bottom-left corner is the mouse point, holding the message padded by a space on
 * each side.
 */
package com.elsalia.frac.render;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

final class TooltipDrawer implements com.elsalia.frac.ui.diagram.model.MessageMouseListener {

    private TooltipDrawer() {
    }

    static com.elsalia.frac.ui.diagram.model.MessageMouseListener getInstance() {
        return INSTANCE;
    }

    public final void onMessageMouse(String message, MouseEvent me) {

        message = " " + message + " ";
        com.elsalia.frac.gui.FractalWindow window = com.elsalia.frac.ui.diagram.model.DiagramContext.getInstance().getDiagram();
        Graphics2D g2 = window.getGraphics();

        final int x = me.getX();
        final int y = me.getY();

        FontRenderContext frc = g2.getFontRenderContext();
        Font font = g2.getFont();
        Rectangle2D rect = font.getStringBounds(message, frc);
        // Example: text bounds of 40 by 12 give a box 46 wide and 18 tall, running from (x, y-18)
        // to (x+46, y), with the text baseline at (x+3, y-6).
        final int h = ((int) rect.getHeight()) + 6;
        final int w = ((int) rect.getWidth()) + 6;

        g2.setColor(new Color(255, 255, 192));
        g2.fill(new Rectangle(x, y - h, w, h));
        g2.setColor(Color.BLACK);

        GeneralPath rectangle = new GeneralPath();
        rectangle.moveTo(x, y - h);
        rectangle.lineTo(x + w, y - h);
        rectangle.lineTo(x + w, y);
        rectangle.lineTo(x, y);
        rectangle.lineTo(x, y - h);

        g2.draw(rectangle);

        g2.drawString(message, x + xPad, (y - yPad - 3));
    }
    /**
     * The gap between the box's left and bottom edges and the text; the baseline also sits 3 more
     * pixels up.
     */
    private final static int xPad = 3;
    private final static int yPad = 3;
    private final static com.elsalia.frac.ui.diagram.model.MessageMouseListener INSTANCE = new TooltipDrawer();
}
