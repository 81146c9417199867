package com.elsalia.frac.core;

import java.util.Observer;

/**
 * The observable state of a long job; advance() cancels it.
 */
public interface Progress {

    int getTotal();

    int getDone();

    boolean isComplete();

    void addObserver(Observer observer);

    void advance();
}
