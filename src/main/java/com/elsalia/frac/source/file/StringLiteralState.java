package com.elsalia.frac.source.file;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.d.source.ResourceSource;

/**
	Skips the tokens of a string literal, stepping over escaped quotes.
	Passes the text after the closing quote to the next state.
	Ignores all other tokens by simply returning self
**/
final class StringLiteralState implements ParserState {
    


    //-----
    private static final ParserState instance
      = new StringLiteralState();
    
    /**
     * Shared by every user of the single instance; it must be set by handleChild before a closing
     * quote is fed.
     */
    private ParserState next = null;


    //-----
    private StringLiteralState() {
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
        ParserState newState = null;

        //-----
        int quoteEscapedAt 
          = token.indexOf("\\\"");
        int quoteAt
          = token.indexOf("\"");

        //-----
        if (quoteEscapedAt != -1 && quoteEscapedAt < quoteAt) {
            String s = token.substring(quoteEscapedAt + 2, token.length());
            // Keeps skipping after the escape. With a\"b"c the recursion sees b"c and passes "c"
            // on.
            newState = this.feed(s);
            return newState;
        }

        else if(quoteAt != -1) {
            // A token ending in the closing quote passes an empty string on.
            String s = token.substring(quoteAt + 1, token.length());
            newState = next.feed(s);
            return newState;
        }
        else {
            return this;
        }


    } //feed

}
