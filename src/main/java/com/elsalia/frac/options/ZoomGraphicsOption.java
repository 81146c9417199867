/*
 * Setting zoom_graphics in the View group, starting at value 1.
 */
package com.elsalia.frac.options;

final class ZoomGraphicsOption extends BooleanSetting {
    ZoomGraphicsOption() {
        name = "zoom_graphics";
        group = "View";
        description = "Controls various aspects of the system view";
        tooltip = "Zoom graphics when magnified";
        value = 1;
    }

    /**
     * Returns 8 when accepts("true") holds, otherwise 1.
     */
    public final int getMinimum() {
        if (accepts(Boolean.toString(true)))
            return 8;
        return 1;
    }
}
