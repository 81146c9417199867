/*
 * Filter that lets every package through and rejects any other file whose name contains the
 * excluded text.
 */
package com.elsalia.frac.options;

import com.elsalia.frac.core.Filter;
import com.elsalia.frac.core.SourceFile;

/**
 * A filter removing names that contain a given substring.
 */
final class NameExclusionFilter implements Filter {
    private String excludedText = "";

    NameExclusionFilter(String excludedText) {
        this.excludedText = excludedText;
    }

    public final boolean accepts(SourceFile f) {
        if (f.isPackage()) {
            return true;
        }
        else if (f.getName().indexOf(excludedText) == -1) {
            return true;
        }
        return false;
    }
}
