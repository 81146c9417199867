/*
 * setValue appends labels with rising indices instead of replacing them; null clears them, and
 * accepts approves every value.
 */
package com.elsalia.frac.options;

abstract class IndexedChoiceOption extends SingleValueOption {
    private int nextIndex = 0;

    public final void setValue(String value) {
        if (value == null) {
            valueLabels.clear();
            return;
        }
        // nextIndex is not reset by a null clear: "a", "b", null, "c" leaves c at index 2.
        valueLabels.put(value, new Integer(nextIndex++));
    }

    public final void setKind(int kind) {
        setValue(String.valueOf(kind));
    }

    public final boolean accepts(String value) {
        return true;
    }
}
