/*
 * Renders a large layout into a grid of image files, one per tile, and maps diagram coordinates to
 * the screen by shifting them by the current tile origin. paintTiles creates the panel image and
 * hands it to drawTiles. For each tile, drawTiles clears the image, moves tileOrigin so that
 * tile's area lands at 0,0, draws the layout and writes the image in the configured format.
 * readTile loads the tile file named by the inherited origin back into image.
 */
package com.elsalia.frac.render;

import com.elsalia.frac.core.StatusReporter;
import com.elsalia.frac.ui.diagram.model.DiagramContext;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.ui.diagram.model.Renderer;
import com.elsalia.frac.gui.FractalWindow;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 *
 *	This is a Renderer that splits a big drawable area into a matrix
 *	of image files, one per tile. The actual Graphics and BufferedImage
 *	are held in the super class.
 *
 */

class
TileRenderer extends AbstractCanvas {
	/**
	 * Added by toScreenX and toScreenY; drawTiles sets it to the negated top-left corner of the
	 * tile being drawn.
	 */
	protected Point tileOrigin = new Point(0,0);

	private static final Renderer INSTANCE = new TileRenderer();

	static Renderer
	getInstance() {
		return INSTANCE;
	}

	public final Dimension
	getNodeSize(final Node node) {
			int width = config.toInt(node.getX());
			int height = config.toInt(node.getY());
			// A height under 10 is raised to 10 and the width is replaced by 10 times the integer
			// part of the scale, so a scale of 2.5 gives a 20 by 10 box.
			if (height < 10) {
				height = 10;
				return new Dimension(width=10*(int)config.getScale(), height);
			}
			return new Dimension(width, height);
	}

	public final int
	toScreenX(final int x) {
		return config.toInt(x)+(int)tileOrigin.getX();
	}

	public final int
	toScreenY(final int y) {
		return config.toInt(y)+(int)tileOrigin.getY();
	}

	public final Dimension
	getNodeBounds(final Node node) {
			return new Dimension(
					config.toInt(node.getX()), config.toInt(node.getY()));
	}

	public final int
	scaleWidth(final int width) {
		return (int)config.toScaled(width);
	}

	public final int
	scaleHeight(final int height) {
		return (int)config.toScaled(height);
	}

	public final void
	resizePanel(final JPanel panel, final Layout layout) {
		panel.setPreferredSize(layout.getSize());
		panel.revalidate();
	}

	/**
	 * This manages image creation including the possibility that
	 * it won't be possible to allocate an image buffer for such
	 * a big area.
	 *
	 */

	public void
	paintTiles(
		JPanel panel, Layout atLayout,
		Dimension offset
	) {
		final int width =  offset.width;
		final int height = offset.height;

		// If the image cannot be allocated, the error is printed, image keeps its earlier value
		// and drawTiles still runs.
		try {
			image = (BufferedImage)(panel.createImage(width, height));
		} catch (OutOfMemoryError oome) {
			System.out.println("Disaster: LowMemRealEstateManager  - exception: "+oome);
		}
		drawTiles(createGraphics(), atLayout);
	}

	private void drawTiles(
		final Graphics2D g, final Layout layout
	) {
		final FractalWindow d = toolkit.getDiagram();

		final int windowWidth = d.getWindowWidth();

		// Render every tile and write it to its own file
		for(int tileRow = 0; tileRow<windowWidth; tileRow++) {
			for(int tileColumn = 0; tileColumn<windowWidth; tileColumn++) {
				final FractalWindow tileWindow = toolkit.getDiagram();
				final int tileWidth = tileWindow.getImageWidth();
				final int tileHeight = tileWindow.getImageHeight();
				clearImage(g);
				// The row index moves the origin along x and the column index along y; tile (2,1)
				// with 100 by 80 tiles gets origin (-200,-80).
				tileOrigin = new Point(
					-(tileRow*tileWidth),
					-(tileColumn*tileHeight)
				);
				layout.draw(g);
				final File f = new File(tileFileName(tileRow, tileColumn));
				try {
					// A write failure is reported to the diagram's controller, and the remaining
					// tiles are still drawn.
					javax.imageio.ImageIO.write(image, config.getString(400), f);
				} catch (IOException ioe) {
					final StatusReporter controller = DiagramContext.getInstance().getDiagram().getController();
					controller.report("File error", "Can't write file: "+f.getName());
				}
			}
		}
	}

	private String tileFileName(final int x, final int y) {
		// Reading and writing share this name and format, so readTile finds the file that
		// drawTiles wrote for the same x and y.
		return "fccfile_"+x+"_"+y+"."+config.getString(400);
	}

	public BufferedImage readTile() {
		final File file = new File(tileFileName((int)origin.getX(), (int)origin.getY()));
		try {
			// On a read failure the error is reported and the previous image is returned.
			image = javax.imageio.ImageIO.read(file);
		} catch (IOException ioe) {
			final StatusReporter controller = DiagramContext.getInstance().getDiagram().getController();
			controller.report("File error", "Can't read file: "+file.getName());
		}
		return image;
	}

	public final void
	refresh() {
		if (!locked) {
			final StatusReporter controller = DiagramContext.getInstance().getDiagram().getController();
			controller.clearStatus();
		}
	}
}
