/*
 * Extracts class names from a type descriptor by consuming it from the front, one token per
 * recursive call: an 'L' token yields the text up to its ';' and each other recognized character
 * is dropped.
 */
package com.elsalia.frac.d.a.descriptor;

import java.util.ArrayList;
import java.util.List;

final class DescriptorParser {
    private DescriptorParser() {}

    /**
     * Collects the class names referenced by the "L...;" entries of a type descriptor.
     */
    public static List extractClassNames(String descriptor, String modifiedUTF8Constant) {
        // For example, "(Ljava/lang/String;I)V" gives a list holding only "java/lang/String".
        List classNames = new ArrayList();
        appendClassNames(descriptor, modifiedUTF8Constant, classNames);
        return classNames;
    }

    private static void appendClassNames(String descriptor, String modifiedUTF8Constant, List classNames) {
        if ((descriptor == null) || (descriptor.length() == 0)) {
            return;
        }
        switch (descriptor.charAt(0)) {
        case 'L': {
            // The name ends at the first ';', so "Ljava/util/List;J" adds "java/util/List" and
            // continues with "J".
            int index = descriptor.indexOf(';');
            classNames.add(descriptor.substring(1, index));
            descriptor = descriptor.substring(index + 1);
            break;
        }
        case 'V':
        case 'B':
        case 'C':
        case 'D':
        case 'F':
        case 'I':
        case 'J':
        case 'S':
        case 'Z':
        case ';':
        case '[':
        case '(':
        case ')':
            descriptor = descriptor.substring(1);
            break;
        default:
            break;
        }
        // Each consumed token adds one stack frame.
        if (descriptor.length() != 0) {
            appendClassNames(descriptor, modifiedUTF8Constant, classNames);
        }
    }
}
