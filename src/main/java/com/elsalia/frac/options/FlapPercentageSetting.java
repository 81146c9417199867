package com.elsalia.frac.options;

/**
 * User setting controlling the size of the flap of the graphical representation of a directory 
 */
final class FlapPercentageSetting extends BaseSetting {    


    FlapPercentageSetting() {   
        super();
        value = 0;
        name = "flap_percentage";
        // The only label maps to id 0, which matches value, so getName returns "flap_percentage".
        valueLabels.put("flap_percentage", new Integer(value));
        group = "View";
        description = "Controls various aspects of the system view";
        tooltip = "Percentage of the height of the directory " + 
                    " graphic that is occupied by the flap";
        defaultValue = 0;
    }

    
    /**
     * Overrides BaseSetting's -1.
     */
    public final int getMinimum() {
        return 20;
    }        
    
    
}
