package com.elsalia.frac.d.a.descriptor;

import com.elsalia.frac.core.Unit;

import java.util.Arrays;
import java.util.List;

/**
 * The unit of the class-file reader.
 */
public final class ResolverService implements Unit {

    private static final ResolverService INSTANCE = new ResolverService();

    private ResolverService() {
    }

    public static ResolverService getInstance() {
        return INSTANCE;
    }

    public final List getChildren() {
        return Arrays.asList(new Unit[] {this});
    }

    public final void setDepth(int depth) {
    }
}
