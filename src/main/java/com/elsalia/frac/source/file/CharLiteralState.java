package com.elsalia.frac.source.file;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.d.source.ResourceSource;

/**
	Skips the tokens of a character literal.
	Passes the text after the closing quote to the next state.
	Ignores all other tokens by simply returning self
**/
final class CharLiteralState implements ParserState {
    

    //-----
    private static final ParserState instance
      = new CharLiteralState();
    
    /**
     * Shared by every user of the single instance; it must be set by handleChild before a closing
     * quote is fed.
     */
    private ParserState next = null;


    //-----
    private CharLiteralState() {
    	super();
    }


    //-----
    static ParserState getInstance() {
        return instance;
    }
    

    //-----
    public final ParserState getState() {
        // Returns itself so an unclosed literal continues to the next line.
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
          = token.indexOf("'"); //the rest of the token after the closing quote goes to the next state
        
        if(index != -1) {
            // "a');" gives index 1, so ");" goes to the next state. A backslash before the quote
            // is not treated specially.
            String s = token.substring(index + 1, token.length());
            ParserState newState = next.feed(s);
            return newState;
        }
        else { 
            return this;
        }
        
        
    } //feed


}
