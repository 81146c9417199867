package com.elsalia.frac.core;

import java.util.List;

/**
 * A unit of the program. The starter sends every unit each start-up phase (1000 to 5000) in turn.
 */
public interface Unit {

    /**
     * The units that this unit brings, itself first.
     */
    List getChildren();

    /**
     * Runs the work of one start-up phase.
     */
    void setDepth(int depth);
}
