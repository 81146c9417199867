/*
 * Polls a Progress on each timer tick and logs the percentage done through the given reporter.
 * Once the progress reports completion, it logs a success line, stops the Swing timer held by
 * ProgressTimer and ends the process through ProgressTimer.exit.
 */
package com.elsalia.frac.ui.console;

import com.elsalia.frac.core.Progress;
import com.elsalia.frac.core.StatusReporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgressListener implements ActionListener {
        
    private final Progress progress;
    private final StatusReporter reporter;
    private final ProgressTimer timer;
    
    ProgressListener(final ProgressTimer timer, final Progress progress, final StatusReporter reporter) {
        this.timer = timer;
        this.progress = progress;
        this.reporter = reporter; 
    }
    
    public final void actionPerformed(final ActionEvent event) {
        // With 3 done of 8 total, the fraction is 0.375, which is logged as 37% because the cast
        // truncates.
        float fraction = (float) progress.getDone() / (float) progress.getTotal();
        final float percent = fraction * 100;
        reporter.logMessage("", "Completed: "+(int) percent+"%");
        if (progress.isComplete()) {
            reporter.logMessage("OK", "Analysis saved - OK");
            ProgressTimer.getTimer(timer).stop();
            ProgressTimer.exit(timer);
        } 
    }
    
            
}
