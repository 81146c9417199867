/*
 * Supplies the full list of thirteen settings in a fixed order. Each getOptions call builds new
 * instances, so values set on the options of one returned list are not seen through another list.
 */
package com.elsalia.frac.options;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the list of all options.
 */
final class OptionRegistry {
    private final static OptionRegistry instance = new OptionRegistry();

    private OptionRegistry() {
    }

    static List getOptions() {
        List result = new ArrayList();
        result.add(new NamespaceNameFormatOption());
        result.add(new CompressGraphicsOption());
        result.add(new ZoomGraphicsOption());
        result.add(new MovingDisplayOption());
        result.add(new FlapPercentageSetting());
        result.add(new MasterDirectorySetting());
        result.add(new SaveTargetSetting());
        result.add(new NamespaceTooltipSetting());
        result.add(new AutoSubdirectorySetting());
        result.add(new GraphicSaveFormatOption());
        result.add(new FileSaveFormatSetting());
        result.add(new FileParserSetting());
        result.add(new FavouritesOption());
        return result;
    }
}
