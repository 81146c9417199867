package com.elsalia.frac.source.file;

import com.elsalia.frac.core.LineSource;
import com.elsalia.frac.d.source.ResourceSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
    An entry of a jar file used as a resource
*/

//-----
final class JarResource
  implements ResourceSource {


    //-----
    private JarFile jar = null;
    private JarEntry entry = null;
    private LineSource source = null;


    //-----
    JarResource(JarFile jar, JarEntry entry, LineSource src) {
        // The jar stays open for the scan; src is null for directory entries.
        this.jar = jar;
        this.entry = entry;
        this.source = src;
    }


    //-----
    public final InputStream openStream()
      throws IOException {
        // Each call opens a new stream on the entry. The caller closes it, and the jar must still
        // be open.
        return jar.getInputStream(entry);
    }


    //-----
    public final String getName() {
        return entry.getName();
    }


    //-----
    public final String getTitle() {
        // The title is the jar's path, '!', then the entry, as in "/x/lib.jar!a/B.java".
        return jar.getName() + "!" + entry.getName();
    }


    //-----
    public final boolean isDirectory() {
        // True only for directories, as for a file entry.
        return entry.isDirectory();
    }


    //-----
    public final LineSource getLineSource() {
        return source;
    }


} //class JarResource
