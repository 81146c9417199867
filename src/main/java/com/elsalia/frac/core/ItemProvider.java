package com.elsalia.frac.core;

import java.util.List;

/**
 * A section of a report: rows, each a list of locations.
 */
public interface ItemProvider {

    /**
     * Each item is one row, itself a list of locations.
     */
    List getItems();
}
