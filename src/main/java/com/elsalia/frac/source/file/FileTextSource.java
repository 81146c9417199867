package com.elsalia.frac.source.file;

import com.elsalia.frac.core.LineSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
    Reads lines from a file.
    The reader is opened and closed on calls to open, and close.
**/
final class FileTextSource implements LineSource {
    

    /**
     * Set only by open, so close before open throws NullPointerException.
     */
    private BufferedReader reader = null;
    private String path = null;


    //-----
    FileTextSource(String s) {
        this.path = s;
    }


    //-----
    public final BufferedReader open() throws FileNotFoundException {
        File file
          = new File(path);
        FileReader fileReader 
          = new FileReader(file);
        reader = new BufferedReader(fileReader);
        // Each call replaces the kept reader. Only the latest one is closed by close.
        return reader;
    }


    //-----
    public final void close() throws IOException {
        reader.close();
    }

    
} //class FileTextSource
