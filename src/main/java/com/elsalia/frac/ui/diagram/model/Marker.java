/*
 * Marker type: a Unit that adds no methods of its own.
 */
package com.elsalia.frac.ui.diagram.model;

import com.elsalia.frac.core.Unit;

public interface Marker extends Unit {
}
