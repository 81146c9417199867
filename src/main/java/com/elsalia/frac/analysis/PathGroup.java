/*
 * Holds one list of dependency paths from a single file so that a report can show them as one
 * group; the list reference is kept as given.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.ItemProvider;

import java.util.List;

final class PathGroup implements ItemProvider {

    private List items = null;

    PathGroup(List items) {
        this.items = items;
    }

    public final List getItems() {
        return items;
    }

}
