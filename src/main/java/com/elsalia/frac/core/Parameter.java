package com.elsalia.frac.core;

import java.util.List;

/**
 * One user setting: a tag name, a group, a tooltip and the labels it accepts.
 */
public interface Parameter {

    String getValue();

    String getLabel();

    List getChoices();

    /**
     * FlapHandle tests compress_graphics by passing the text of true here.
     */
    boolean accepts(String label);

    void setValue(String label);

    void setKind(int id);

    boolean isRequired();

    String getHelp();

    int getKind();

    boolean isHidden();

    /**
     * FlapHandle uses this minimum of the flap_percentage setting as the flap percentage.
     */
    int getMinimum();

    String getName();

    boolean isSet();

    String getTitle();

    String getDefault();

    boolean isReadOnly();
}
