/*
 * BooleanSetting named moving_display in the View group, leaving its value as inherited.
 */
package com.elsalia.frac.options;

final class MovingDisplayOption extends BooleanSetting {
    MovingDisplayOption() {
        name = "moving_display";
        group = "View";
        description = "Controls various aspects of the system view";
        tooltip = "Hide name space name when moving";
    }
}
