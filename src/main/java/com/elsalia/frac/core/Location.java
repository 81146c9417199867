package com.elsalia.frac.core;

/**
 * One cell of a report row: an element of the model.
 */
public interface Location {

    SourceFile getNamespace();

    String getNameWithSuffix();

    String getQualifiedNameWithSuffix();

    String getName();

    String getFullName();

    SourceFile getItem();
}
