/*
 * Setting namespace_name_format in the View group with three display labels mapped to codes 700,
 * 705 and 710.
 */
package com.elsalia.frac.options;

final class NamespaceNameFormatOption extends BaseSetting {
    NamespaceNameFormatOption() {
        name = "namespace_name_format";
        valueLabels.put("Do not display name space names",
                new Integer(700));
        valueLabels.put("Display name space names of fixed size",
                new Integer(705));
        valueLabels.put("Display name space names of scaled size",
                new Integer(710));

        group = "View";
        // Starts on 710, the code of the scaled-size label.
        value = 710;
        description = "Controls various aspects of the system view";
        tooltip = "Namespace name format";
    }
}
