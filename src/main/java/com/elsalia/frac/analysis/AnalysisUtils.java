/*
 * Singleton that holds three counters (abstract, total, external) and derives a stability ratio
 * from them, alongside static helpers for pluralising a noun, measuring a shared string prefix and
 * picking package entries out of a file collection. The instance method resolveDependencies keeps
 * the non-package entries and hands them to the status reporter's sortFiles, and countDependencies
 * sizes that result.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.core.UiContext;

import java.util.Collection;
import java.util.HashSet;

final class AnalysisUtils {

    /**
     * Every caller of getInstance shares this one object, so a value set through one path is read
     * by all others.
     */
    private static AnalysisUtils INSTANCE = new AnalysisUtils();

    private int abstractCount = 0;
    private int totalCount = 0;
    private int externalCount = 0;

    private AnalysisUtils() {
    }

    static AnalysisUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Only a count of exactly 1 picks the singular; 0 or a negative count picks the plural, so
     * count 0 gives "dependencies".
     */
    static String pluralize(String singular, String plural, int count) {
        return count == 1 ? singular : plural;
    }

    /**
     * This is (total - external) / total in one float division. For example, total 10 and external
     * 4 give 0.6. A total of 0 gives NaN because the division is in float.
     */
    final float getStability() {
        int remainder = this.totalCount - this.externalCount;
        return (float) remainder / this.totalCount;
    }

    final int getAbstractCount() {
        return this.abstractCount;
    }

    final void setExternalCount(int externalCount) {
        this.externalCount = externalCount;
    }

    final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    final void setAbstractCount(int abstractCount) {
        this.abstractCount = abstractCount;
    }

    final int getExternalCount() {
        return this.externalCount;
    }

    final int getTotalCount() {
        return this.totalCount;
    }

    /**
     * Scans up to the shorter length and returns the first index where the strings differ, else
     * that length; "abcd" and "abx" give 2, "ab" and "abc" give 2.
     */
    static int commonPrefixLength(String first, String second) {
        int length = first.length();
        if (second.length() < length) {
            length = second.length();
        }

        for (int index = 0; index < length; ++index) {
            if (first.charAt(index) != second.charAt(index)) {
                return index;
            }
        }

        return length;
    }

    /**
     * The result is a HashSet, so duplicates collapse and input order is lost; any element that is
     * not a SourceFile throws ClassCastException inside the loop.
     */
    static Collection selectPackages(Collection files) {
        Collection packages = new HashSet();
        for (SourceFile file : (Collection<SourceFile>) files) {
            if (file.isPackage()) {
                packages.add(file);
            }
        }

        return packages;
    }

    /**
     * Only non-package entries are passed on, and the returned collection is whatever the status
     * reporter's sortFiles gives back.
     */
    final Collection resolveDependencies(Collection files) {
        UiContext ui = AppContext.getInstance().getUi();
        Collection classes = new HashSet();
        for (SourceFile file : (Collection<SourceFile>) files) {
            if (!file.isPackage()) {
                classes.add(file);
            }
        }
        return ui.getStatusReporter().sortFiles(classes);
    }

    /**
     * Counts the sorted result rather than the input, so the size follows what sortFiles returns.
     */
    final int countDependencies(Collection files) {
        return this.resolveDependencies(files).size();
    }
}
