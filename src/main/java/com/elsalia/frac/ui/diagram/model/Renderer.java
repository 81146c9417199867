/*
 * Contract for drawing the diagram into an image and mapping it to the screen. It covers
 * coordinate conversion and scaling, node sizes, visibility checks, panel sizing, tiled painting
 * and reading a tile back, plus control of the cache, origin and refresh. TileRenderer is one
 * implementation, writing one image file per tile.
 */
package com.elsalia.frac.ui.diagram.model;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 *
 *	Draws the diagram into an image buffer and maps diagram
 *	coordinates onto the screen.
 *
 */
public abstract interface
Renderer {

	public void flush();
	public boolean contains(int x, int y, int width, int height);

	public boolean isVisible(int startX, int startY, int endX, int endY);

	public boolean isReady();

	public void reset();

	public int toScreenX(final int x);

	public int toScreenY(final int y);

	public void clearCache();

	public Dimension getTileSize(
		int width, int height
	);

	public void resizePanel(final JPanel panel, final Layout layout);

	public void paintTiles(
		JPanel panel, Layout layout, Dimension dim
	);

	public BufferedImage readTile();

	public Dimension getNodeSize(final Node node);

	public Dimension getNodeBounds(final Node node);

	public int scaleWidth(final int width);

	public int scaleHeight(final int height);

	public void setOrigin(final int x, final int y);

	public void refresh();

}
