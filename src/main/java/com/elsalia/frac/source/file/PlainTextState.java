package com.elsalia.frac.source.file;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.d.source.ResourceSource;

/**
	Skips the rest of a line.
	Returns the next state to its caller when the end of the line is reached.
	Ignores all tokens by simply returning self
**/
final class PlainTextState implements ParserState {
    

    //-----
    private static final ParserState instance = new PlainTextState();
    
    /**
     * Shared by every user of the single instance, so the last handleChild call decides where
     * control returns.
     */
    private ParserState next = null;


    //-----
    private PlainTextState() {
    	super();
    }


    //-----
    static ParserState getInstance() {
        return instance;
    }
    

    //-----
    public final ParserState getState() {
        // Called at the end of each line to leave the skipped line. Returns null if handleChild
        // was never called.
        return next;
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
        // Every token until the end of the line is dropped.
        return this;
    }

    
}
