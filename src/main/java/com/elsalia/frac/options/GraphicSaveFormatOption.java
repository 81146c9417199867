/*
 * Setting graphic_save_format whose choices are the image writer formats ImageIO reports,
 * lower-cased with duplicates removed and numbered in HashSet iteration order; the initial value 0
 * is whichever name was numbered first.
 */
package com.elsalia.frac.options;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.imageio.ImageIO;

final class GraphicSaveFormatOption extends BaseSetting {
    GraphicSaveFormatOption() {
        name = "graphic_save_format";
        // Distinct lower-case names of the available image writers
        final Collection unique = new HashSet();
        final String[] values = ImageIO.getWriterFormatNames();
        final int length = values.length;
        for (int i = 0; i < length; i++) {
            unique.add(values[i].toLowerCase());
        }
        final Iterator choices = unique.iterator();
        int j = 0;
        while (choices.hasNext()) {
            // Example: writers png, PNG and jpg give two labels, png and jpg, indexed 0 and 1 in
            // set order.
            valueLabels.put(choices.next(), new Integer(j++));
        }

        group = "File formats";
        value = 0;
        description = "Controls the formats of the various read and written files";
        tooltip = "System graphic file save format";
    }
}
