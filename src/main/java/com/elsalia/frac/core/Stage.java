/*
 * One analysis of the model. It registers with the session in a start-up phase, refresh recomputes
 * its totals over all name spaces, and getValue rates one element against getMaxValue.
 */
package com.elsalia.frac.core;

/**
 * One analysis of the model.
 */
public interface Stage extends Unit {

    String getTitle();

    void setProgress(int position);

    int getCount();

    int getSortOrder();

    int getMaxValue();

    int getValue(SourceFile file);

    int getLevels();

    boolean isAllowed(SourceFile source, SourceFile target);

    Description buildReport(SourceFile file);

    String getDescription();

    void refresh();

    String getSubtitle();

    String getSummary(SourceFile file);

    void writeHeader(StringBuffer buffer);

    void writeBody(StringBuffer buffer);

    int getIndex();

    String getName();

    Parameter getParameter();
}
