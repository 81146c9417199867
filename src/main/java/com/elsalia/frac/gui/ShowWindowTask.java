package com.elsalia.frac.gui;

import java.util.List;

import com.elsalia.frac.core.AppContext;

final class ShowWindowTask implements Runnable {

	ShowWindowTask(FractalWindow diagram) {
		super();
	}
	
	/**
	 * Runnable form of showing the window helper, for queueing or threads.
	 */
	public final void run() {
		// frac.cfg is read (phase 4000) after the menu is built (3000), so its favourites join the
		// menu here, before the window shows.
		List favourites = AppContext.getInstance().getConfig().getSetting("favourites").getChoices();
		// Items are added in the order the setting lists them; an empty list adds none and the
		// window still shows.
		for (int i = 0; i < favourites.size(); i++)
			MainMenu.getInstance().addFavouriteItem((String) favourites.get(i));
		FractalWindow.getWindowHelper().show();
	}
}
