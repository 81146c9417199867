/*
 * Routes each main-menu command, identified by the clicked item's text, to its action: loading a
 * master directory, resetting or magnifying the view, saving reports and graphics, managing
 * favourites, opening options, and selecting analyses or display modes. The one shared instance
 * must be set up with init before commands arrive, because the settings, chooser, status reporter
 * and diagram window are only assigned there. A static busy flag drops any command that arrives
 * while another is in progress. Some branches clear the flag at once; others leave it set, to be
 * cleared later through resetBusy.
 */
package com.elsalia.frac.gui;

import com.elsalia.frac.analysis.AnalysisRegistry;
import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Formatter;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.StatusReporter;
import com.elsalia.frac.core.Stage;
import com.elsalia.frac.registry.ViewRegistry;
import com.elsalia.frac.render.DrawerRegistry;
import com.elsalia.frac.ui.diagram.model.Renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

final class MenuActionHandler implements ActionListener {
	/**
	 * Eager singleton; the constructor is private, so getInstance is the only way to reach it.
	 */
	private static MenuActionHandler INSTANCE = new MenuActionHandler();
	private JFrame frame = null;
	private DisplaySettings fractalModel = null;
	/**
	 * Fetched at construction but only usable after init passes it the context and frame.
	 */
	private OptionsDialog controls = OptionsDialog.getInstance();
	/**
	 * Magnification step: reset to 1 by load, reload and fit, doubled by increase and halved by
	 * decrease.
	 */
	private int stepSize = 1;
	private StatusReporter messages = null;
	/**
	 * 1 while a command is being handled, 0 when free. It is static, so resetBusy can clear it
	 * without the instance.
	 */
	private static int busy = 0;
	private FractalWindow session = null;
	private JFileChooser fileChooser = null;
	private JMenuItem saveMenuItem = null;
	
	private MenuActionHandler() {
	}
	
//	 Return an Singleton instance of this class.
	static MenuActionHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Must run before any command is handled. It stores the display settings, the parent frame for
	 * dialogs and the save item to enable after loading. It also takes the status reporter from
	 * the parser's current view and the window from the diagram context, and initialises the
	 * options dialog with the same context and frame.
	 */
	final void init(AppContext appContext, JFrame frame, JMenuItem saveMenuItem) {
		this.fractalModel = appContext.getConfig();
		this.frame = frame;
		this.saveMenuItem = saveMenuItem;
		this.controls.initialise(appContext, frame);
		this.fileChooser = new JFileChooser();
		ViewRegistry parser = appContext.getParser();
		this.messages = parser.getCurrentView();
        com.elsalia.frac.ui.diagram.model.DiagramContext diagramContext = com.elsalia.frac.ui.diagram.model.DiagramContext.getInstance();
        FractalWindow fractalWindow = diagramContext.getDiagram();
        this.session = fractalWindow;
        // Directories must be selectable because the master directory is chosen with this chooser.
        this.fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	}
	
	/**
	 * The command is the menu item's text, so the source must be a JMenuItem. The method is
	 * synchronized so two events cannot run handleCommand on this instance at the same time.
	 */
	public final synchronized void actionPerformed(ActionEvent e) {
		String command = ( ( JMenuItem )( e.getSource() ) ).getText();
        this.handleCommand(command);
    }

    final void handleCommand(String command) {
        boolean found = false;
        if (command == null) {
        	return;
        }
        // A command that arrives while busy is 1 is dropped, not queued.
        if (MenuActionHandler.busy == 1) return;
        MenuActionHandler.busy = 1;
        if( command.equals( MainMenu.loadMasterDirectory ) ) { 
        	this.fileChooser.setDialogTitle("Load master directory");
        	
        	JFileChooser fc = this.fileChooser;
        	boolean presentJar = false; 
        	// The jar filter is added only when no choosable filter already has the description
        	// "Jar files only", so repeated loads do not add it again.
        	javax.swing.filechooser.FileFilter[] filters = fc.getChoosableFileFilters();
        	for (int i = 0; i < filters.length; i++) {
        		javax.swing.filechooser.FileFilter filter = filters[i];
        		if (filter.getDescription().equals("Jar files only")) {
        			presentJar = true;
        			break;
        		}
        	}
        	
        	if (!presentJar)
        	{
        		fc.setFileFilter(new JarFileFilter());
        	}	

        	// A result of 0 is JFileChooser.APPROVE_OPTION. On cancel or error busy is cleared
        	// here, while after approval reload leaves busy at 1.
        	int result = this.fileChooser.showOpenDialog(this.frame);
            if( result == 0 ) { 
            	File selected = this.fileChooser.getSelectedFile();
                Parameter masterDirectory = this.fractalModel.getSetting("master_directory");
                String absolutePath = selected.getAbsolutePath();
                masterDirectory.setValue(absolutePath);
                
                // The path is recorded as a recent item before the view is rebuilt.
                MainMenu.getInstance().addRecentItem(absolutePath);
                this.reload(); 
            } else { MenuActionHandler.busy = 0; }
        } else if( command.equals( MainMenu.reloadMasterDirectory) ) { 
        	if( session.getFractal() == null ) {
         		this.messages.report("No data loaded.", "Load files to analyse with: File->Load master directory");
        		return;
        	}
        	this.stepSize = 1;
        	resetView();
        	this.messages.showReady(); 
        	saveMenuItem.setEnabled(true);
        } else if( command.equals( MainMenu.fitToScreen ) ) { 
        	if( session.getFractal() == null ) {
         		this.messages.report("No data loaded.", "Load files to analyse with: File->Load master directory");
        		return;
        	}
        	this.messages.showDone();
            resetView();
            this.stepSize = 1;
            this.messages.clearStatus();
        	this.saveMenuItem.setEnabled(true);
        } else
	    if( command.equals( MainMenu.increaseMagnification) ) { 
        	if( session.getFractal() == null ) {
         		this.messages.report("No data loaded.", "Load files to analyse with: File->Load master directory");
        		return;
        	}
        	// Doubling by shift: 1 becomes 2, then 4.
        	this.stepSize <<= 1;
        	this.messages.hideProgress(); 
        } else if( command.equals( MainMenu.decreaseMagnification ) ) { 
        	if( session.getFractal() == null ) {
         		this.messages.report("No data loaded.", "Load files to analyse with: File->Load master directory");
        		return;
        	}
        	// Integer halving: 4 becomes 2, 3 becomes 1, and 1 becomes 0.
        	this.stepSize /= 2;
			this.messages.showProgress();
        	this.saveMenuItem.setEnabled(true);
        } else if( command.equals( MainMenu.saveReport ) ) {
			if( session.getFractal() == null ) {
         		this.messages.report("No data loaded.", "Load files to analyse with: File->Load master directory");
        		return;
        	}
			// The kind of the save-format setting picks the formatter from the view registry,
			// which is then reset; busy is cleared straight afterwards.
			Parameter target = this.fractalModel.getSetting("file_save_format");
			AppContext appContext = AppContext.getInstance();
			ViewRegistry parser = appContext.getParser();
			Formatter model = parser.getModel(target.getKind());
			model.reset();
			
			MenuActionHandler.busy = 0;
		} else if (command.equals(MainMenu.saveGraphics))
		{
			if( session.getFractal() == null ) {
         		this.messages.report("No data loaded.", "Load files to analyse with: File->Load master directory");
        		return;
        	}
		    this.fileChooser.setDialogTitle("Save system graphics");
		    
	        try {

		        this.fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		        
		        int result = this.fileChooser.showSaveDialog(this.frame);
		        
		        if (result == JFileChooser.APPROVE_OPTION) {
		        	File selectedFile = this.fileChooser.getSelectedFile();
		        	
		        	// The chosen file goes through SwingHelpers before the format extension is
		        	// checked.
		        	selectedFile = SwingHelpers.getInstance().resolveOutputFile(selectedFile);

		        	Parameter imageFormatSetting = this.fractalModel.getSetting("graphic_save_format");
		        	String graphicFormat = imageFormatSetting.getName();
		        	String fileName = selectedFile.getAbsolutePath();
		        	
		        	// The extension is appended only when missing: "out" with format "png" becomes
		        	// "out.png", while "out.png" is kept as is.
		        	if (!fileName.endsWith("." + graphicFormat)) {
			        	selectedFile = new File(fileName + "." + graphicFormat);
			        }
		        	ImageIO.write(this.session.getImage(), graphicFormat, selectedFile);
		        }
		        
	        } catch(FileNotFoundException err) {
		    	// FileNotFoundException is caught before its supertype IOException; both show the
		    	// same message followed by the exception text.
		    	JOptionPane.showMessageDialog(
		    			frame,
		    			"Error writing to file.\n"
		    			+ err);
		    } catch(IOException err) {
		    	JOptionPane.showMessageDialog(
		    			frame,
		    			"Error writing to file.\n"
		    			+ err);
		    } 			        

	        // Reached whether the dialog was approved or cancelled, and also after either error
	        // message.
	        MenuActionHandler.busy = 0;

		} else if( command.equals( MainMenu.options ) ) {
        	// Busy stays 1 until the dialog's command has ended (OptionsDialog.handleCommand).
        	this.controls.show();
        } else if( command.equals( MainMenu.exit ) ) {
        	// Ends the JVM with status 0.
        	System.exit(0);
        } else if( command.equals( MainMenu.howToUse ) ) { 
        	// These two items open the help dialog and the about dialog, then clear busy.
        	this.session.resetView();
        	MenuActionHandler.busy = 0; 
        } else if( command.equals( MainMenu.about ) ) { 
        	this.session.centerView();
        	MenuActionHandler.busy = 0; 
        } 
        else if (MainMenu.getInstance().hasFavourite(command)) {
       		// A menu item whose text is a stored favourite is taken as a master directory path and
       		// loaded the same way as a chosen directory. This check comes before the add and clear
       		// favourite commands, so it is tried first.
       		String masterDirectoryName = command;
        	Parameter masterDirectory = this.fractalModel.getSetting("master_directory");
       		masterDirectory.setValue(masterDirectoryName);
       		MainMenu.getInstance().addRecentItem(masterDirectoryName);
        	this.reload();
        }
        else if (command.equals(MainMenu.addFavourite)) 
        {
        	Parameter masterDirectory = this.fractalModel.getSetting("master_directory");
        	// The name of the master directory setting is stored as the favourite, then
        	// OptionsSaver saves the options.
        	MainMenu.getInstance().addFavouriteItem(masterDirectory.getName());
        		
        	OptionsSaver instance = OptionsSaver.getInstance();
			instance.save();
			MenuActionHandler.busy = 0;
		} 
        else if (command.equals(MainMenu.clearFavourites)) 
        {
        	MainMenu.getInstance().clearFavouriteItems();
			MenuActionHandler.busy = 0;
		} 
        else {

        	
            // Any other text is compared, after trimming, with the titles of the enabled analyses;
            // the loop stops at the first match.
            AppContext appContext = AppContext.getInstance();
            AnalysisRegistry session = appContext.getSession();
            List analyses = session.getEnabledAnalyses();
            for (int i = 0, size = analyses.size(); i < size; ++i)
            {
            	Stage analysis = (Stage) analyses.get(i);
            	if (command.trim().equals(analysis.getTitle()))
            	{
        			found = true;
            		int id = analysis.getSortOrder();

            		// The analysis's id becomes the selected sort order, which selects the current
            		// analysis, and the image is cleared before the info is shown again.
            		this.fractalModel.setSelectedSortOrder(id);
                    MainWindow.clearImage();
                    SwingHelpers.showFractalInfo();
            	
            		// With data loaded busy stays 1 and the status is cleared; with no data busy
            		// is cleared here.
            		if( this.session.getFractal() != null ) {
            			this.messages.clearStatus();
            		} else {
            			MenuActionHandler.busy = 0;
            		}
            		break;
            	}
            }
            // Without braces, this if guards the whole else-if chain below, so display-mode
            // commands are tried only when no analysis title matched.
            if (!found)
            
            if( command.equals( MainMenu.showExternalNamespaces ) ) {
               // 605 and 600 are passed unchanged to setExternalMode for showing and hiding
               // external namespaces.
               this.setDepth(605);
            } 
            else if( command.equals( MainMenu.hideExternalNamespaces ) ) {
               this.setDepth(600);
            } 
            else if( command.equals( MainMenu.clearHighlights ) ) { 
            	// This is the same view mode value that reload sets.
            	this.fractalModel.setViewMode(3100);
                ( com.elsalia.frac.ui.diagram.model.DiagramContext.getInstance().getPresenter() ).clearSelection();
                if( this.session.getFractal() != null ) {
                	this.messages.clearStatus();
            	} else {
            			MenuActionHandler.busy = 0; 
            	}
            } 
            else if( command.equals(MainMenu.overview) ) {
            	SystemReportBuilder builder = SystemReportBuilder.getInstance();
                builder.showReport();
                // The report dialog does not hold busy; it is cleared straight after showReport.
                MenuActionHandler.busy = 0;
            }
            else if( command.equals(MainMenu.compactGridFormat) ) {
                // 210 and 212 are passed unchanged to setGridFormat for the compact and
                // hierarchical formats.
                this.setPrecision(210);
            }
            else if( command.equals(MainMenu.hierarchicalGridFormat) ) {
                this.setPrecision(212);
            }
            else { MenuActionHandler.busy = 0; } 

        }
    }

	/**
	* Applies the given external mode, finishes the enabled analyses and
	* refreshes the display if data is loaded.
	*/
	private void setDepth(int maximum) {
        this.fractalModel.setExternalMode(maximum);
        AppContext appContext = AppContext.getInstance();
        AnalysisRegistry session = appContext.getSession();
        List analyses = session.getEnabledAnalyses();
        for (int i = 0, size = analyses.size(); i < size; ++i)
        {
        	Stage analysis = (Stage) analyses.get(i);
        	// Every enabled analysis is refreshed before showFractalInfo runs.
        	analysis.refresh();
        }
        SwingHelpers.showFractalInfo();
		// With data loaded busy stays 1 after showBusy; otherwise it is cleared here.
		if( this.session.getFractal() != null ) {
			this.messages.showBusy();
		} else { MenuActionHandler.busy = 0; }    	
    }

	/** 
	* Applies the given grid format and refreshes the display if data is loaded.
	*/
	private void setPrecision(int precision) {
        // Same busy handling as setDepth, but no analyses are refreshed.
        this.fractalModel.setGridFormat(precision);
        if( this.session.getFractal() != null ) {
			this.messages.showBusy();
		} else { MenuActionHandler.busy = 0; }    	
    }

        

	/**
	 * Shared by loading and favourites. It resets the step size and view, sets the view mode to the
	 * same value used by clear highlights, clears the selection, and leaves busy at 1.
	 */
	private void reload() {
		this.stepSize = 1;
		resetView();
		this.fractalModel.setViewMode(3100);
		( com.elsalia.frac.ui.diagram.model.DiagramContext.getInstance().getPresenter() ).clearSelection();
		// The ready status and the save item come last, after the view state has been reset.
		this.messages.showReady(); 
		this.saveMenuItem.setEnabled(true);
	}

	/**
	 * The canvas origin goes back to 0,0 before the view offset does.
	 */
	private static void resetView() {
		// Static because it uses only the diagram context and the main window, not instance
		// fields.
		DrawerRegistry presenter = com.elsalia.frac.ui.diagram.model.DiagramContext.getInstance().getPresenter();
		
		// Reset view of the diagram.
		Renderer canvas = presenter.getCanvas();
		canvas.setOrigin(0,0);
		
		MainWindow.getInstance().setViewOffset(new java.awt.Point(0, 0));
	}
	
	/**
	 * Current magnification step: 1 after a reset or fit, doubled or halved by each magnification
	 * command since then.
	 */
	final int getStepSize() {
		return this.stepSize;
	}
	
	/**
	 * Lets code outside this class end a command. Branches that leave busy at 1 rely on this call
	 * before menu commands are accepted again.
	 */
	static void resetBusy() {
		MenuActionHandler.busy = 0;
	}

}
