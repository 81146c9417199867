/*
 * Builds the application's menu bar and keeps it as a single shared instance. setup must run
 * before createMenuBar, because createMenuBar dereferences the size item and the display settings
 * that setup stores. Every item gets the same MenuActionHandler as its listener. The
 * package-visible label strings let other classes recognise which item fired. The file, analysis
 * and favourites menus are kept as fields so later calls can append recent files, rebuild the
 * stage list, or add and clear favourite directories. Each favourite is also passed to the
 * "favourites" setting, and clearing favourites saves options through OptionsSaver.
 */
package com.elsalia.frac.gui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.core.UiContext;
import com.elsalia.frac.analysis.AnalysisRegistry;
import com.elsalia.frac.options.DisplaySettings;

/**
Builds the main program menu
*/
final class MainMenu {
    /**
     * Assigned in createMenuBar and later reused by addRecentItem to append entries, so
     * addRecentItem needs createMenuBar to have run first.
     */
    private JMenu fileMenu = null;
    /**
     * Created in createMenuBar just before its first refreshAnalysisMenu call; refreshAnalysisMenu
     * dereferences it, so it cannot be called earlier.
     */
    private JMenu analysisMenu = null;
    /**
     * Holds the add and clear items at indexes 0 and 1, an optional separator at 2, then one item
     * per favourite directory; containsFavouriteItem depends on this layout.
     */
    private JMenu favouritesMenu = null;

	/**
	 * Recent file paths as plain strings, in the order added, with duplicates rejected by
	 * addRecentItem.
	 */
	private List recentItems = new ArrayList();
    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    private static final MainMenu instance = new MainMenu();

	/**
	 * The one listener attached to every menu item built here.
	 */
	private final MenuActionHandler actions = MenuActionHandler.getInstance();
	
	private static String addFavouriteDescription = "Add the current master directory as a favourite";
	
	//Menu Items
	static String addFavourite = "Add favourite";	
	static String clearFavourites = "Clear favourites";	
	static String loadMasterDirectory = "Load master directory";	
	static String loadFilesDescription = "Load files from the master directory";
	static String reloadMasterDirectory = "Reload master directory";	
	static String reloadFilesDescription = "Reload files from master directory";
    static String saveReport = "Save system report";
    static String saveReportDescription = "Save system report";
    static String saveGraphics = "Save graphics";
    static String saveGraphicsDescription = "Save currently displayed graphics";
	static String options = "Options";
	static String optionsDescription = "Display user options";
	static String exit = "Exit";
	private static String exitDescription = "Exit program";
	static String increaseMagnification = "Increase magnification";
	/**
	 * Used as the accessible description of the size item passed to setup; that item's label is
	 * set wherever it is created.
	 */
	static String increaseSize = "Increase size";
	static String decreaseMagnification = "Decrease magnification";
	static String decreaseSize = "Decrease size";
	static String howToUse = "How to use";
	private static String howToUseDescription = "Show how to use this fine tool";
	static String about = "About";
	private static String aboutDescription = "Tool information";
	static String fitToScreen = "Fit to screen";
	static String fitToScreenDescription = "Fit graphics to screen size";
	static String showExternalNamespaces = "Show external namespaces";
	/**
	 * Differs from showExternalNamespaces and is used only as the accessible description, not as
	 * the visible label.
	 */
	static String showExternalNameSpaces = "Show external name spaces";
	static String hideExternalNamespaces = "Hide external namespaces";
	/**
	 * Accessible description counterpart of hideExternalNamespaces, in the same way.
	 */
	static String hideExternalNameSpaces = "Hide external name spaces";
	static String compactGridFormat = "Compact grid format";
	static String compactGridDescription = "Show grid in compact format";
	static String hierarchicalGridFormat = "Hierarchical grid format";
	static String hierarchicalGridDescription = "Show grid in hierarchical format";
	static String clearHighlights = "Clear highlights";
	static String clearHighlightsDescription = "Clear highlighting of nodes";	
	static String overview = "Overview";
	static String overviewDescription = "Show overview of system analysis";
	
	
	/**
	 * These three stay null until setup; createMenuBar reads increaseSizeItem and settings
	 * directly, and showAboutDialog uses frame as the dialog owner.
	 */
	private JMenuItem increaseSizeItem = null;
	private JFrame frame = null;
	private DisplaySettings settings = null;
	
	private static final SwingHelpers icons = SwingHelpers.getInstance();
	
	/**
	Default constructor
	*/
	private MainMenu() {
	}
	
	/**
	Returns this singleton's only instance
	*/
	static MainMenu getInstance() {
		return instance;
	}
	
	/**
	 * Stores the collaborators needed to build the bar and also passes the frame to the help
	 * dialog singleton, so showHelpDialog opens against the same frame.
	 */
	final void setup(JMenuItem increaseSizeItem, JFrame frame, DisplaySettings settings) {
		this.increaseSizeItem = increaseSizeItem;
		this.frame = frame;
		this.settings =settings;
		HelpDialog.getInstance().setFrame(frame);
	}
	
	/**
	Create the menu bar.
	@return	The complete menu bar
	*/
	public JMenuBar createMenuBar() {
		//Create the menu bar.
		JMenuBar menuBar = new JMenuBar();

		//Build the file menu.
		this.fileMenu = new JMenu("File");
		this.fileMenu.setMnemonic(KeyEvent.VK_F);
		this.fileMenu.getAccessibleContext().setAccessibleDescription("Load and save files");
		
		//loadFiles
		ImageIcon icon = SwingHelpers.loadIcon("image/open-dir.gif");
		JMenuItem menuItem = new JMenuItem(loadMasterDirectory, icon);
		menuItem.setMnemonic(KeyEvent.VK_L);
		// Ctrl plus a digit; File, View and Help items mostly use Ctrl accelerators, while the
		// sub-menu items and clear highlights use Shift.
		menuItem.setAccelerator(
			KeyStroke.getKeyStroke(
			KeyEvent.VK_1, 
			ActionEvent.CTRL_MASK
			));
		menuItem.getAccessibleContext().setAccessibleDescription(loadFilesDescription);
		// Every item shares one listener. With no explicit action command set, Swing reports the
		// item's label text as its action command.
		menuItem.addActionListener(actions);
		this.fileMenu.add(menuItem);

		//reloadFiles
		icon = SwingHelpers.loadIcon("image/reload.gif");
		menuItem = new JMenuItem(reloadMasterDirectory, icon);
		menuItem.setMnemonic(KeyEvent.VK_R);
		menuItem.setAccelerator(
			KeyStroke.getKeyStroke(
			KeyEvent.VK_5, 
			ActionEvent.CTRL_MASK
			));
		menuItem.getAccessibleContext().setAccessibleDescription(reloadFilesDescription);
		menuItem.addActionListener(actions);
		this.fileMenu.add(menuItem);
		
		//a group separator
		this.fileMenu.addSeparator();

		//options
		icon = SwingHelpers.loadIcon("image/options.gif");
		menuItem = new JMenuItem(options, icon);
		menuItem.setMnemonic(KeyEvent.VK_O);
		menuItem.setAccelerator(
			KeyStroke.getKeyStroke(
			KeyEvent.VK_7, 
			ActionEvent.CTRL_MASK
			));
		menuItem.getAccessibleContext().setAccessibleDescription(optionsDescription);
		menuItem.addActionListener(actions);
		this.fileMenu.add(menuItem);

		//exit
		menuItem = new JMenuItem(exit, KeyEvent.VK_X);
		menuItem.setAccelerator(
			KeyStroke.getKeyStroke(
			KeyEvent.VK_8, 
			ActionEvent.CTRL_MASK
			));
		menuItem.getAccessibleContext().setAccessibleDescription(exitDescription);
		menuItem.addActionListener(actions);
		this.fileMenu.add(menuItem);

		menuBar.add(this.fileMenu);

		//Build the View menu
		JMenu viewMenu = new JMenu("View");
		viewMenu.setMnemonic(KeyEvent.VK_V);
		viewMenu.getAccessibleContext().setAccessibleDescription("Alter view of graphics");
		
		//fitToScreen
		icon = SwingHelpers.loadIcon("image/fit-screen.gif");
		menuItem = new JMenuItem(fitToScreen, icon);
		menuItem.setMnemonic(KeyEvent.VK_S);
		menuItem.setAccelerator(
			KeyStroke.getKeyStroke(
			KeyEvent.VK_2, 
			ActionEvent.CTRL_MASK
			));
		menuItem.getAccessibleContext().setAccessibleDescription(fitToScreenDescription);
		menuItem.addActionListener(actions);
		viewMenu.add(menuItem);


		//increaseSize
		this.increaseSizeItem.setAccelerator(
			KeyStroke.getKeyStroke(
			KeyEvent.VK_3, 
			ActionEvent.CTRL_MASK
			));
		this.increaseSizeItem.getAccessibleContext().setAccessibleDescription(increaseSize);
		this.increaseSizeItem.addActionListener(actions);
		viewMenu.add(this.increaseSizeItem);

		//decreaseSize
		icon = SwingHelpers.loadIcon("image/decrease-mag.gif");
		// Visible label comes from decreaseMagnification, while the accessible description uses
		// decreaseSize.
		menuItem = new JMenuItem(decreaseMagnification, icon);
		menuItem.setMnemonic(KeyEvent.VK_D);
		menuItem.setAccelerator(
			KeyStroke.getKeyStroke(
			KeyEvent.VK_4, 
			ActionEvent.CTRL_MASK
			));
		menuItem.getAccessibleContext().setAccessibleDescription(decreaseSize);
		menuItem.addActionListener(actions);
		viewMenu.add(menuItem);
		
		//Analysis
		this.analysisMenu = new JMenu("Analysis view");
		this.analysisMenu.setMnemonic(KeyEvent.VK_I);
		this.analysisMenu.getAccessibleContext().setAccessibleDescription("How to show violations");
		// analysisMenu has just been assigned, which refreshAnalysisMenu requires before it can
		// clear and refill it.
		this.refreshAnalysisMenu();
		viewMenu.add(this.analysisMenu);
		
		//external name space visibility
		JMenu extNamespacesMenu = new JMenu("External name space visibility");
		extNamespacesMenu.setMnemonic(KeyEvent.VK_E);
		extNamespacesMenu.getAccessibleContext().setAccessibleDescription("Either show or hide external name spaces");
		
		icon = SwingHelpers.loadIcon("image/hide-ext.gif");
		menuItem = new JMenuItem(hideExternalNamespaces, icon);
		menuItem.setMnemonic(KeyEvent.VK_H);
		menuItem.setAccelerator(
			KeyStroke.getKeyStroke(
			KeyEvent.VK_5, 
			ActionEvent.SHIFT_MASK
			));
		menuItem.getAccessibleContext().setAccessibleDescription(hideExternalNameSpaces);
		menuItem.addActionListener(actions);
		extNamespacesMenu.add(menuItem);

		icon = SwingHelpers.loadIcon("image/show-ext.gif");
		menuItem = new JMenuItem(showExternalNamespaces, icon);
		menuItem.setMnemonic(KeyEvent.VK_S);
		menuItem.setAccelerator(
			KeyStroke.getKeyStroke(
			KeyEvent.VK_4, 
			ActionEvent.SHIFT_MASK
			));
		menuItem.getAccessibleContext().setAccessibleDescription(showExternalNameSpaces);
		menuItem.addActionListener(actions);
		extNamespacesMenu.add(menuItem);
		
		viewMenu.add(extNamespacesMenu);

		JMenu gridFormatMenu = new JMenu("Grid format");
		gridFormatMenu.setMnemonic(KeyEvent.VK_G);
		gridFormatMenu.getAccessibleContext().setAccessibleDescription("Choose format of the the output grid");
		
		icon = SwingHelpers.loadIcon("image/evl-grid.gif");
		menuItem = new JMenuItem(hierarchicalGridFormat, icon);
		menuItem.setMnemonic(KeyEvent.VK_E);
		menuItem.setAccelerator(
			KeyStroke.getKeyStroke(
			KeyEvent.VK_7, 
			ActionEvent.SHIFT_MASK
			));
		menuItem.getAccessibleContext().setAccessibleDescription(hierarchicalGridDescription);
		menuItem.addActionListener(actions);
		gridFormatMenu.add(menuItem);
		
		icon = SwingHelpers.loadIcon("image/compact-grid.gif");
		menuItem = new JMenuItem(compactGridFormat, icon);
		menuItem.setMnemonic(KeyEvent.VK_C);
		menuItem.setAccelerator(
			KeyStroke.getKeyStroke(
			KeyEvent.VK_6, 
			ActionEvent.SHIFT_MASK
			));
		menuItem.getAccessibleContext().setAccessibleDescription(compactGridDescription);
		menuItem.addActionListener(actions);
		gridFormatMenu.add(menuItem);
		
		viewMenu.add(gridFormatMenu);

		//clear highlights
		viewMenu.add(
			createMenuItem(
			"image/clear-high.gif",
			clearHighlights,
			KeyEvent.VK_C,
			KeyEvent.VK_9,
			clearHighlightsDescription
			)
		);
		
		menuBar.add(viewMenu);
		
		// Builds, stores and returns favouritesMenu, reading the favourites setting, so settings
		// must already be set.
		menuBar.add(
			this.buildFavouritesMenu()
		);
		
		//Build the Tools menu
		JMenu toolsMenu = new JMenu("Tools");
		toolsMenu.setMnemonic(KeyEvent.VK_T);
		toolsMenu.getAccessibleContext().setAccessibleDescription("Tools");
				
		icon = SwingHelpers.loadIcon("image/bin.gif");
		menuItem = new JMenuItem(overview, icon);
		menuItem.setMnemonic(KeyEvent.VK_O);
		menuItem.setAccelerator(
			KeyStroke.getKeyStroke(
			KeyEvent.VK_A, 
			ActionEvent.SHIFT_MASK
			));
		menuItem.getAccessibleContext().setAccessibleDescription(overviewDescription);
		menuItem.addActionListener(actions);
		toolsMenu.add(menuItem);
	
		//save report
		icon = SwingHelpers.loadIcon("image/save-report.gif");
		menuItem = new JMenuItem(saveReport, icon);
		menuItem.setMnemonic(KeyEvent.VK_S);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_6, ActionEvent.CTRL_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(saveReportDescription);
		menuItem.addActionListener(actions);		
		toolsMenu.add(menuItem);
		
		//save graphics
		icon = SwingHelpers.loadIcon("image/camera.gif");
		menuItem = new JMenuItem(saveGraphics, icon);
		menuItem.setMnemonic(KeyEvent.VK_G);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, ActionEvent.SHIFT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(saveGraphicsDescription);
		menuItem.addActionListener(actions);		
		toolsMenu.add(menuItem);
		
		menuBar.add(toolsMenu);
								
		//Build the Help menu
		JMenu helpMenu = new JMenu("Help");
		helpMenu.setMnemonic(KeyEvent.VK_H);
		helpMenu.getAccessibleContext().setAccessibleDescription("Show how to use this fine tool");
		
		//How to use
		menuItem = new JMenuItem(howToUse, KeyEvent.VK_H);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_9, ActionEvent.CTRL_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(howToUseDescription);
		menuItem.addActionListener(actions);
		helpMenu.add(menuItem);
		
		menuItem = new JMenuItem(about, KeyEvent.VK_A);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0, ActionEvent.CTRL_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(aboutDescription);
		menuItem.addActionListener(actions);
		helpMenu.add(menuItem);
		
		menuBar.add(helpMenu);
		// Horizontal glue takes up the spare width, pushing the label added next to the right edge
		// of the bar.
		menuBar.add(Box.createHorizontalGlue());

		//the image icon
		ImageIcon iconName = SwingHelpers.loadIcon("image/small-name.PNG");
		menuBar.add(new JLabel(iconName));

		//border round the menu
		menuBar.setBorder(BorderFactory.createLineBorder(
			this.settings.getColor(1)));		


		return menuBar;
	}

	/**
	 * Resets the given menu to exactly two items, add and clear, dropping any separator and
	 * favourite entries. buildFavouritesMenu and clearFavouriteItems both rely on this reset
	 * state.
	 */
	private void populateFavouritesMenu(JMenu favouritesMenu) {
		//Build the favourites menu
		
		favouritesMenu.removeAll();
		favouritesMenu.setMnemonic(KeyEvent.VK_O);
		favouritesMenu.getAccessibleContext().setAccessibleDescription("Favourite master directories");

		//add
		JMenuItem addFavourite = new JMenuItem(MainMenu.addFavourite);
		addFavourite.setMnemonic(KeyEvent.VK_A);
		addFavourite.getAccessibleContext().setAccessibleDescription(addFavouriteDescription);
		addFavourite.addActionListener(actions);
		
		favouritesMenu.add(addFavourite);
		
		//clear
		JMenuItem clearFavourites = new JMenuItem(MainMenu.clearFavourites);
		clearFavourites.setMnemonic(KeyEvent.VK_C);
		clearFavourites.addActionListener(actions);
	
		favouritesMenu.add(clearFavourites);
	}
	
	/**
	 * Saved favourite choices are appended through addFavouriteItem, which also skips duplicates.
	 * The separator is added here when choices exist, so the item count is 3 before the first
	 * addFavouriteItem call and that method does not add a second separator. For example, two
	 * saved choices give: add, clear, separator, first, second.
	 */
	private JMenu buildFavouritesMenu() {
		//Build up the favourites submenu
		this.favouritesMenu = new JMenu("Favourites");

		
		this.populateFavouritesMenu(this.favouritesMenu);

		//Favourite items
		Parameter favourites = this.settings.getSetting("favourites");
		List che = favourites.getChoices();
		if(che.size() > 0) {
			favouritesMenu.addSeparator();
			int cheSize = che.size();
			for (int i = 0; i < cheSize; i++) {
				String ch = (String) che.get(i);
				this.addFavouriteItem(ch);

			}
		}
		return favouritesMenu;
	}
	
	/**
	 * Shared builder for an icon item whose accelerator is keyEvent combined with Shift only; the
	 * item gets the common listener.
	 */
	private JMenuItem createMenuItem(
		String iconName, 
		String title, 
		int mnemonic, 
		int keyEvent, 
		String description
		) {
		ImageIcon icon = SwingHelpers.loadIcon(iconName);
		JMenuItem menuItem = new JMenuItem(title, icon);
		menuItem.setMnemonic(mnemonic);
		menuItem.setAccelerator(
			KeyStroke.getKeyStroke(
			keyEvent, 
			ActionEvent.SHIFT_MASK
			));
		menuItem.getAccessibleContext().setAccessibleDescription(description);
		menuItem.addActionListener(this.actions);
		return menuItem;
	}

	/**
	Re-creates the Analysis sub menu with the names of the stages contained
	in the session of the system being analysed
	*/
	final void refreshAnalysisMenu() {
		//remove all items
		this.analysisMenu.removeAll();
		// The stage list is read from the current session on every call, so a refresh after a new
		// load replaces the previous stage entries entirely.
		AppContext ctxt = AppContext.getInstance();
		AnalysisRegistry session = ctxt.getSession();
		//Build up the analysis menu
		List stages = session.getAnalysisList();
		int stagesSize = stages.size();
		for (int i = 0; i < stagesSize; i++) {
			Stage st = (Stage) stages.get(i);
			String name = st.getTitle();
			JMenuItem analyseStage = new JMenuItem(name);
			analyseStage.getAccessibleContext().setAccessibleDescription(name);
			// Each stage's getCount() value is passed as the virtual key code, combined with Alt.
			analyseStage.setAccelerator(
				KeyStroke.getKeyStroke(
				st.getCount(), 
				ActionEvent.ALT_MASK
				));
			analyseStage.addActionListener(this.actions);
			this.analysisMenu.add(analyseStage);
		}
	}

	/**
	 * Static because it only delegates to the help dialog singleton, whose frame was given in
	 * setup.
	 */
	static void showHelpDialog() {
		HelpDialog.getInstance().show();
	}
	
	/**
	Show the about dialog.
	*/
	public final void showAboutDialog() {
		// Passed with the dialog to HideDialogListener, which the OK button uses.
		NoOpHolder sync = new NoOpHolder();
		JFrame frame = this.frame;
		AppContext context = AppContext.getInstance();
		// Modal, so the final setVisible(true) call blocks the caller until the dialog is closed.
		final JDialog dialog = new JDialog(
			frame,
			"About AlexDoe Fractality 2.23 - Free Edition",
			true
		);
		JPanel content = new JPanel();
		BoxLayout box = new BoxLayout(content, BoxLayout.Y_AXIS);
		content.setLayout(box);
		JLabel text = new JLabel();
		text.setAlignmentX(Component.CENTER_ALIGNMENT);
		text.setBorder(BorderFactory.createEmptyBorder(
			0, 2, 2, 0
		));
		content.add(text);
		
		// If loadImage yields null, the text label created on the next line is kept in place of
		// the picture.
		Image image = SwingHelpers.loadImage("image/fight.PNG");
		JLabel icon = new JLabel("AlexDoe Fractality 2.23 - Free Edition");		
		if(image != null) {
			icon = new JLabel(new ImageIcon(image));
		}
		icon.setAlignmentX(Component.CENTER_ALIGNMENT);
		icon.setBorder(BorderFactory.createEmptyBorder(
			0, 2, 2, 0
		));
		content.add(icon);

		icon.setAlignmentX(Component.CENTER_ALIGNMENT);
		icon.setBorder(BorderFactory.createEmptyBorder(
			0, 2, 2, 0
		));
		content.add(icon);

		JLabel info = new JLabel("(c) Copyright Alex Doe 2005-2008 all rights reserved.");
		info.setAlignmentX(Component.CENTER_ALIGNMENT);
		info.setBorder(BorderFactory.createEmptyBorder(
			0, 2, 2, 0
		));
		content.add(info);

		JLabel readMore = new JLabel("To read more about Encapsulation Theory please visit:");
		readMore.setAlignmentX(Component.CENTER_ALIGNMENT);
		readMore.setBorder(BorderFactory.createEmptyBorder(
			0, 2, 2, 0
		));
		content.add(readMore);


		readMore.setBorder(BorderFactory.createEmptyBorder(
			0, 2, 2, 0
		));
		content.add(readMore);

		JLabel website = new JLabel("www.alexdoe.example");
		website.setAlignmentX(Component.CENTER_ALIGNMENT);
		website.setBorder(BorderFactory.createEmptyBorder(
			0, 2, 2, 0
		));
		content.add(website);

		
		JPanel bottom = new JPanel();
		bottom.setLayout(new FlowLayout());
			
		JButton button = new JButton("OK");
		button.setVerticalTextPosition(AbstractButton.CENTER);
		button.setHorizontalTextPosition(AbstractButton.LEADING);
		button.setMnemonic(KeyEvent.VK_O);
		// OK goes through HideDialogListener, while DISPOSE_ON_CLOSE covers the window's own close
		// button.
		button.addActionListener(new HideDialogListener(sync, dialog));
		bottom.add(button);
		
		bottom.setBorder(BorderFactory.createEmptyBorder(
			5,5,5,5
		));
		content.add(bottom);
		
		dialog.setContentPane(content);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Sizes the dialog to its content before it is shown.
		dialog.pack();
		
		UiContext uic = context.getUi();
		uic.showError(dialog,frame);
		dialog.setVisible(true);
				
	}
	
	/**
	Add a specific load file record
	@param recentItem	The name of the file
	*/
	final void addRecentItem(String recentItem) {
		// Duplicates are rejected by string equality. The separator is added only when the list
		// first reaches one entry, setting recent files apart from the fixed File items. For
		// example, adding A, then A again, then B yields one separator and two entries.
		if(!this.recentItems.contains(recentItem)) {
			this.recentItems.add(recentItem);
			if(this.recentItems.size() == 1) {
				this.fileMenu.addSeparator();
			}
			
			JMenuItem menuItem = new JMenuItem(recentItem);
			menuItem.getAccessibleContext().setAccessibleDescription(recentItem);
			menuItem.addActionListener(this.actions);
			this.fileMenu.add(menuItem);
		}		
	}

	/**
	 * Rebuilding the menu removes every favourite entry and the separator. The setting's value is
	 * then set to null, and all options are written to the config file.
	 */
	final void clearFavouriteItems() {
		this.populateFavouritesMenu(this.favouritesMenu);
		Parameter favourites = this.settings.getSetting("favourites");
		favourites.setValue(null);
		OptionsSaver.getInstance().save();
		
	}


	/**
	Add a favourite directory unless it is already listed
	@param f	The directory path
	*/
	final void addFavouriteItem(String f) {
		// Strips one trailing separator, so with "/" as separator, "dir/" and "dir" are treated as
		// the same favourite.
		if(f.endsWith(File.separator)) {
			f = f.substring(0, f.length() - File.separator.length());	
		}
		
		if(!this.containsFavouriteItem(f)) {
			// A count of 2 means only add and clear exist, so this is the first favourite and
			// needs a separator; with 3 or more items the separator is already there.
			if(this.favouritesMenu.getItemCount() == 2) {
				this.favouritesMenu.addSeparator();
			}
			
			JMenuItem menuItem = new JMenuItem(f);
			menuItem.getAccessibleContext().setAccessibleDescription(f);
			menuItem.addActionListener(this.actions);
			this.favouritesMenu.add(menuItem);
			// Each newly added favourite is also passed to the setting's setValue.
			Parameter favourites = this.settings.getSetting("favourites");
			favourites.setValue(f);
		}
	}


	/**
	 * getItemCount includes separators, so favourites begin at index 3, after add, clear and the
	 * separator. A menu of 3 or fewer items has no favourites, and the method returns false.
	 */
	private boolean containsFavouriteItem(String s) {
		
		boolean contains = false;
		
		//favourite entries start after the add, clear and separator items
		if(this.favouritesMenu.getItemCount() > 3) {
			int size = this.favouritesMenu.getItemCount();
			for (int i = 3; i < size; i++) {
				JMenuItem el = this.favouritesMenu.getItem(i);
				String text = el.getText();
				boolean equal = text.equals(s);
				if(equal) {
					return true;					
				}
			}
		}
		return contains;
	}

	/**
	Return true if filePath is among the recent items or the favourites
	@param	filePath
	@return	boolean
	*/
	final boolean hasFavourite(String filePath) {
		// Recent items are checked first, by exact string match with no trailing-separator
		// trimming; only then are favourite menu entries searched.
		int recentSize = this.recentItems.size();
		for (int i = 0; i < recentSize; i++) {
			String rf = (String) this.recentItems.get(i);
			if(filePath.equals(rf)) {
				return true;
			}			
		}
		return this.containsFavouriteItem(filePath);
	}
	
	
	
}
