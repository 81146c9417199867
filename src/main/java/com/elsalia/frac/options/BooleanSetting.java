/*
 * Boolean setting whose valueLabels map "true" to 1 and "false" to 0. The no-argument constructor
 * starts at false, while the four-argument one sets the descriptive fields and starts at true.
 */
package com.elsalia.frac.options;

/**
 * User setting which is either on or off
 */
class BooleanSetting extends BaseSetting {


	private static final String TRUE_TEXT = Boolean.toString(true);
	private static final String FALSE_TEXT = Boolean.toString(false);


    BooleanSetting(
    String paramName,
    String group, 
    String description,
    String tooltip
    ) {
		super();
		initValues();
        this.name = paramName;
        this.group = group;
        this.description = description;
	    this.tooltip = tooltip;
	    // Overrides the 0 that initValues set, so settings made with this constructor start true.
	    value = 1;
	}


	BooleanSetting() {
		super();
		initValues();
	}


	private final void initValues() {
		valueLabels.put(TRUE_TEXT, new Integer(1));
		valueLabels.put(FALSE_TEXT, new Integer(0));
		value = 0;
	}
	
	
	public final boolean isSet() {
		return true;
	}


}
