/*
 * Package-private type built from a start, length, name, signature and slot.
 */
package com.elsalia.frac.d.a.descriptor;

final class LocalVariableEntry {

    public LocalVariableEntry(short startPC, short length, String name, String signature, short slot) {
    }
}
