/*
 * Contract for turning a name and extension, within a project, into a string.
 */
package com.elsalia.frac.d.source;

import com.elsalia.frac.core.Project;

public interface NameResolver
{

    String resolve(final Project project, final String name, final String extension);

}
