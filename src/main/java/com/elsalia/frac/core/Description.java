package com.elsalia.frac.core;

import java.util.List;

/**
 * The report of one analysis for one element: a title, a summary and sections of rows.
 */
public interface Description {

    String getName();

    /**
     * SimpleReport returns its summary text here.
     */
    String getPackage();

    /**
     * A list of sections, which SimpleReport stores without copying.
     */
    List getMembers();
}
