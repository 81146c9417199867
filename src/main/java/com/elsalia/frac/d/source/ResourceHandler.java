/*
 * Contract for a named handler that reports whether it is enabled, takes the application context
 * and loads a resource into a project.
 */
package com.elsalia.frac.d.source;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Project;

import java.io.IOException;

public interface ResourceHandler {

    void accept(final AppContext context);

    void load(Project project, ResourceSource resource) throws IOException;

    String getName();

    boolean isEnabled();
}
