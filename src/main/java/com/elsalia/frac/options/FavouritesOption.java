/*
 * IndexedChoiceOption named favourites in the View group, with value and default both 0.
 */
package com.elsalia.frac.options;

final class FavouritesOption extends IndexedChoiceOption {
    FavouritesOption() {
        name = "favourites";
        group = "View";
        value = 0;
        description = "Controls various aspects of the system view";
        tooltip = "Favourite master directory";
        defaultValue = 0;
    }
}
