/*
 * Contract for an object that places nodes on the diagram and draws them. It lays out a project's
 * nodes, keeps them by line, exposes inputs, outputs and routes, repositions them and reports
 * sizes and minimum widths.
 */
package com.elsalia.frac.ui.diagram.model;

import com.elsalia.frac.core.Project;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.List;

/**
 *
 *  Arranges Nodes on the diagram.
 *
 */

public interface Layout {

   public void draw(Graphics2D g);
   public void addNode(Node aNode);
   public List getLine(int line);
   public Connector[] getInputs();
   public Connector[] getOutputs();
   public int getLineCount();
public Iterator nodeIterator();
public int getHeight();
public int getWidth();
public Dimension getSize();
public void reposition();
public double getMinWidth(Node node);
public void clear();
public List getRoutes();
public void layoutNodes(Project nodeList);
public int getSpacing();
}
