/*
 * Singleton, built in the static block, holding display values, colours and numeric ids.
 * setDepth(1000) wires it up: it registers itself as the application config, adds a ".java"
 * extension filter and a "~" name filter, takes window colours from the system, and loads the
 * registered options into both a list and a map keyed by getDefault. getColor and setColor share
 * ids 0 to 7, getString takes 20 and 400, and getFloat takes 100 and 201 to 203. Any other id
 * throws IllegalArgumentException.
 */
package com.elsalia.frac.options;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.Unit;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User settings for the look and feel of the application
 */
public final class DisplaySettings implements Unit {

    // User settings
    private Map settingsByKey = new HashMap();
    /**
     * Null until setDepth(1000), so getSettings returns null and addSetting cannot add before that
     * call.
     */
    private List settingsList = null;
    private int selectedView = 900;
    private int arrowStyle = 1000;
    private int tooltipMode = 800;
    private int viewMode = 3100;
    private int externalMode = 600;
    private int selectedSortOrder = 595;
    private int memoryConfiguration = 302;
    private boolean disabled = false;
    private String startText = "start";
    private String tileFormat = "png";

    // Appearance
    private int lineWidth = 3;
    /**
     * Ratio between plain and scaled sizes, used by toInt and toScaled.
     */
    private float scaleFactor = 0.6f;
    private float fontSize = 12.0f;
    private int flapStyle = 1;
    private boolean showTooltip = true;
    private int margin = 50;
    private int gridFormat = 212;
    private float scale = 1.2f;

    private int levelOne = 1;
    private int levelTwo = 1;
    private int levelThree = 2;

    // User settable colours
    private Color windowColor = null;
    private Color windowTextColor = null;
    private Color greenColor = Color.green;
    private Color redColor = Color.red;
    private Color alternateColor = Color.red;

    private Color borderColor = null;
    private Color backgroundColor = null;
    private Color foregroundColor = null;

    private static final DisplaySettings INSTANCE;

    private float zoom = 1.0f;

    /**
     * Filled by setDepth(1000); each call to it appends another pair of filters.
     */
    private List settingsView = new ArrayList();


    static {
        INSTANCE = new DisplaySettings();
    }


    private DisplaySettings() {
        super();
    }


    public static DisplaySettings getInstance() {
        return INSTANCE;
    }


    public final List getChildren() {
        // Returns a fixed-size list holding only this instance.
        return Arrays.asList(new Unit[] {this});
    }


    public final void setDepth(int command) {
        switch (command) {
        case 1000:
            AppContext context = AppContext.getInstance();
            context.setConfig(this);
            settingsView.add(new ExtensionFilter(".java"));
            settingsView.add(new NameExclusionFilter("~"));
            //	Default color values
            windowColor = SystemColor.window;
            windowTextColor = SystemColor.windowText;
            foregroundColor = windowTextColor;
            backgroundColor = windowColor;
            borderColor = Color.darkGray;
            // Compares packed ARGB values, so only a window colour equal to white in all four
            // channels gives the light gray border; any other keeps dark gray.
            if (windowColor.getRGB() == Color.white.getRGB()) {
                    // White background => border of lightgray 
                borderColor = Color.lightGray;
            }
            settingsList = OptionRegistry.getOptions();
            for (int i = 0, len = settingsList.size(); i < len; i++) {
                Parameter s = (Parameter) settingsList.get(i);
                // For BaseSetting subclasses getDefault returns the name, so the map is keyed by
                // name, and a later setting with the same name replaces the earlier entry.
                settingsByKey.put(s.getDefault(), s);
            }
            break;
        }
    }


    public final int getSelectedView() {
        return selectedView;
    }
        

    /**
     * Ids 0 and 1 hold the system window colours, 5 and 6 copy them, and 4 holds the border
     * colour; all of these are null before setDepth(1000). Ids 2, 3 and 7 start as green, red and
     * red.
     */
    public final Color getColor(int prompt) {
        Color result = null;
        switch ( prompt ) {
        
        
        case 0:
            result = windowColor;
            break;
            	
            	
        case 1:
            result = windowTextColor;
            break;
            	
            	
        case 2:
            result = greenColor;
            break;
            	
            	
        case 3:
            result = redColor;
            break;
            	
            	
        case 4:
            result = borderColor;
            break;
            	
            	
        case 5:
            result = backgroundColor;
            break;
            	
            	
        case 6:
            result = foregroundColor;
            break;
            	
            	
        case 7:
            result = alternateColor;
            break;
            	
            	
        default:
            throw new IllegalArgumentException("Invalid identifier: "+prompt);
        }
        return result;
    }


    /**
     * Only ids 20 and 400 are valid.
     */
    public final String getString(int prompt) {
        String result = null;
        switch (prompt) {
            

        case 20:
            result = startText;
            break;

        case 400:
            result = tileFormat;
            break;
            	
            	
        default:
            throw new IllegalArgumentException("Invalid identifier: "+prompt);
        }
        return result;
    }


    /**
     * The three level values are ints converted to float, so 203 gives 2.0 by default; 100 gives
     * the zoom, 1.0 by default.
     */
    public final float getFloat(int prompt) {
        float result = 0f;
        switch (prompt) {
            

        case 100: 
            result = zoom;
            break;
            	
            	
        case 201:
            result = (float) levelOne;
            break;
            	
            	
        case 202:
            result = (float) levelTwo;
            break;
            	
            	
        case 203:
            result = (float) levelThree;
            break;
            	
            	
        default:
            throw new IllegalArgumentException("Invalid identifier: "+prompt);
        }
        return result;
    }


    /**
     * Multiplies by scaleFactor and truncates toward zero: with 0.6, 100 gives 60 and 10.5 gives
     * 6.
     */
    public final int toInt(float dimension) {
        return (int) (dimension * scaleFactor);
    }


    public final List getSettingsView() {
        return settingsView;
    }


    public final float getScale() {
        return scale;
    }


    public final int getGridFormat() {
        return gridFormat;
    }


    public final void setGridFormat(int format) {
        gridFormat = format;
    }


    public final int getMargin() {
        return margin;
    }


    public final float toScaled(int plain) {
        // Divides by scaleFactor, the inverse of toInt apart from truncation: with 0.6, 60 gives
        // 100.0.
        return (float) plain / scaleFactor;
    }


    public final boolean isShowTooltip() {
        return showTooltip;
    }


    public final int getFlapStyle() {
        return flapStyle;
    }


    public final float getFontSize() {
        return fontSize;
    }


    public final float getScaleFactor() {
        return scaleFactor;
    }


    public final int getLineWidth() {
        return lineWidth;
    }


    public final int getMemoryConfiguration() {
        return memoryConfiguration;
    }


    public final void setScaleFactor(float f) {
        // A factor of 0 would make toScaled divide by zero, giving infinity or NaN in float
        // arithmetic.
        scaleFactor = f;
    }



    public final void setMemoryConfiguration(int configuration) {
        memoryConfiguration = configuration;
    }


    public final boolean isDisabled() {
        // Always false; the disabled field is not read.
        return false;
    }


    public final void setColor(int prompt, Color color) {
        // Uses the same ids as getColor; the colour is stored as given, including null.
        switch (prompt) {
        case 0:
            windowColor = color;
            break;
        case 1:
            windowTextColor = color;
            break;
        case 2:
            greenColor = color;
            break;
        case 3:
            redColor = color;
            break;
        case 4:
            borderColor = color;
            break;
        case 5:
            backgroundColor = color;
            break;
        case 6:
            foregroundColor = color;
            break;
        case 7:
            alternateColor = color;
            break;
        default:
            throw new IllegalArgumentException("Invalid identifier: "+prompt);
        }
    }


    public final int getExternalMode() {
        return externalMode;
    }


    public final void setExternalMode(int i) {
        externalMode = i;
    }


    public final int getTooltipMode() {
        return tooltipMode;
    }


    public final int getArrowStyle() {
        return arrowStyle;
    }


    public final int getSelectedSortOrder() {
        return selectedSortOrder;
    }


    public final void setSelectedSortOrder(int i) {
        selectedSortOrder = i;
    }


    public final int getViewMode() {
        return viewMode;
    }
        

    public final void setViewMode(int i) {
        viewMode = i;
    }
                

    public final List getSettings() {
        return settingsList;
    }


    public final Parameter getSetting(String key) {
        return (Parameter) settingsByKey.get(key);
    }


    public final void resetSelectedView(int view) {
        // Ignores view and always selects view 905.
        this.selectedView = 905;
    }


    public final Parameter addSetting(
    String paramName,
    String group, 
    String description,
    String tooltip
    ) {
        // The new BooleanSetting starts true and goes into both the list and the map, so
        // setDepth(1000) must have run first. A repeated name replaces the map entry but stays in
        // the list.
        Parameter s = new BooleanSetting(paramName, group, description, tooltip);
        settingsList.add(s);
        settingsByKey.put(s.getDefault(), s);
        return s;
    }

}
