package com.elsalia.frac.source.file;

import com.elsalia.frac.core.Project;
import com.elsalia.frac.d.source.NameResolver;

import java.io.File;

/**
	Converts the slashes in a package name to the platform's file separator
	and places the result under the project's root directory.
**/
final class PathJoiner implements NameResolver {


    //-----
    private static final NameResolver instance
      = new PathJoiner();


    //-----
    private PathJoiner() {
        super();
    }

    
    //-----
    static NameResolver getInstance() {
        return instance;
    }


	/**
        Returns root + package path + postfix, with a separator
        added after the root if it has none.
    **/
    //-----
    public final String resolve(Project project,
        String packageName, String postfix) {
        
        //-----
        String pathDelimiter = File.separator;
        // Only the first character of the separator is used.
        char sep = pathDelimiter.charAt(0);
        String searchPath
          = packageName;
        
        //-----
        StringBuffer buf = new StringBuffer();
                
        //-----
        int index = 0;
        // Only '/' is replaced; dots are kept. "com/x/Y" becomes "com\x\Y" on Windows.
        char slash = "/".charAt(0);
        int len = searchPath.length();
        
        //-----
        for(int i = 0; i < len; i++) {
            char c = searchPath.charAt(i);
            if (c == slash ) {
                buf.append(sep);
            }
            else {
                buf.append(c);
            }
        } //for
        
       
        //-----
        searchPath = buf.toString();
                
        
            
        //-----
        String dirPath = project.getRoot();
        // Root "/src" or "/src/" with package "com/x" and postfix ".java" both give
        // "/src/com/x.java".
        boolean isSet = dirPath.endsWith(File.separator);
        if(!isSet) {
          dirPath += File.separator;
        }
        

            
        //-----
        String canonicalPath
          = dirPath + searchPath + postfix;
                    
        
        //-----
        return canonicalPath;
  
        
    }

} //class PathJoiner
