/*
 * Two-choice setting mapping the ".java" label to id 110 and the ".class" label to id 120,
 * starting on 110.
 */
package com.elsalia.frac.options;

/**
 * Specifies the file type to be parsed
 */
final class FileParserSetting extends BaseSetting {

    
    FileParserSetting() {
        super();
        name = "file_parser";
        valueLabels.put("Java source files (.java)", new Integer(110));
        valueLabels.put("Java class files (.class)", new Integer(120));
        group = "File formats";
        // Must equal one of the ids above for getName to return a label.
        value = 110;
        description = "Controls the formats of the various read and written files";
        tooltip = "Type of file to be parsed";
    }        

}
