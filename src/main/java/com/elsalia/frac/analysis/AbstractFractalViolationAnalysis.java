/*
 * Base for analyses that report on the pairs a source file holds, where each pair is a two-element
 * SourceFile array. isAllowed scans the pairs to see whether any second element has the given
 * destination as its parent. buildReport turns the same pairs into PathGroups split by first
 * element, and sortViolations orders those groups by the name of their first location. getLevels
 * answers 0.
 */
package com.elsalia.frac.analysis;

import com.elsalia.frac.core.Description;
import com.elsalia.frac.core.ItemProvider;
import com.elsalia.frac.core.Location;
import com.elsalia.frac.core.SourceFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Base class for analyses that answer details about Fractal violations. 
 */
abstract class AbstractFractalViolationAnalysis extends AbstractAnalysis {
    
    public final int getLevels() { return 0; }

    /**
     * False as soon as any pair of source has a second element whose parent is destination. With
     * no pairs the answer is true.
     */
    public final boolean isAllowed(SourceFile source, SourceFile destination) {
        boolean result = true;
        List pairs = source.getPairs();        
        // Each pair must be a SourceFile array with at least two entries, or the cast and index
        // fail.
        for (int i = 0, n = pairs.size(); i < n; i++) {
            SourceFile target = ((SourceFile[])pairs.get(i))[1];
            SourceFile parent = target.getParent();
                if (destination.equals(parent)) {
                    result = false;
                    break;
                }
        }
        return result;
    }
 
    /**
     * A new group starts each time a first element appears that has not been seen before. Pairs
     * (A,x),(A,y),(B,z) give the groups [A→x, A→y] and [B→z].
     */
    public final Description buildReport(SourceFile source) {
        String namespace = "name space: ";
        if (source.isExternal())
            namespace = "external " + namespace;
        List pairs = source.getPairs();
        List paths = new ArrayList();
        List path = new ArrayList();
        List violations = new ArrayList();
        // Seeding the seen list with the first pair's source keeps that pair from closing the
        // still-empty group.
        if (pairs.size() > 0)
            violations.add(((SourceFile[])pairs.get(0))[0]);
        for (int i = 0, n = pairs.size(); i < n; i++) {
            SourceFile[] pairitem = 
                (SourceFile[])pairs.get(i);
            List pathitem = new ArrayList();
            pathitem.add(new AnalysisItem(pairitem[0]));                
            pathitem.add(new AnalysisItem(pairitem[1]));
            // A source seen earlier never closes the open group again, so if it returns later its
            // pairs join whichever group is open then.
            if (!violations.contains(pairitem[0])) {
                    violations.add(pairitem[0]);     
                    paths.add(new PathGroup(path));
                    path = new ArrayList();
            }
            path.add(pathitem);
        }
        // The last open group is only added here, after the loop. With no pairs it is an empty
        // group.
        paths.add(new PathGroup(path));
        paths = sortViolations(paths);
        path = null;
        String summary;
        if (pairs.size() == 0)
            summary = "No Fractal violations detected.";
        else
            summary = "\n" + pairs.size() + 
                " Fractal violation" + pluralSuffix(pairs.size()) + ":";
        String name = source.getDotName();
        return new SimpleReport("Fractal violations of " + namespace + name,
            summary, paths);
    }
    
    /**
     * Each group is keyed by the name of the first entry of its first item. The cast requires that
     * entry to be a Location. Groups with no items are dropped. The TreeSet sorts the keys, and
     * the HashMap keeps only the last group put for a key, so groups that share a name collapse to
     * one.
     */
    private static List sortViolations(List unsortedViolations) {
        Collection tempKeys = new TreeSet();
        Map tempResult = new HashMap();
        for (int i = 0, n = unsortedViolations.size(); i < n; i++) {
                    ItemProvider provider = 
                        (ItemProvider)unsortedViolations.get(i);
                    List items = provider.getItems();
                    if (items.size() > 0) {
                        List item = (List)items.get(0);                    
                        Location location = (Location)item.get(0);
                        String key = location.getName();                    
                        tempKeys.add(key);
                        tempResult.put(key, provider);
                    }
        }
        List result = new ArrayList();
        for (Iterator it = tempKeys.iterator(); it.hasNext(); ) {
                String s = (String)it.next();
                Object item = tempResult.get(s);
                result.add(item);
        }
        return result;
    }
}
