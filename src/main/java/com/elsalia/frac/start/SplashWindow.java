/*
 * Shows a splash image centered on screen over a screenshot of the desktop area it covers, so
 * transparent parts of the image appear to show the desktop. start captures that rectangle, draws
 * the image onto it and shows the window; paint redraws the composite, and stop hides and releases
 * the window.
 */
package com.elsalia.frac.start;

import com.elsalia.frac.core.Startable;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JWindow;

final class SplashWindow extends JWindow implements Startable {

    private BufferedImage splashImage = null;

    SplashWindow(final Frame frame) {
        super(frame);
    }

    public final void start() {
        final Image image;
        final String RESOURCENAME = "image/fight.PNG";
        URL resource = ClassLoader.getSystemResource(RESOURCENAME);
        if (resource == null) {
            System.err.println("Resource not found: " + RESOURCENAME);
            return;
        } else {
            image = Toolkit.getDefaultToolkit().getImage(resource);
        }
        // ImageIcon waits for the image to load, so its size is normally known right after.
        final ImageIcon theImage = new ImageIcon(image);
        final Image picture = theImage.getImage();

        int imageWidth = picture.getWidth(this);
        int imageHeight = picture.getHeight(this);
        // A size of -1 means it is still unknown; in that case or for an empty image the window is
        // never shown.
        if (imageWidth <= 0 || imageHeight <= 0) {
            //do nothing
        } else {
            int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
            int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

            // For a 1920x1080 screen and a 400x300 image the window sits at 760, 390.
            Rectangle rect = new Rectangle((screenWidth / 2) - (imageWidth / 2),
                    (screenHeight / 2) - (imageHeight / 2),
                    imageWidth,
                    imageHeight);
            
            // capture the screen behind the window so the image is drawn over it
            try {
                Robot robot = new Robot();
                splashImage = robot.createScreenCapture(rect);
            } catch (AWTException e) {
                e.printStackTrace();
                // Without a Robot there is no background to draw on, so the window stays hidden.
                return;
            }
            
            final Graphics2D g2 = splashImage.createGraphics();
            g2.drawImage(picture, 0, 0, this);

            this.setBounds(rect);
            this.setLocation((screenWidth / 2) - (imageWidth / 2),
                    (screenHeight / 2) - (imageHeight / 2));
            // Showing comes after the capture, so the window itself is not in the screenshot.
            this.show();
        }

        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
        }

    }

    public final void paint(Graphics g) {
        final Graphics2D g2 = (Graphics2D) g;
        g2.drawImage(splashImage, 0, 0, this);
    }

    public final void stop() {
        setVisible(false);
        dispose();
    }
}
