/*
 * Counts the project's entries once, at construction. The constructor walks the data model's path
 * list and sorts each entry: external entries only feed the empty and total counters, while
 * internal entries are split into name spaces and files. countUncommentedReferences then makes a
 * second pass over the same list. Every counter is fixed after construction and the getters only
 * read it, so seeing a changed model needs a new instance.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Project;
import com.elsalia.frac.core.Section;
import com.elsalia.frac.core.SourceFile;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Counts the name spaces and files of the system
 */
final class NamespaceStatistics implements Section {

	
	private int totalNamespaces = 0; 
	private int totalFiles = 0;
	private int uncommentedReferences = 0;
	private int namespacesWithFiles = 0;
	private int namespacesWithUncommented = 0;
	private int filesWithComments = 0;
	private int filesWithoutComments = 0;
	private int emptyNamespaces = 0;
	private int emptyFiles = 0;
	/**
	 * Gathers the internal name spaces that raised namespacesWithUncommented.
	 */
	private Collection uncommentedSet = new HashSet();


	NamespaceStatistics() {
		super();
		AppContext context = AppContext.getInstance();
		Project dm = context.getSession().getDataModel();
		List paths = dm.getPaths();
		int pathsSize = paths.size();
		for (int i = 0; i < pathsSize; i++) {
			SourceFile file = (SourceFile) paths.get(i);
			if (!file.isExternal()) {
				if (file.isPackage()) {
					// Raised for every internal name space, whether or not it holds files, so it
					// equals the internal part of totalNamespaces.
					namespacesWithFiles++;
					totalNamespaces++;
					if (hasUncommentedChild(file)) {
						namespacesWithUncommented++;
						uncommentedSet.add(file);
					}
				} else {
					totalFiles++;
					// Non-abstract files go to filesWithComments and abstract ones to
					// filesWithoutComments. For example, two concrete files and one abstract file
					// give 2 and 1, with totalFiles 3.
					if (!file.isAbstract()) {
						filesWithComments++;
					} else {
						filesWithoutComments++;
					}
				}
			} else {
				// Ignored entries count as empty but still go into the totals. So totalFiles
				// equals the concrete plus the abstract files plus emptyFiles.
				if (file.isPackage()) {
					emptyNamespaces++;
					totalNamespaces++;
				} else {
					emptyFiles++;
					totalFiles++;
				}				
			}
		}
		countUncommentedReferences(paths);
	}
	

	/**
	 * Looks only at direct children. Returns true at the first child that is neither external nor
	 * a name space. Returns false for an empty child list, or one holding only external entries
	 * and nested name spaces.
	 */
	private static boolean hasUncommentedChild(SourceFile namespace) {
		List children = namespace.getChildren();
		boolean result = false;
		for (Iterator i=children.iterator(); i.hasNext(); ) {
			SourceFile child = (SourceFile) i.next();
			if (child.isExternal()) {
				// Ignored entries do not count
			} else {
				if (child.isPackage()) {
					// Nested name spaces do not count
				} else {
					result = true;
					break;
				}
			}
		}
		return result;
	}


	/**
	 * Sums, over every internal name space, the internal files returned by its collectAll. Nothing
	 * is de-duplicated, so a file reached from two name spaces adds 2.
	 */
	private void countUncommentedReferences(Collection paths) {
		for (Iterator iterator = paths.iterator(); iterator.hasNext(); ) {
			SourceFile dir = (SourceFile) iterator.next();
			if (dir.isExternal()) {
				// Ignored entries do not count
			} else {
				if (dir.isPackage()) {
					// Count the references of this name space to files
					Collection references = dir.collectAll();
					for (Iterator i2 = references.iterator(); i2.hasNext();) {
						SourceFile file = (SourceFile) i2.next();
						if (file.isExternal()) {
							// Ignored entries do not count
						} else {
							if (file.isPackage()) {
								// Name spaces do not count
							} else {
								uncommentedReferences++;
							}
						}
					}
				}
			}
		}
	}
	
	
	public final int getTotalNamespaces() {
		return totalNamespaces;
	}
	
	
	public final int getTotalFiles() {
		return totalFiles;
	}
	
	
	public final int getUncommentedReferences() {
		return uncommentedReferences;
	}
		
	
	public final int getNamespacesWithFiles() {
		return namespacesWithFiles;
	}
	
	
	public final int getFilesWithComments() {
		return filesWithComments;
	}
	
	
	public final int getFilesWithoutComments() {
		return filesWithoutComments;
	}
	
	
	public final int getEmptyNamespaces() {
		return emptyNamespaces;
	}
	
	
	public final int getEmptyFiles() {
		return emptyFiles;
	}
	
	
	public final int getNamespacesWithUncommented() {
		return namespacesWithUncommented;
	}
	
}
