package com.elsalia.frac.source.file;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.d.source.ResourceSource;

/**
	Skips the tokens of a block comment.
	Passes the text after the closing comment mark to the next state.
	Ignores all other tokens by simply returning self
**/
final class BlockCommentState implements ParserState {
    

    //-----
    private static final ParserState instance
      = new BlockCommentState();
    
    /**
     * Shared by every user of the single instance; it must be set by handleChild before a closing
     * mark is fed.
     */
    private ParserState next = null;


    //-----
    private BlockCommentState() {
    	super();
    }


    //-----
    static ParserState getInstance() {
        return instance;
    }
    

    //-----
    public final ParserState getState() {
        // Returns itself so the comment continues across line ends.
        return this;
    }

    
    //-----
    public final void bindContext(AppContext context) {}


    //-----
    public final void startFile(ResourceSource f) {}
    
    
    //-----
    public final void handleChild(ParserState child) {
        this.next = child;
    }
    
    
    //-----
    public final boolean isFinished() {
        return true;
    }
    

    /**
      Accepts input tokens one a time
    **/
    //-----
    public final ParserState feed(String token) {

        //-----
        int index
          = token.indexOf("*/"); //the rest of the token after the comment end goes to the next state
          
        String match
          = "*/";
                
        //------
        if(index != -1) {
            String s = token.substring(index + match.length(), token.length());
            ParserState newState = next.feed(s);
            return newState;
        }
        else { 
            return this;
        }
        
        
    } //feed


}
