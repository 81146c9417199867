/*
 * Single-label setting for the master directory. Its setValue and accepts append the platform
 * File.separator when it is missing before passing the text on, so "src" and "src" plus a
 * separator are handled alike.
 */
package com.elsalia.frac.options;

import java.io.File;

/**
 * User setting determining the source of the main system view
 */

final class MasterDirectorySetting extends SingleValueOption {

    MasterDirectorySetting() {
        super();
        name = "master_directory";
        tooltip = "Master directory";
        valueLabels.put("Name of master directory for system analysis", new Integer(0));
        value = 0;
        group = "View";
        description = "Controls various aspects of the system view";
        defaultValue = 10;
    }


    public final void setValue(String value) {
        // For example, where the separator is "/", "src" becomes "src/" before SingleValueOption
        // sees it.
        if (!value.endsWith(File.separator)) {
            value = value + File.separator;
        }
        super.setValue(value);
    }


    public final boolean accepts(String value) {
        if (!value.endsWith(File.separator)) {
            value = value + File.separator;
        }
        return super.accepts(value);
    }


    public final String getTitle() {
        // A fixed sample path is shown as the title instead of the current value.
        return name + "=C:\\code\\projectX\\source";
    }        

}
