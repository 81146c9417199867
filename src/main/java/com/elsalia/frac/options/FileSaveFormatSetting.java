/*
 * Two-choice setting mapping "HTML" to id 3600 and "Plain text" to 3500. It starts on 3600, so
 * getName returns "HTML" until the value changes.
 */
package com.elsalia.frac.options;

/**
 * User setting determining the format of a saved file
 */

final class FileSaveFormatSetting extends BaseSetting {
    
    
    FileSaveFormatSetting() {
        super();
        name = "file_save_format";
        valueLabels.put("HTML", new Integer(3600));
        valueLabels.put("Plain text", new Integer(3500));
        group = "File formats";
        value = 3600;
        description = "Controls the formats of the various read and written files";
        tooltip = "System report file save format";
    }        


}
