/*
 * Shows a Swing save dialog over the main diagram frame and keeps the approved file, so findIndex
 * must run before getFile returns anything useful.
 */
package com.elsalia.frac.gui;

import java.io.File;

import javax.swing.JFileChooser;

import com.elsalia.frac.core.FileLocator;
import com.elsalia.frac.ui.diagram.model.DiagramContext;

final class FileChooser implements FileLocator {
   
    private File selectedFile = null;
    
    public final int findIndex(final String banner, final int directoryChooseMode) {
            JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle(banner);
            chooser.setFileSelectionMode(directoryChooseMode);

            DiagramContext dataNav = DiagramContext.getInstance();
            FractalWindow diagram = dataNav.getDiagram();
            int returnValue = chooser.showSaveDialog(diagram.getFrame());

            // A cancelled or failed dialog leaves the earlier choice in place, or null if no
            // choice was ever approved.
            if (returnValue == JFileChooser.APPROVE_OPTION) {
                selectedFile = chooser.getSelectedFile();
            }
        return returnValue;
    }
    
    public final File getFile() {
        return selectedFile;
    }
}
