package com.elsalia.frac.source.file;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.d.source.ResourceSource;

/**
	One state of the source parser; each token is fed to the current state,
	which returns the state for the next token
**/
interface ParserState {

    /**
     * The returned state gets the next token; it may differ from the state that was fed.
     */
    ParserState feed(String token);

    ParserState getState();

    boolean isFinished();

    void bindContext(AppContext context);

    void startFile(ResourceSource source);

    /**
     * CodeParser passes itself here before feeding a skip state.
     */
    void handleChild(ParserState child);

}
