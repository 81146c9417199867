package com.elsalia.frac.options;

/**
 * User setting determining whether reports are saved in a subdirectory or not
 */

final class AutoSubdirectorySetting extends BooleanSetting {

    AutoSubdirectorySetting() {
        super();
        name = "auto_subdirectory";
        group = "File formats";
        description = "Controls the formats of the various read and written files";
        tooltip = "Automatically create subdirectory when saving data";
        // Value 0 selects the "false" label set up by BooleanSetting, so this setting is off by
        // default.
        value = 0;
    }        

}
