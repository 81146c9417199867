package com.elsalia.frac.gui;

import java.awt.Color;

import com.elsalia.frac.core.Stage;
import com.elsalia.frac.ui.diagram.model.ColorScheme;
import com.elsalia.frac.ui.diagram.model.Node;

final class ColourScheme extends AbstractColourPresenter {

    static ColorScheme getInstance() {
        return INSTANCE;
    }

    private static final ColorScheme INSTANCE = new ColourScheme();

    private ColourScheme() {
    }

    /**
     * Nodes of value 0 in the current stage get colour 2; other nodes are shaded from colour 3 by
     * their value against the stage's maximum. An external (draggable) node always gets colour 5.
     */
    public final Color getColor(Node node) {
        Stage stage = session.getSession().findCurrent();
        int refactorCount = stage.getMaxValue();
        int rank = stage.getValue(node.getElement());

        Color colour = model.getColor(2);
        if (rank != 0) colour = colourFor(refactorCount, rank, model.getColor(3));

        if (node.isDraggable()) colour = model.getColor(5);

        return colour;
    }

    /**
     * Order of checks matters. A draggable b comes first (colour 4), then a preceding file (colour
     * 6), and only then is the violating end picked and coloured.
     */
    public final Color getBlendedColor(Node a, Node b) {
        if (b.isDraggable())
            return model.getColor(4);

        Stage stage = session.getSession().findCurrent();

        if (stage.isAllowed(a.getElement(), b.getElement()))
            return model.getColor(6);

        Node violator = null;
        final int violationOrientation = session.getSession().findCurrent().getLevels();
        // The stage's getLevels chooses the end: 0 picks a, 1 picks b, and anything else throws.
        switch (violationOrientation) {
            case 0:
                violator = a;
                break;
            case 1:
                violator = b;
                break;
            default:
                throw new IllegalArgumentException("violationOrientation = " + violationOrientation);
        }

        int order = stage.getValue(violator.getElement());
        if (order == 0) return model.getColor(6);
        else return getColor(violator);
    }
}
