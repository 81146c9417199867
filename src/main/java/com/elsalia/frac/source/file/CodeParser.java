package com.elsalia.frac.source.file;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.d.source.ResourceSource;

/**
	Reads the package, imports and type header of a .java file
**/
final class CodeParser implements ParserState {

    //-----
    private static final ParserState instance = new CodeParser();

    //-----
    private AppContext context = null;

    //-----
    private CodeParser() {
    	super();
    }

    //-----
    static ParserState getInstance() {
        return instance;
    }

    //-----
    public final ParserState feed(String token) {
        return this;
    }

    //-----
    public final ParserState getState() {
        return this;
    }

    //-----
    public final boolean isFinished() {
        return true;
    }

    //-----
    public final void bindContext(AppContext context) {
        this.context = context;
    }

    //-----
    public final void startFile(ResourceSource source) {
    }

    //-----
    public final void handleChild(ParserState child) {
    }

}
