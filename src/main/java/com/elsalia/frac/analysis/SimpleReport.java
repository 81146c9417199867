package com.elsalia.frac.analysis;

import com.elsalia.frac.core.Description;

import java.util.List;

/**
 * A report made of a title, a summary text and a list of sections.
 */
final class SimpleReport implements Description {

    private String title = null;
    private String summary = null;
    private List sections = null;

    /**
     * The list is stored as passed, not copied, so later changes by the caller show through
     * getMembers.
     */
    SimpleReport(String title, String summary, List sections) {
        this.title = title;
        this.summary = summary;
        this.sections = sections;
    }

    public final String getName() {
        return title;
    }

    /**
     * Returns the summary text given to the constructor.
     */
    public final String getPackage() {
        return summary;
    }

    public final List getMembers() {
        return sections;
    }
}
