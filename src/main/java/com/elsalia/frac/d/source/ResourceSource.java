/*
 * Contract for a named, titled resource, possibly a directory, read as a stream or line source.
 */
package com.elsalia.frac.d.source;

import com.elsalia.frac.core.LineSource;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceSource
{

    InputStream openStream() throws IOException;

    String getName();

    String getTitle();

    boolean isDirectory();

    LineSource getLineSource();


}
