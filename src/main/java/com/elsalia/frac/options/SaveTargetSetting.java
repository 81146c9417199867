/*
 * Single-label setting for the report save target. Like the master directory setting, it appends
 * File.separator before storing or checking a value, so even a plain file name such as an output
 * text file ends up with a trailing separator.
 */
package com.elsalia.frac.options;

import java.io.File;

/**
 * User setting determining the directory and/or filename to which a report should be saved 
 */
final class SaveTargetSetting extends SingleValueOption {

    
    SaveTargetSetting() {
        super();
        name = "save_target";
        tooltip = "Save target";
        valueLabels.put("Name of directory/file to which a report will be saved", new Integer(0));
        value = 0;
        group = "View";
        description = "Controls various aspects of the system view";
        this.defaultValue = 10;
    }        

    
    public final void setValue(String value) {
        // For example, with "\" as separator, "out" becomes "out\" before SingleValueOption
        // handles it.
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
        // A fixed sample showing both a directory form and a file form, not the current value.
        return name + "=C:\\html-analysis\\projX\\ or "+"C:\\output.txt";
    }        

}
