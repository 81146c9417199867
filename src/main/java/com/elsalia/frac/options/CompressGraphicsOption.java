/*
 * BooleanSetting named compress_graphics in the View group, constructed with its modified flag
 * set.
 */
package com.elsalia.frac.options;

final class CompressGraphicsOption extends BooleanSetting {
    CompressGraphicsOption() {
        name = "compress_graphics";
        group = "View";
        description = "Controls various aspects of the system view";
        tooltip = "Compress graphic real estate (overlap connections)";
        modified = true;
    }
}
