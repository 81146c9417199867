/*
 * Holds one process-wide Swing Timer that drives console progress reporting. startTimer builds a
 * timer that fires every 1000 ms and is bound to a ProgressListener for the current view. getTimer
 * exposes that timer and returns null until startTimer has run. exit ends the process with the
 * rounded completion percentage as its status.
 */
package com.elsalia.frac.ui.console;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Progress;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.StatusReporter;

import javax.swing.Timer;

final class ProgressTimer {

    private Timer timer = null;

    private final static ProgressTimer INSTANCE = new ProgressTimer();

    private ProgressTimer() {}

    final static ProgressTimer getInstance() {
        return INSTANCE;
    }

    final void startTimer(final Progress progress) {
        final AppContext appContext = AppContext.getInstance();
        final StatusReporter reporter = appContext.getParser().getCurrentView();
        timer = new Timer(1000, new ProgressListener(this, progress, reporter));
        timer.start();
    }

    final static void exit(final ProgressTimer timer) {
        final AppContext appContext = AppContext.getInstance();
        final Project project = appContext.getSession().getDataModel();

        // exit with the final progress percentage, rounded, as status
        final int p = Math.round(project.getProgressRatio() * 100);
        // A ratio of 0.456 gives 45.6, which rounds to exit status 46.
        System.exit(p);
    }

    final static Timer getTimer(final ProgressTimer pTimer) {
        return pTimer.timer;
    }

}
