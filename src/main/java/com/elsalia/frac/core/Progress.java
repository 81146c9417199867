package com.elsalia.frac.core;

/**
 * The observable state of a long job; advance() cancels it.
 */
public interface Progress {

    int getTotal();

    int getDone();

    boolean isComplete();

    void advance();
}
