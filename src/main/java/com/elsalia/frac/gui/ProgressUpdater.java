/*
 * Timer callback that copies a Progress task's done count into a progress bar and passes the task
 * and step total to the owning MainWindow on each tick. Once the task reports completion it stops
 * the owner's timer, resets the cursor and bar to their idle state, and puts the diagram's title
 * back on the frame.
 */
package com.elsalia.frac.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

import com.elsalia.frac.core.Progress;
import com.elsalia.frac.ui.diagram.model.DiagramContext;

final class ProgressUpdater implements ActionListener {

    private final JProgressBar progressBar;
    private final Progress task;
    private final int totalSteps;
    private final JPanel panel;
    private final MainWindow owner;

    ProgressUpdater(MainWindow owner, JProgressBar progressBar, Progress task, int totalSteps, JPanel panel) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.task = task;
        this.totalSteps = totalSteps;
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        progressBar.setValue(task.getDone());
        MainWindow.updateProgress(owner, task, totalSteps);
        if (task.isComplete()) {
            // task finished: stop polling and restore the idle state
            MainWindow.getTimer(owner).stop();
            // A null cursor makes the panel use its parent's cursor again.
            panel.setCursor(null);
            progressBar.setValue(progressBar.getMinimum());
            DiagramContext dataNav = DiagramContext.getInstance();
            FractalWindow diagram = dataNav.getDiagram();
            MainWindow.getFrame(owner).setTitle(diagram.getTitle());
        }
    }
}
