/*
 * Writes display settings and favourite directories to frac.cfg in the working directory, through
 * a single shared instance. save opens the file, then writeOptions emits one block per required
 * setting and writeFavourites one block per favourite choice. Each block is a comment line, then a
 * key=value line, then a blank line. An IOException is reported through the current view rather
 * than thrown.
 */
package com.elsalia.frac.gui;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.options.DisplaySettings;

/**
Saves the options.
*/
final class OptionsSaver {
	private static final OptionsSaver instance = new OptionsSaver();
	private OptionsSaver() {
	}
	
	/**
	Returns the instance of OptionsSaver
	@return	the instance of OptionsSaver
	*/
	static OptionsSaver getInstance() {
		return OptionsSaver.instance;	
	}
	
	/**
	Saves user preferences and favourites to file frac.cfg
	*/
	final void save() {
		try {
			
			File frac = new File("frac.cfg");
			if(!frac.exists()) {
				frac.createNewFile();	
			}
			// Opening a FileOutputStream this way truncates the file, so each save rewrites every
			// option and favourite from scratch.
			FileOutputStream stream = new FileOutputStream(frac);
			OutputStreamWriter streamWriter = new OutputStreamWriter(stream);
			BufferedWriter log = new BufferedWriter(streamWriter);
	
			//write the options	
			this.writeOptions(log);
	
			//write the favourites
			OptionsSaver.writeFavourites(log);
	
			log.flush();
			log.close();
			streamWriter.close();
			stream.close();			
		}
		catch (IOException e) {
			// The error is shown to the user and not rethrown, so callers such as
			// clearFavouriteItems continue normally.
			AppContext.getInstance().getParser().getCurrentView().report("File error", "Can't write file: frac.cfg\n" + e);
		}
		
	}

	private static void writeFavourites(BufferedWriter log) throws IOException {
		DisplaySettings config = AppContext.getInstance().getConfig();
		Parameter favourites = config.getSetting("favourites");
		// Writes one block per choice. The comment line and key come from the parameter's getValue
		// and getDefault, so they repeat in every block while only the value after "=" changes.
		List che = favourites.getChoices();
		int favSize = che.size();
		for (int j = 0; j < favSize; j++) {
			String el = (String) che.get(j);
			String text = 
			(
				"// " + favourites.getValue() + "\n" +
				favourites.getDefault() + "=" +
				el +
				"\n\n");
			log.write(text);				
		}
	}

	private void writeOptions(BufferedWriter log) throws IOException {
		DisplaySettings config = AppContext.getInstance().getConfig();
		List settings = config.getSettings();
		int settingsSize = settings.size();
		for (int i = 0; i < settingsSize; i++) {
			Parameter t = (Parameter) settings.get(i);
			
			String text;
			// Only required settings are written, and only when getName returns non-null; that
			// name becomes the text after "=".
			if(t.isRequired()) {
				text = t.getName();
				if(text != null) {
					text = (
						"// " + t.getValue() + "\n" +
						t.getDefault() + "=" +
						text +
						"\n\n");
					log.write(text);
				}				
			}
		}	
	}
}
