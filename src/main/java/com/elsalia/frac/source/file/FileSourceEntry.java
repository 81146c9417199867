package com.elsalia.frac.source.file;

import com.elsalia.frac.core.LineSource;
import com.elsalia.frac.d.source.ResourceSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
    A file or directory on disk used as a resource
*/

//-----
final class FileSourceEntry
  implements ResourceSource {


    //-----
    private LineSource source = null;
    private File file = null;


    //-----
    FileSourceEntry(File f, LineSource src) {
        // src is null for directory entries, and getLineSource then returns null.
        this.file = f;
        this.source = src;
    }

    
    //-----
    public final InputStream openStream()
      throws FileNotFoundException {
            
        // Throws FileNotFoundException for a directory or a missing file.
        return new FileInputStream(file);
        
    }
    
    
    //-----
    public final String getName() {
        // The bare name without path, which handlers test for their extension. getTitle gives the
        // full path.
        return file.getName();
    }
    
    
    //-----
    public final String getTitle() {
        return file.getAbsolutePath();
    }
    
    
    //-----
    public final boolean isDirectory() {
        // True only for directories.
        return file.isDirectory();
    }
    

    //-----
    public final LineSource getLineSource() {
        return source;
    }
    

} //class FileSourceEntry
