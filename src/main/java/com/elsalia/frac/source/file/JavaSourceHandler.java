/*
 * Loads a single .java resource by streaming it line by line through a chain of parser states.
 * Directories and names not ending in .java are skipped. Each remaining line is split on
 * whitespace, and each token goes to the current state's feed, whose return value becomes the new
 * state. After each line, getState lets a state hand control back, and isFinished decides whether
 * reading continues. The single shared instance keeps the context set by accept and binds it to
 * the parser before the file starts.
 */
package com.elsalia.frac.source.file;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.d.source.ResourceHandler;
import com.elsalia.frac.d.source.ResourceSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
	Reads .java files and feeds their tokens to the parser states
**/
final class JavaSourceHandler implements ResourceHandler {

    //-----
    private AppContext context = null;
    
    private static final ResourceHandler instance = new JavaSourceHandler();
        

    
    //-----
    private JavaSourceHandler() {
    	super();
    }



    //-----
    public final void accept(AppContext context) {
    	this.context = context;
    }


    //-----
    static ResourceHandler getInstance() {
        return instance;
    }



    //-----
    public final String getName() {
        return ".java";
    }
    

    //-----
    public final boolean isEnabled() {
        return true;
    }
    

    //-----
    public final void load(Project project, ResourceSource source)
        throws IOException {
        
        //------
        String filename = null;
        
        //------
        boolean isDirectory
          = source.isDirectory();
        // Directories are skipped.
        if(isDirectory) {
          return;
        }
        
        filename
          = source.getName();
        // The test is case-sensitive, so a name such as Foo.JAVA is skipped.
        boolean isJava
          = filename.endsWith(".java");
        if(!isJava) {
          return;
        }
        
		//------
        ParserState state;
        InputStream stream = null;
        
       
		//-----
        stream 
          = source.openStream();
        InputStreamReader inStream 
          = new InputStreamReader(stream);
        BufferedReader br 
          = new BufferedReader(inStream);
        
        //-----
        String line;        
        
        //-----
        boolean result 
          = true;
                
        
        //-----
        state 
          = CodeParser.getInstance();
        // Binds the context stored by accept; if accept has never been called, null is bound.
        state.bindContext(context);
        state.startFile(source);

        do {
		  line = br.readLine();
		  // End of input ends the loop. A false isFinished after any line also ends it and leaves
		  // the rest of the file unread.
		  if (line == null) result = false;
		  else {
		    StringTokenizer parser 
		      = new StringTokenizer(line);
	        // The default delimiters are spaces, tabs and line breaks, so "a+b" stays one token,
	        // and states must search inside tokens, as the literal and comment states do with
	        // indexOf.
	        while(parser.hasMoreElements()) {
	            state = state.feed((String)parser.nextElement());
	        }
	        // The end of a line is where a state that skips the rest of a line hands back its
	        // successor.
	        state = state.getState();	        
		    result 
		      = state.isFinished();
		  } //else
		} while(result);
		
		
		br.close();
		stream.close();
        
    } //load
    
    
} //class JavaSourceHandler
