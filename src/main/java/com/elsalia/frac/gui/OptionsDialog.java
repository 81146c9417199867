/*
 * Modal options dialog, kept as one shared instance, that edits display settings and colours and
 * applies them on OK or Save or drops them on Cancel. initialise must run first to supply the
 * model, frame and settings, and each show rebuilds the controls from the current settings. Option
 * listeners stage edits in pendingChanges, and static setters let other classes set the colour
 * fields and the changed flag. Nothing reaches the settings until handleCommand calls
 * applySettings and then refreshGraph, which reads the same pending keys to choose how to redraw.
 */
package com.elsalia.frac.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Parameter;
import com.elsalia.frac.core.StatusReporter;
import com.elsalia.frac.ui.diagram.model.DiagramContext;

/**
 * Listens to its own Save, OK and Cancel buttons; their action commands pick the branch in
 * handleCommand.
 */
final class OptionsDialog implements ActionListener {

	private AppContext model = null;
	private JFrame frame = null;
	private DisplaySettings settings = null;
	/**
	 * Names shown in every colour combo box; parseColour maps each back to a Color by the same
	 * order, so a new name here also needs a branch there.
	 */
	private static final String[] colourNames = {"black", "blue", "gray",
			"green", "orange", "red", "yellow", "white"};
	private JDialog dialog = null;
	/**
	 * Created eagerly, but unusable until initialise sets model, settings and frame.
	 */
	private static OptionsDialog instance = new OptionsDialog();
	/**
	 * Each colour field starts at the index its combo box is preselected to in buildDialog, e.g.
	 * background index 7 is white; show resets them to these.
	 */
	private String backgroundColour = colourNames[7];
	private String foregroundColour = colourNames[0];
	private String healthyNodeColour = colourNames[3];
	private String badNodeColour = colourNames[5];
	private String badFractalColour = colourNames[5];
	private String externalNodeColour = colourNames[7];
	private String externalConnectionColour = colourNames[2];
	private String healthyConnectionColour = colourNames[0];
	/**
	 * Set through markChanged; while false, applySettings leaves all eight colours untouched.
	 */
	private boolean changed = false;
	/**
	 * View mode captured by initialise and by each show, and written back by refreshGraph after OK
	 * or Save.
	 */
	private int savedValue = -1;
	/**
	 * Maps Parameter to its new string value; filled by the option listeners and written out by
	 * applySettings.
	 */
	private final Map pendingChanges = new HashMap();

	private OptionsDialog() {
	}

	static OptionsDialog getInstance() {
		return instance;
	}

	/**
	 * Must be called before show, which dereferences frame, settings and model; it also builds a
	 * first dialog.
	 */
	final void initialise(AppContext model, JFrame frame) {
		this.model = model;
		this.settings = model.getConfig();
		this.frame = frame;
		savedValue = settings.getViewMode();
		buildDialog();
	}

	private void buildDialog() {
		// The true flag makes the dialog modal, so showing it blocks until handleCommand hides it.
		dialog = new JDialog(frame,
				"Northwind Fractality 2.23 - Free Edition options", true); //$NON-NLS-1$
		// Make the magic to catch close
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Because the default close does nothing, the title-bar close reaches handleCommand as
		// CANCEL through this listener.
		dialog.addWindowListener(new WindowCloseListener(this));
		Border b = BorderFactory.createEmptyBorder(20, 20, 20, 20);
		JTabbedPane tabbedPane = new JTabbedPane();
		// Setting tabs are added first, so the colour tab is the last tab.
		addSettingTabs(tabbedPane);
		// Make a colour tab, we add it later because we want it to appear
		// last!

		JPanel colourTab = new JPanel();
		colourTab.setLayout(new BoxLayout(colourTab, BoxLayout.Y_AXIS));
		// Background colour
		JPanel backgroundColourPanel = new JPanel();
		backgroundColourPanel.setLayout(new FlowLayout());
		backgroundColourPanel.add(new JLabel("Background: "));
		JComboBox backgroundChooser = new JComboBox(colourNames);
		// Index 7 is white, matching backgroundColour's starting value; each combo below is
		// preselected the same way.
		backgroundChooser.setSelectedIndex(7);
		backgroundColourPanel.add(backgroundChooser);
		backgroundChooser.addActionListener(new BackgroundColourListener(this));
		colourTab.add(backgroundColourPanel);
		// Foreground colour
		JPanel foregroundColourPanel = new JPanel();
		foregroundColourPanel.setLayout(new FlowLayout());
		foregroundColourPanel.add(new JLabel("Foreground: "));
		JComboBox foregroundChooser = new JComboBox(colourNames);
		foregroundChooser.setSelectedIndex(0);
		foregroundColourPanel.add(foregroundChooser);
		foregroundChooser.addActionListener(new ForegroundColourListener(this));
		colourTab.add(foregroundColourPanel);
		// Healthy fractal colour
		JPanel healthyNodeColourPanel = new JPanel();
		healthyNodeColourPanel.setLayout(new FlowLayout());
		healthyNodeColourPanel.add(new JLabel("Healthy node: "));
		JComboBox healthyNodeChooser = new JComboBox(colourNames);
		healthyNodeChooser.setSelectedIndex(3);
		healthyNodeColourPanel.add(healthyNodeChooser);
		healthyNodeChooser.addActionListener(new HealthyNodeColourListener(
				this));
		colourTab.add(healthyNodeColourPanel);
		// Bad encapsulation colour
		JPanel badNodeColourPanel = new JPanel();
		badNodeColourPanel.setLayout(new FlowLayout());
		badNodeColourPanel.add(new JLabel("Bad encapsulation node/connection: "));
		JComboBox badNodeChooser = new JComboBox(colourNames);
		badNodeChooser.setSelectedIndex(5);
		badNodeColourPanel.add(badNodeChooser);
		badNodeChooser.addActionListener(new BadNodeColourListener(
				this));
		colourTab.add(badNodeColourPanel);

		// External Node colour
		JPanel externalNodeColourPanel = new JPanel();
		externalNodeColourPanel.setLayout(new FlowLayout());
		externalNodeColourPanel.add(new JLabel("External node: "));
		JComboBox externalNodeChooser = new JComboBox(colourNames);
		externalNodeChooser.setSelectedIndex(7);
		externalNodeColourPanel.add(externalNodeChooser);
		externalNodeChooser.addActionListener(new ExternalNodeColourListener(
				this));
		colourTab.add(externalNodeColourPanel);

		// External Connection colour
		JPanel externalConnectionColourPanel = new JPanel();
		externalConnectionColourPanel.setLayout(new FlowLayout());
		externalConnectionColourPanel.add(new JLabel("External connection: "));
		JComboBox externalConnectionChooser = new JComboBox(colourNames);
		externalConnectionChooser.setSelectedIndex(2);
		externalConnectionColourPanel.add(externalConnectionChooser);
		externalConnectionChooser.addActionListener(new ExternalConnectionColourListener(
				this));
		colourTab.add(externalConnectionColourPanel);

		// Healthy Connection colour
		JPanel healthyConnectionColourPanel = new JPanel();
		healthyConnectionColourPanel.setLayout(new FlowLayout());
		healthyConnectionColourPanel.add(new JLabel("Healthy connection: "));
		JComboBox healthyConnectionChooser = new JComboBox(colourNames);
		healthyConnectionChooser.setSelectedIndex(0);
		healthyConnectionColourPanel.add(healthyConnectionChooser);
		healthyConnectionChooser.addActionListener(new HealthyConnectionColourListener(
				this));
		colourTab.add(healthyConnectionColourPanel);

		// Bad Fractal colour
		JPanel badFractalColourPanel = new JPanel();
		badFractalColourPanel.setLayout(new FlowLayout());
		badFractalColourPanel.add(new JLabel("Bad Fractal node/connection: "));
		JComboBox badFractalChooser = new JComboBox(colourNames);
		badFractalChooser.setSelectedIndex(5);
		badFractalColourPanel.add(badFractalChooser);
		badFractalChooser.addActionListener(new BadFractalColourListener(
				this));
		colourTab.add(badFractalColourPanel);

		colourTab.setOpaque(true);
		colourTab.setBorder(b);
		tabbedPane.addTab("Colour",
				null,
				colourTab,
				"Choose graphics colours");
		dialog.getContentPane().add(tabbedPane, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.LINE_AXIS));
		JButton save = new JButton("Save");
		save.setVerticalTextPosition(AbstractButton.CENTER);
		save.setHorizontalTextPosition(AbstractButton.LEADING);
		save.setMnemonic(KeyEvent.VK_S);
		save.setActionCommand("SAVE");
		save.addActionListener(this);
		buttons.add(save);
		buttons.add(Box.createHorizontalGlue());
		JButton ok = new JButton("OK");
		ok.setVerticalTextPosition(AbstractButton.CENTER);
		ok.setHorizontalTextPosition(AbstractButton.LEADING);
		ok.setMnemonic(KeyEvent.VK_O);
		ok.setActionCommand("OK");
		ok.addActionListener(this);
		buttons.add(ok);
		buttons.add(Box.createRigidArea(new Dimension(5, 5)));
		buttons.add(Box.createHorizontalGlue());

		JButton cancel = new JButton("Cancel");
		cancel.setVerticalTextPosition(AbstractButton.CENTER);
		cancel.setHorizontalTextPosition(AbstractButton.LEADING);
		cancel.setMnemonic(KeyEvent.VK_C);
		cancel.setActionCommand("CANCEL");
		cancel.addActionListener(this);
		buttons.add(cancel);
		buttons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		dialog.getContentPane().add(buttons, BorderLayout.PAGE_END);
		// Fixed size; show reads it to centre the dialog.
		dialog.setSize(new Dimension(400, 500));
	}

	private void addSettingTabs(JTabbedPane tabbedPane) {
		Map parKindToTab = new HashMap();
		JPanel tabPanel = null;
		List l = settings.getSettings();
		// sortOptions puts non-check options first, so in each tab the radio groups appear above
		// the checkboxes.
		l = sortOptions(l);
		int size = l.size();
		for (int i = 0; i < size; i++) {
			Parameter parameter = (Parameter) l.get(i);
			// Parameters that are not required get no control at all.
			if (parameter.isRequired()) {
				// Tabs are keyed by label: the first required parameter with a new label creates
				// the tab, and later ones with that label join it.
				tabPanel = (JPanel) parKindToTab.get(parameter.getLabel());
				if (tabPanel == null) {
					tabPanel = new JPanel();
					tabPanel.setLayout(new BoxLayout(tabPanel, BoxLayout.Y_AXIS));
					Border b = BorderFactory.createEmptyBorder(20, 20, 20, 20);

					// Scrollable pane

					tabPanel.setOpaque(true);
					tabPanel.setBorder(b);
					tabbedPane.addTab(parameter.getLabel(),
							null,
							new JScrollPane(tabPanel),
							parameter.getHelp());
					// Components are added to tabPanel itself, which the scroll pane wraps.
					parKindToTab.put(parameter.getLabel(), tabPanel);

				}
				if (parameter.isSet()) {
					// Checks
					JPanel optionPanel = new JPanel();
					optionPanel.setLayout(new BoxLayout(optionPanel, BoxLayout.Y_AXIS));
					JLabel spacer = createSpacer();
					optionPanel.add(spacer);
					String label = parameter.getValue();
					JCheckBox checkBox = new JCheckBox(label);
					checkBox.setActionCommand(label);
					// Starts checked only when the parameter accepts "true"; a box never clicked
					// adds nothing to pendingChanges.
					if (parameter.accepts("true"))
						checkBox.setSelected(true);
					checkBox.addActionListener(new OptionCheckBoxListener(
							this,
							checkBox,
							parameter));
					optionPanel.add(checkBox);
					tabPanel.add(optionPanel);
				} else {
					JPanel optionPanel = this.createOptionPanel(parameter);
					tabPanel.add(optionPanel);
				}
			}
		}
	}

	// Sort so checks at the end!
	private static List sortOptions(List l) {
		// Set parameters are appended in input order and the others inserted at the front, which
		// reverses them: input [A set, B, C set, D] gives [D, B, A, C].
		List result = new ArrayList();
		int size = l.size();
		for (int i = 0; i < size; i++) {
			Parameter pkinds = (Parameter) l.get(i);
			if (pkinds.isSet())
				result.add(pkinds);
			else
				result.add(0, pkinds);
		}

		return result;
	}

	private JPanel createOptionPanel(Parameter parameter) {
		String label = parameter.getValue();
		JPanel optionPanel = SwingHelpers.createTitledPanel(label);
		JLabel spacer = OptionsDialog.createSpacer();
		optionPanel.add(spacer);
		// One radio button per choice; the ButtonGroup keeps at most one selected, and a choice
		// the parameter accepts starts selected.
		List choices = parameter.getChoices();
		ButtonGroup group = new ButtonGroup();
		int size = choices.size();
		for (int i = 0; i < size; i++) {
			String choice = (String) choices.get(i);
			JRadioButton radioButton = new JRadioButton(choice);
			radioButton.setActionCommand(choice);
			if (parameter.accepts(choice))
				radioButton.setSelected(true);
			radioButton.addActionListener(new OptionRadioButtonListener(
					this,
					parameter,
					choice));
			optionPanel.add(radioButton);
			group.add(radioButton);
		}
		return optionPanel;
	}

	/**
	 * A label of spaces whose preferred width widens each option panel.
	 */
	private static JLabel createSpacer() {
		return new JLabel(
				"                                                                                             ");
	}

	/**
	 * Rebuilds, so controls always reflect the current settings and pending edits are dropped, then
	 * centres the new dialog on the frame; the old one is disposed.
	 */
	final void show() {
		//Set the location
		JDialog d = dialog;
		// Centre on main window
		// getLocationOnScreen throws if the frame is not showing.
		Point p = frame.getLocationOnScreen();
		int h = frame.getSize().height;
		int w = frame.getSize().width;
		// Centres using the old dialog's size: a frame at (100, 50) sized 800x600 and a 400x500
		// dialog give (100 + 400 - 200, 50 + 300 - 250) = (300, 100).
		d.setLocation(p.x + ((w / 2) - (d.getSize().width / 2)),
				p.y + ((h / 2) - (d.getSize().height / 2)));
		// Recaptured so refreshGraph restores the mode that was current at this showing.
		savedValue = settings.getViewMode();
		// Edits staged in an earlier, cancelled showing are discarded here.
		pendingChanges.clear();
		// The rebuilt colour combos show the defaults; the colour fields start from them too, so
		// a colour chosen in an earlier, cancelled showing is not applied.
		changed = false;
		backgroundColour = colourNames[7];
		foregroundColour = colourNames[0];
		healthyNodeColour = colourNames[3];
		badNodeColour = colourNames[5];
		badFractalColour = colourNames[5];
		externalNodeColour = colourNames[7];
		externalConnectionColour = colourNames[2];
		healthyConnectionColour = colourNames[0];
		// Replaces this.dialog with controls built from the current settings; the old dialog d is
		// disposed only afterwards.
		buildDialog();
		d.dispose();
		JDialog dialog = this.dialog;
		model.getUi().showError(dialog, frame);
		// Blocks until a button or the close box hides the modal dialog.
		dialog.show();
	}

	private void handleCommand(String action) {
		// Hidden first for every command, which lets the blocked show call return.
		dialog.setVisible(false);
		if (action.equals("OK")) {
			// applySettings runs before refreshGraph, and neither clears pendingChanges, because
			// refreshGraph reads its keys to decide between reload and regenerate.
			applySettings();
			refreshGraph();
		}
		if (action.equals("SAVE")) {
			applySettings();
			// Saving follows the write into the parameters and precedes the redraw.
			OptionsSaver.getInstance().save();
			refreshGraph();
		}
		// The window is repainted for every command, cancel included.
		FractalWindow vc = DiagramContext.getInstance().getDiagram();
		vc.repaintWindow();
		// Otherwise cancel. Nothing is redrawn then, nor without a fractal, so the menu takes
		// commands again; a redraw clears busy when it ends.
		if (action.equals("CANCEL") || vc.getFractal() == null)
			MenuActionHandler.resetBusy();
	}

	public final void actionPerformed(ActionEvent ae) {
		// The cast holds because this listener is registered only on the three JButtons.
		JButton button = (JButton) ae.getSource();
		String action = button.getActionCommand();
		this.handleCommand(action);
	}

	// Called when OK or Save is pressed
	private void applySettings() {
		// Save values
		for(Object keyOption : pendingChanges.keySet()){
			// Each staged value is written with setValue; parameters without an entry keep their
			// values.
			Parameter key = (Parameter)keyOption;
			key.setValue((String)pendingChanges.get(keyOption));
		}

		if (changed) {
			changed = false;
			// setColor slots do not follow field order: external connection is 4 and external node
			// is 5.
			Color colour = parseColour(backgroundColour);
			settings.setColor(0, colour);
			colour = parseColour(foregroundColour);
			settings.setColor(1, colour);
			colour = parseColour(healthyNodeColour);
			settings.setColor(2, colour);
			colour = parseColour(badNodeColour);
			settings.setColor(3, colour);
			colour = parseColour(externalNodeColour);
			settings.setColor(5, colour);
			colour = parseColour(externalConnectionColour);
			settings.setColor(4, colour);
			colour = parseColour(healthyConnectionColour);
			settings.setColor(6, colour);
			colour = parseColour(badFractalColour);
			settings.setColor(7, colour);
		}
	}

	/**
	 * Reloading takes priority over regenerating: if any changed key is read-only, the data is
	 * reloaded even when another is hidden.
	 */
	private void refreshGraph() {
		// Scans only the keys staged in this showing; with none staged, neither flag is set and a
		// shown fractal just gets clearStatus. The view mode is set back to savedValue before any
		// redraw.
		boolean regenerate = false;
		boolean reload = false;
		for(Object keyOption : pendingChanges.keySet()){
			Parameter key = (Parameter)keyOption;
			if(key.isHidden())
				regenerate = true;
			if(key.isReadOnly())
				reload = true;
		}
		// Refresh graph if necessary
		settings.setViewMode(savedValue);
		FractalWindow vc = DiagramContext.getInstance().getDiagram();
		if (vc.getFractal() != null) {
			StatusReporter r = model.getParser().getCurrentView();
			if (reload)
				r.refresh();
			else if(regenerate)
				r.showBusy();
			else
				r.clearStatus();
		}
		else
			vc.repaintWindow();
	}

	private static Color parseColour(String colourString) {
		Color result;
		// Exact, case-sensitive match against colourNames: "orange" is index 4 and gives
		// Color.ORANGE, while a name outside the list, such as "Orange", throws.
		if (colourString.equals(colourNames[0]))
			result = Color.BLACK;
		else if (colourString.equals(colourNames[1]))
			result = Color.BLUE;
		else if (colourString.equals(colourNames[2]))
			result = Color.GRAY;
		else if (colourString.equals(colourNames[3]))
			result = Color.GREEN;
		else if (colourString.equals(colourNames[4]))
			result = Color.ORANGE;
		else if (colourString.equals(colourNames[5]))
			result = Color.RED;
		else if (colourString.equals(colourNames[6]))
			result = Color.YELLOW;
		else if (colourString.equals(colourNames[7]))
			result = Color.WHITE;
		else
			throw new IllegalArgumentException("Bad colour: " + colourString);
		return result;
	}

	/**
	 * Lets WindowCloseListener run the private handleCommand, just as the Cancel button does.
	 */
	static void dispatchCommand(OptionsDialog owner, String action) {
		owner.handleCommand(action);
	}

	/**
	 * Returns the live map, so callers' put calls stage edits directly.
	 */
	static Map getPendingChanges(OptionsDialog owner) {
		return owner.pendingChanges;
	}

	/**
	 * Stores and returns its argument without checking it against colourNames; an unknown name
	 * fails only when parseColour runs on OK or Save.
	 */
	static String setBackgroundColour(OptionsDialog owner,
			String backgroundColour) {
		owner.backgroundColour = backgroundColour;
		return backgroundColour;
	}

	/**
	 * Ignores its argument and always sets the flag to true; only applySettings clears it.
	 */
	static boolean markChanged(OptionsDialog owner, boolean changed) {
		owner.changed = true;
		return true;
	}

	static String setForegroundColour(OptionsDialog owner,
			String foregroundColour) {
		owner.foregroundColour = foregroundColour;
		return foregroundColour;
	}

	static String setHealthyNodeColour(OptionsDialog owner,
			String healthyNodeColour) {
		owner.healthyNodeColour = healthyNodeColour;
		return healthyNodeColour;
	}

	static String setBadNodeColour(OptionsDialog owner,	String badNodeColour) {
		owner.badNodeColour = badNodeColour;
		return badNodeColour;
	}

	static String setExternalNodeColour(OptionsDialog owner,
			String externalNodeColour) {
		owner.externalNodeColour = externalNodeColour;
		return externalNodeColour;
	}

	static String setExternalConnectionColour(OptionsDialog owner,
			String externalConnectionColour) {
		owner.externalConnectionColour = externalConnectionColour;
		return externalConnectionColour;
	}

	static String setHealthyConnectionColour(OptionsDialog owner,
			String healthyConnectionColour) {
		owner.healthyConnectionColour = healthyConnectionColour;
		return healthyConnectionColour;
	}

	static String setBadFractalColour(OptionsDialog owner,
			String badFractalColour) {
		owner.badFractalColour = badFractalColour;
		return badFractalColour;
	}


}
