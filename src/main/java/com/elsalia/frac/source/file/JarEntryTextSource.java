/*
 * Gives line-by-line access to one named entry inside a jar archive. The constructor only stores
 * the archive path and the entry name. open builds a new JarFile, gets that entry's input stream
 * and wraps it in a BufferedReader, keeping all three so that close can release them.
 */
package com.elsalia.frac.source.file;

import com.elsalia.frac.core.LineSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
    Reads lines from an entry of a jar file.
**/
final class JarEntryTextSource implements LineSource {
    

    /**
     * Kept from open so that close can shut the entry stream and the archive as well as the
     * reader.
     */
    private InputStream stream = null;
    private BufferedReader reader = null;
    private JarFile jar = null;
    private String jarPath = null;
    private String entryName = null;


    //-----
    JarEntryTextSource(String jarPath, String entryPath) {
        this.jarPath = jarPath;
        this.entryName = entryPath;
    }


    //-----
    public final BufferedReader open() throws IOException {
        File file
          = new File(jarPath);
        // A new JarFile is opened on every call, by path, and is closed again only by close.
        jar
          = new JarFile(file);
        JarEntry entry
          = jar.getJarEntry(entryName);
        stream = jar.getInputStream(entry);
        InputStreamReader inReader
          = new InputStreamReader(stream);
        reader = new BufferedReader(inReader);
        return reader;
    }


    //-----
    public final void close() throws IOException {
        // Must follow open. The fields are null before it.
        reader.close();
        // Closed from the outside in: the reader wraps the stream, and the stream is read from the
        // archive.
        stream.close();
        jar.close();
    }

    
} //class JarEntryTextSource
