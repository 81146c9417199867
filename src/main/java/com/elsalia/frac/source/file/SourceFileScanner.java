/*
 * Builds the list of resources to load from the directory or jar named by the master_directory
 * setting. scanFiles resets the flags and the counter. initCollect then checks the path: a
 * directory is walked recursively by collectFiles, a lone .jar is expanded by addJarContents, and
 * any other file gives an empty list. Matching files and jar entries become descriptors paired
 * with a line source, and directories become descriptors with none; each new descriptor raises the
 * shared count that getDone reports. The single instance keeps its state between scans, and
 * advance sets cancelled, which stops the walk and makes scanFiles return an empty list.
 */
package com.elsalia.frac.source.file;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.LineSource;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.Progress;
import com.elsalia.frac.core.StatusReporter;
import com.elsalia.frac.d.source.ResourceSource;
import com.elsalia.frac.options.DisplaySettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Observer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
	Scans a directory tree for files of the loader's type,
	including those in Jar files
**/
final class SourceFileScanner implements Progress {
    

    //-----
    private Observer observer = null;
    /**
     * Becomes true only once a scan has finished or caught its error; isComplete reports it.
     */
    private boolean done = false;
    /**
     * Set by advance. It is checked on entry to collectFiles and on each loop step there, but not
     * inside the jar loop, so a cancel takes effect between files and never partway through a jar.
     */
    private boolean cancelled = false;
    /**
     * Starts at 1 for the root and grows by one for each directory and each jar directory entry.
     */
    private int directoryCount = 1;
    private AppContext context = null;
    private StatusReporter view = null;
    /**
     * Static, so it is shared by every scan. scanFiles resets it to zero, and it rises once for
     * each descriptor added, directories included.
     */
    private static int count = 0;

    
    //-----
    private static final SourceFileScanner instance
      = new SourceFileScanner();

        
    //-----
    private SourceFileScanner() {
        super();
    }

    
    //-----
    static SourceFileScanner getInstance() {
        return instance;
    }

    
    //-----
    public final void setContext(AppContext c) {
        // Must be called before scanFiles, which uses context without a null check.
        this.context = c;
    }

    
    //------
    final List scanFiles() {
        
        //------
        done = false;
        cancelled = false;
        
        //-----
        view = context.getParser().getCurrentView();
        
        //-----
        DisplaySettings ds
          = context.getConfig();
        Parameter directory 
          = ds.getSetting("master_directory");
        // The path to scan is held as the parameter's name.
        String dir = directory.getName();
        
        //-----
        List files = new ArrayList();
        
        //------
        count = 0;
        
        //------
        try {
          
          //------
          files = initCollect(dir);
                    
        }
        
        //-----
        catch(IllegalArgumentException exc) {
          // A missing directory, an unlistable directory or a bad jar all end here. They are
          // reported, give an empty list and abort the load, so no second warning follows.
          view.enable();
          view.report("File error", "File loading error: " + exc);
          files = new ArrayList();
          // Calls the service's advance directly rather than this class's advance, so cancelled
          // stays false.
          ClassLoaderService.getInstance().advance();
        }
        
        //-----
        done = true;
        
        //-----
        if(cancelled) {
            // A cancel during the walk discards any partial list that was gathered.
            files = new ArrayList();
        }
        
        
        //-----
        return files;
        
    } //method scanFiles


    //------
    private List initCollect
        (String dir) {
            
        //-----
        File f = new File(dir);
        // Without this check, a mistyped path would be neither a directory nor a jar and would
        // silently give an empty list.
        boolean isFileDefined
          = f.exists();
          
        String message = null;
        if(!isFileDefined) {
            
            message = "Directory does not exist:\n" + f;
            
            throw new IllegalArgumentException(message);
            
        } //if
        
        
        //------
        List tmp = new ArrayList();
        
    
        //------          
        boolean isDirectory = f.isDirectory();
        if(!isDirectory) {
                        
            //-----
            String name = f.getName();
            // Lower-cased so that a name such as Lib.JAR is also treated as an archive.
            name = name.toLowerCase();
            
            //------
            boolean isArchive = name.endsWith(".jar");
            if(isArchive) {
                
                File jarFile = f;
                
                //-----
                this.addJarContents(tmp, jarFile);
                    
            } //if isArchive
    
        } //if

        else {
            // The root directory itself gets no descriptor; only its contents are added.
            tmp = collectFiles(f);
        } //else
         
        //-----
        return tmp;
        
        
    } //method initCollect
    
    

    //------
    private List collectFiles
        (File f) {
            
		List tmp = null;
        
        //-----
        if(cancelled) {
            // A cancel seen on entry gives an empty list, so the parent appends nothing for this
            // subtree.
            return new ArrayList();
        }
                
        
        //-----
        tmp = new ArrayList();

        //-----
        File[] files = f.listFiles();
        // listFiles returns null when f cannot be listed as a directory or an I/O error occurs.
        // This is raised as the same exception as a missing root and ends the whole scan.
        if(files == null) {
    		String message = "Invalid directory:\n" + f;
	    	throw new IllegalArgumentException(message);
    	}


        //-----
        int length = files.length;
        for(int i = 0; i < length && !cancelled; i++) {
            
            //-----
    		String name = files[i].getName();
    		ClassLoaderService ser
    		  = ClassLoaderService.getInstance();
    		// The loader service's suffix is compared with the lower-cased name, so it only
    		// matches if the suffix is itself lower case.
    		String type
    		  = ser.getFileName();
            boolean isClass = name.toLowerCase().endsWith(type);
            if (isClass) {
                
                String filename = files[i].getAbsolutePath();
                File file = files[i];
                
                // Each matching file gets its own line source, built from its absolute path.
                LineSource src = new FileTextSource(filename);
                ResourceSource descriptor = new FileSourceEntry(file, src);
                addEntry(tmp, descriptor);
            
            } //if isClass

            
            //-----
            boolean isArchive = name.toLowerCase().endsWith(".jar");
            // Jars found at any depth are expanded in place, and a bad jar anywhere ends the whole
            // scan.
            if(isArchive) {
                
                //-----
                File jarFile = files[i];
                
                //-----
                this.addJarContents(tmp, jarFile);
                    
            } //if isArchive

            
            //-----
            File dir
              = files[i];
            boolean isDirectory = dir.isDirectory();
            if(isDirectory) {
                directoryCount++;
                
                // The directory's own descriptor has no line source and is added and counted
                // before its contents.
                ResourceSource src = new FileSourceEntry(dir, null);
                tmp.add(src);
                count++;
                                
                // Recursion: the whole subtree is collected and reported first, then appended here.
                List nonJavaFiles = collectFiles(dir);
                // The subtree's entries were already counted during the recursive call, so they
                // are appended without counting them again.
                addAllEntries(tmp, nonJavaFiles);
                       
             
            } //if isDirectory  
        
        } //for
        
        
        //------
        return tmp;
        
    
    } //method collectFiles
        

    
    //-----
    private void addJarContents(List tmp, File jarFile) {
        
        //-----
        JarFile jar = null;
        try {
            // An unreadable jar is turned into IllegalArgumentException, the one exception type
            // that scanFiles catches.
            jar = new JarFile(jarFile);
        }
        catch(IOException ioex) {
            String message
              = "Malformed jar file: " + jarFile;
            throw new IllegalArgumentException(message);
        }
        
        //-----
        int before = tmp.size();
        // Entries arrive in archive order. Matching entries get a line source; directory entries
        // are kept without one.
        Enumeration entries = jar.entries();
        while(entries.hasMoreElements()) { 
            
            JarEntry entry
              = (JarEntry)entries.nextElement();
                                    
            //-----
    		String name = entry.getName();
    		ClassLoaderService ser
    		  = ClassLoaderService.getInstance();
    		String type
    		  = ser.getFileName();
            boolean isClass = name.toLowerCase().endsWith(type);
            if(isClass) {
                
                String filename = jarFile.getAbsolutePath();
                
                // The line source reopens the archive later by its path instead of using this
                // JarFile.
                LineSource src = new JarEntryTextSource(filename, entry.getName());
                ResourceSource descriptor = new JarResource(jar, entry, src);
                addEntry(tmp, descriptor);
            
            } //if isClass


            //-----
            if(entry.isDirectory()) {
                directoryCount++;
                
                ResourceSource src = new JarResource(jar, entry, null);
                tmp.add(src);
                count++;
                                
                
            } //if isDirectory  

                            
        } //while
        
        // A jar that gave no entries is closed; the entries of any other keep it open.
        if(tmp.size() == before) {
            try {
                // A failure to close is ignored, since this jar added nothing to the list.
                jar.close();
            }
            catch(IOException ioex) {
            }
        }
        
    } //method addJarContents
        
    
    
    //-----
    private void addAllEntries(List tmp, List moreFiles) {

        // This local count shadows the static progress counter and holds only the list size.
        int count = moreFiles.size();
        for(int j=0; j < count; j++) {
            ResourceSource resource = (ResourceSource) moreFiles.get(j);
            tmp.add(resource);
        }
        
    }
    
    
    //-----
    private void addEntry(List tmp, ResourceSource descriptor) {
    
        tmp.add(descriptor);
        // Every file or jar entry that has a line source passes through here, so each one raises
        // the counter and notifies the observer.
        reportProgress(descriptor);
        
    }
    
    
    //-----
    private void reportProgress(ResourceSource descriptor) {

        count++;
        
        if (observer != null) {
            String name = descriptor.getName();
            // The message is the running count and the name, for example "12 - Foo.java", and it
            // is sent with a null observable.
            observer.update(null, "" + count + " - " + name);            
        }
        
    }
    
    
    //-----
    public final int getTotal() {
        // Always 0, because the walk does not count the files in advance.
        return 0;
    }
    
    
    //-----
    public final int getDone() {
        // Reads the static counter, which rises while a scan runs and keeps its last value
        // afterwards.
        return count;
    }
    
    
    //-----
    public final boolean isComplete() {
        return done;
    }

    
    //-----
    public final void addObserver(Observer o) {
        // Only one observer is held; a later call replaces the earlier one.
        observer = o;
    }
    
    
    //-----
    public final void advance() {
        // The loops in collectFiles see this flag, and the loader service is told as well.
        cancelled = true;
        ClassLoaderService ser
          = ClassLoaderService.getInstance();
        ser.advance();
    }
    
    
}
