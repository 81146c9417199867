/*
 * Node of a singly linked chain that pairs one SourceFile with the next node. Equality and hashing
 * look only at the element.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.SourceFile;

final class TypeDependency {
    private SourceFile element = null;
    private TypeDependency next = null;

    TypeDependency(SourceFile element, TypeDependency next) {
        this.element = element;
        this.next = next;
    }

    final SourceFile getElement() {
        return this.element;
    }

    final TypeDependency getNext() {
        return this.next;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TypeDependency)) {
            return false;
        } else {
            TypeDependency dependency = (TypeDependency) other;
            // The next link is ignored, so two nodes with equal elements are equal whatever
            // follows them.
            return dependency.element.equals(this.element);
        }
    }

    public final int hashCode() {
        int result = 17;
        // Hashing by name and depth keeps the equals and hashCode contract only if equal elements
        // also share their name and depth.
        result = result * 37 + this.element.getName().hashCode();
        return result * 37 + this.element.getDepth();
    }

    public final String toString() {
        return "TD " + this.element.getSimpleName();
    }
}
