package com.elsalia.frac.options;

/**
 * User setting determining whether the tool tip will display a fully-distinguished name space name
 */

final class NamespaceTooltipSetting extends BooleanSetting {

    NamespaceTooltipSetting() {
        super();
        name = "namespace_tooltip_name";
        group = "View";
        description = "Controls various aspects of the system view";
        tooltip = "Show fully-distinguished name space tool-tip";
        // Value 0 selects "false", so this setting is off by default.
        value = 0;
    }        


}
