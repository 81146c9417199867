/*
 * setValue replaces all labels with the given one at index 0; setKind passes the number as decimal
 * text.
 */
package com.elsalia.frac.options;

abstract class SingleValueOption extends BaseSetting {
    public void setValue(String value) {
        valueLabels.clear();
        valueLabels.put(value, new Integer(0));
    }

    public void setKind(int kind) {
        setValue(String.valueOf(kind));
    }
}
