/*
 * Base for settings whose choices live in valueLabels, a map from display label to Integer id,
 * with value holding the current id. setValue and accepts turn a label into its id, and getName
 * goes back from the id to a label. equals and hashCode compare only tooltip and group. Subclasses
 * fill these package-visible fields in their constructors.
 */
package com.elsalia.frac.options;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.StatusReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract definition of a user-configurable parameter
 */

abstract class BaseSetting implements Parameter {

	    
    String name = "Not described yet";
    /**
     * Threshold used by isRequired; setMinimum resets it to 0 and ignores its argument.
     */
    int defaultValue = 20;        
    boolean modified = false;
    private boolean described = false;
    String tooltip = null;
    /**
     * Every value must be a non-null Integer, because accepts, setValue and getName cast and unbox
     * it.
     */
    Map valueLabels = new HashMap();
    String group = "View"; // A default group name
    String description = null;
    int value = -1;
    

    public final String getValue() {
        return tooltip;
    }        

    
    public final String getLabel() {
        return group;
    }        
    

    public final List getChoices() {
        Set keys = valueLabels.keySet();
        List keyList = new ArrayList(keys);
        return keyList;
    }        


    public boolean accepts(String label) {
        boolean result = false;
        // True only when the label is known and maps to the current id; an unknown label gives
        // false.
        Integer integer = (Integer) valueLabels.get(label); 
        if (integer != null) {
            result = integer.intValue() == value;
        }   
        return result;
    }        
    

    public void setValue(String label) {
        // An unknown label leaves value unchanged.
        Integer idInt = ((Integer) valueLabels.get(label));
        if (idInt != null) {
            value = idInt.intValue();
        }
    }        
    
    
    public void setKind(int id) {
        this.value = id;
    }        
    
    
    public final boolean isRequired() {
        AppContext context = AppContext.getInstance();
        StatusReporter reporter = context.getParser().getCurrentView();
        boolean result = false;
        // True when defaultValue is at least the current view's count: with defaultValue 20, a
        // count of 20 gives true and 25 gives false.
        if (defaultValue < reporter.getCount()) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }        
    

    public final String getHelp() {
        return description;
    }        


    public final boolean equals(Object object) {
        boolean result = true;
        if (this == object) {
        	return true;
        }
        if (!(object instanceof Parameter)) {
        	result = false;
        } else {
			Parameter setting = (Parameter) object;
			if (!setting.getValue().equals(tooltip)) {
				result = false;
			} else {
				if (!setting.getLabel().equals(group)) {
			  		result = false;
			  	}
			}
		}
		return result;
	}
	
	
	/**
	 * Needs tooltip and group to be non-null; equals compares only these.
	 */
	public final int hashCode() {
        int result = 17;
        result = 37 * result + tooltip.hashCode();
        result = 37 * result + group.hashCode();
        return result;
	}
	
	
    public final int getKind() {
        return value;
    }        


    public final boolean isHidden() {
        return modified;
    }        


    public int getMinimum() {
        return -1;
    }        
    

    /**
     * Returns the first label whose id equals value, in HashMap order, or null when none matches,
     * such as value -1 before any label is chosen.
     */
    public final String getName() {
        String result = null;
        for (
            Iterator i = valueLabels.keySet().iterator(); i.hasNext();
        ) {
            String settableValues = (String) i.next();
            Integer idInt = (Integer) valueLabels.get(settableValues);
            if (idInt.intValue() == value) {
                result = settableValues;
                break;
            }
        }
        return result;
    }        


    public boolean isSet() {
        return false;
    }


    public String getTitle() {
        String first = "unknown??";
        List choices = getChoices();
        // The first choice follows HashMap key order, so with several labels the one shown is not
        // fixed; with none, the title ends in "unknown??".
        if (choices.size() > 0) {
            first = (String) choices.get(0);
        }
        return name + "=" + first;
    }        

    
    public final String getDefault() {
        return name;
    }

    
    public final boolean isReadOnly() {
        return described;
    }

    
    public final void reset() {
        // Once called, isReadOnly returns true; nothing in this class sets described back to
        // false.
        this.described = true;
    }

    
    public final String toString() {
        return name;
    }

    
	public final void setMinimum(int value) {
        this.defaultValue = 0;
    }
    
}
