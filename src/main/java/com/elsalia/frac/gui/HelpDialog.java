/*
 * Builds and shows a modal, tabbed help window on demand through a single shared instance. Each
 * show call creates a fresh dialog with two fixed-text tabs, a nested tab pane holding one tab per
 * analysis stage listed by the application session, and a configuration tab whose closing text the
 * session context prints into a buffer. The owner frame is whatever setFrame last stored, and it
 * is null until then. The call blocks on the modal dialog until the OK button hides it or the
 * close box disposes it.
 */
package com.elsalia.frac.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.Printable;
import com.elsalia.frac.core.Stage;

final class HelpDialog {

	/**
	 * Created eagerly at class load; the private constructor keeps this the only instance.
	 */
	private final static HelpDialog INSTANCE = new HelpDialog();

	/**
	 * Owner of each dialog built by show; while null, Swing gives the dialog its shared hidden
	 * owner frame instead.
	 */
	private JFrame frame = null;
 
	private HelpDialog() {
		super();
	}
 
	/**
	 * All callers share this instance, so a frame set by one caller owns the dialogs shown for
	 * every other.
	 */
	static HelpDialog getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Nothing is cached between calls, so the analysis tabs and configuration text reflect the
	 * session at the moment of each call. As Swing code it belongs on the event dispatch thread.
	 */
	final void show() {
		 // The true flag makes the dialog modal, which is why the final setVisible call does not
		 // return until the dialog is hidden or disposed.
		 final JDialog dialog = new JDialog(this.frame, "How to use Sample Labs Fractality 2.23 - Free Edition", true);
		 
		 final JTabbedPane tabs = new JTabbedPane();
		 
		 JTextArea tenSecondText = SwingHelpers.createTextArea();
		 
		 // Steps are appended in reading order; the double line breaks separate the paragraphs
		 // inside the single text area.
		 tenSecondText.append("1. Select whether you want to analyse source code files or bytecode files via: File -> Options -> File formats -> Type of file to be parsed. (Skip this step if the default - Java source code - is sufficient.)\n\n");
		 tenSecondText.append("2. Choose the various analyses you want reported via: File -> Options -> Analysis. (Skip this step if the default analyses are sufficient.)\n\n");
		 tenSecondText.append("3. Choose the directory below which all of your code is stored via: File -> Load master directory.\n\n\n");		 
		 tenSecondText.append("The tool will then analyse and display your code, defaulting to showing name spaces with Fractal Violations. Choose the analysis you wish to view via: Analysis View.\n\nDouble-click on a name space for more information. Right-click for convenience menu. You can zoom in on the graphic via: View -> Increase magnification, and then navigate by holding down the left mouse button and dragging.");

		 // The tab content gets a vertical scroll bar when it outgrows the tab; horizontal
		 // scrolling is switched off.
		 JComponent tenSecond = wrapInScrollPane(tenSecondText);
		 tabs.addTab("10-second tutorial", null, tenSecond, "How to use this tool in 10 seconds");
		 
		 JTextArea usageText = SwingHelpers.createTextArea();
		 // Eleven question-and-answer sections follow, each ending in three line breaks to leave
		 // visible gaps between them.
		 usageText.append("1. What is this tool?\n\nThis is a static code analyser that checks Java code for the presence of Fractal violations.\n\n\n");
		 usageText.append("2. So what on earth is a Fractal violation?\n\nAh, now there's a story, but all is clarified in the paper, \"The Fractal Class Composition,\" which you can read at www.samplelabs.example: click on, \"The Fractal Class Composition.\"\n\nAs a quick summary, a Java package is considered to have a Fractal violation if any class or interface within that package depends on any other class or interface in an implementation repository, or on any other class or interface which can only be accessed by navigating a descendent dependency (e.g., a parent package depending on a child package).\n\n\n");
		 usageText.append("3. Erh ... ??\n\nBasically, if your code has Fractal violations, then it is not oject-orientation optimised, and you may find it difficult to predict how changes in one part of the code affect the entire system.\n\n\n");
		 usageText.append("4. Oooookay, so how do I use this tool?\n\nClick File->Load master directory, and select the directory below which you store the Java files that you want analysed. The tool will then load all these files, process them, and will present a graphical system realisation, as well as displaying the Fractal Index. Fractality defaults to reading Java source files, but can be configured to read Java class files instead.\n\n\n");
		 usageText.append("5. So what does this Fractal Index mean?\n\nThe Fractal Index reflects the extent to which your design accords with The Fractal Class Composition, and thus how well object-oriented it is. The index ranges from 0.0 to 1.0. Code with a low Fractal Index will be expensive to update and maintain because fails to encapsulate the variations required of it. Code with the excellent Fractal Index of 1.0, on the other hand, is, \"Embarrassing encapsulated,\" and will be relatively cheap to upgrade and a delight to work on.\n\n\n");
		 usageText.append("6. And what are all these strange diagrams it's drawing?\n\nThose are all the packages of your code. If you haven't played with the colours, then you'll see violation-free packages as green, violation-ridden packages as red, and packages referenced from your code but not found under your master directory (i.e., external packages) as transparent.\n\nSimilarly, a connection towards a violation-free package will be black, and a connection towards a violation-ridden package will be red.\n\n\n");
		 usageText.append("7. But this drawing's a mess. I can't make out a thing.\n\nDisplaying an entire system on one screen isn't easy. If you have hundreds of packages, the limited screen real-estate will demand that they be crushed together and yes, it will be difficult to discern much detail.\n\nYou can, however, zoom in to get a closer look, just select View->Increase Magnification (or CTRL-3). You can also drag the graphics around the screen by holding down the left mouse button and moving the mouse.\n\n\n");
		 usageText.append("8. So, I can see a big, red package; how do I find out precisely which classes within the package are dodgy?\n\nDouble-click on the package: this will show all the Fractal violations. Alternately, you can save a full list of all violating packages and their classes by selecting File->Save system report.\n\n\n");
		 usageText.append("9. What are these \"Analysis views?\"\n\nAhh, this is perhaps the tool's single, most powerful feature. Imagine you've been put working on some legacy Java code and your boss tells you than he wants 90% of future releases devoted to the implementation of new functionality, but he will give you 10% each release with which you can improve the codebase as you see fit. You're of course delighted to be given the opportunity to improve the codebase, but where do you start?\n\nYou could spend weeks or months analysing the code to find out what it's doing and how it could do it better. Or, you could get an answer in a moment by selecting the, \"Fractal violations,\" view.\n\nThe tool defaults to the absolute colour-coding view, \"Fractal violations (absolute),\" which shows healthy packages in green and violating packages in red. When you select the relative, \"Fractal violations,\" view, however, the tool will show you all violating packages with colour intensities proportional to the number of contained violations\n\nThus the tool will present your entire system and you will instantly be able to spot those packages that need most attention: the redder the package, the more attention it needs.\n\n\n");
		 usageText.append("10. And the \"Circular dependencies,\" view will show me ...?\n\n... The circular dependencies between classes from that package towards classes of any other packages, all relatively coloured: the redder the package, the more circular dependencies run through it. The rest of the views should give similar insights into your design.\n\n\n");
		 usageText.append("11. OK. Got it. Now, how do I complain to the author?\n\nYou can find his email address on his web site: www.samplelabs.example\n\n\n");
		 // Puts the caret at the start so the scroll pane shows the top of the text when the tab
		 // opens.
		 usageText.setCaretPosition(0);
		 final JComponent usage = wrapInScrollPane(usageText);
		 tabs.addTab("General", null, usage, "General advice on how to use this tool");

		 final JTabbedPane analysesTabs = new JTabbedPane();
		 // Fills the nested pane before it is added, so its tabs exist by the time the dialog is
		 // packed.
		 addAnalysisTabs(analysesTabs);
		 tabs.addTab("Analyses descriptions", null, analysesTabs, "Description of the analyses offered");
		 
		 final JTextArea configText = SwingHelpers.createTextArea();
		 configText.append("Configuration and command-line interface:\n\n");
		 configText.append("When there is no file called, \"frac.cfg,\" in the same directory as the jar from which this tool is started, the tool will start in its default graphical user interface mode, with all its options defaulted to factory settings.\n\n");
		 configText.append("If preferred, however, you can create this configuration file and use it for one of two purposes (or both): you can set the tool's options as you prefer them, or you can have the tool automatically run commands without starting the graphical user interface. This file is created automatically each time the tool options are saved, overwriting the pre-existing file.\n\n");
		 configText.append("The tool will automatically look for this configuration file upon start-up, and if found, will parse the file for your specifications.\n\n");
		 configText.append("Setting options as you prefer them allows you a great deal of flexibility in the default behaviour of your tool.\n\n");
		 configText.append("If, for example, you are not interested in the Circular Dependencies analysis of the system you are developing, you may choose to have that option deactivated by specifying this desired behaviour in the configuration file. All the options, their meanings, and example settings, are shown below. Note that the file is case-sensitive, so the options must appear exactly as described below.\n\n");
		 configText.append("If you specify only options in the configuration file, then, once the file is parsed, the tool will start in graphical user interface mode, as normal. If, however, you also specify commands in the file, then the file will run in console mode, skipping the graphical user interface entirely.\n\n");
		 configText.append("The commands, also listed below, allow the automatic analysis of master directories of your choice, and the automatic saving of this analysis on your computer.\n\nWhen combined with the ability to store this analysis in an auto-created subdirectory, these commands offer the powerful ability to have the tool run via script, so, for example, you can have the tool automatically generate a complete analysis of your system every midnight, thus allowing you to oversee the development of your system and ensure that Fractal Violations are never allowed to creep in.\n\n");
		 // The header and body are gathered in one buffer, separated by three line breaks, and
		 // then appended to the text area in a single call after the fixed paragraphs.
		 StringBuffer buffer = new StringBuffer();
		 AppContext context = AppContext.getInstance();
		 // Looked up anew on every show, so a change in the session's context appears the next
		 // time help opens.
		 Printable printable = context.getSession().getContext();
		 printable.printHeader(buffer);
		 buffer.append("\n\n\n");
		 printable.printBody(buffer);
		 configText.append(buffer.toString());
		 configText.setCaretPosition(0);
		 final JComponent config = wrapInScrollPane(configText);
		 tabs.addTab("Configuration", null, config, "How to use this tool via a configuration file");

		 final JPanel buttons = new JPanel();
		 buttons.setLayout(new FlowLayout());
		// The OK button's listener only hides the dialog, which ends the modal wait; the dialog is
		// not disposed on that path.
		final JButton ok = new javax.swing.JButton("OK");
		 ok.setVerticalTextPosition(SwingConstants.CENTER);
		 ok.setHorizontalTextPosition(SwingConstants.LEADING);
		 // The platform's mnemonic key together with O presses OK from the keyboard.
		 ok.setMnemonic(KeyEvent.VK_O);
		 ok.addActionListener(new OkButtonListener(this, dialog));
		 buttons.add(ok);
		 buttons.setBorder(BorderFactory.createEmptyBorder( 16, 16, 16, 16));
		 
		 final Container pane = dialog.getContentPane();
		 // Tabs take the centre and grow with the dialog; the button row keeps its preferred
		 // height at the bottom.
		 pane.add(tabs, BorderLayout.CENTER);
		 pane.add(buttons, BorderLayout.SOUTH);

		 // Closing with the window's close box disposes the dialog, unlike the OK button, which
		 // only hides it.
		 dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		 // pack lays out the components first; the setSize call that follows then replaces the
		 // packed size with a fixed 700 by 600.
		 dialog.pack();
		 dialog.setSize(new Dimension(700, 600));
		 final AppContext appContext = AppContext.getInstance();
		 // Called before setVisible because, the dialog being modal, nothing after setVisible runs
		 // until the dialog closes.
		 appContext.getUi().showError(dialog, this.frame);
		 // Blocks here until the dialog is hidden or disposed.
		 dialog.setVisible(true);
	}
 
	/**
	 * Wraps the component in a vertically scrolling pane.
	 */
	private final static JComponent wrapInScrollPane(JComponent component) {
		// A vertical BoxLayout panel holds the component, and that panel, not the component
		// itself, becomes the scroll pane's view.
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));			
		panel.add(component);

		// The vertical bar appears only when the content is taller than the viewport; a horizontal
		// bar never appears, so wider content cannot be reached by scrolling.
		return new JScrollPane(panel, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}
	
	/**
	 * Adds one tab to the given pane for each analysis stage in the session's list, in list order,
	 * titled with the stage title and showing its description; an empty list leaves the pane
	 * without tabs.
	 */
	private final static void addAnalysisTabs(JTabbedPane analysesTabs) {
		final AppContext context = AppContext.getInstance();
		// A raw list: every element is cast to Stage, so any other element type makes this throw
		// ClassCastException.
		final List reports = context.getSession().getAnalysisList();
		final int size = reports.size();
		for(int i = 0; i < size; i++) {
			final Stage report = (Stage) reports.get(i);
			// These text areas go straight into the tabs without the scroll-pane wrapper used for
			// the top-level tabs.
			final JTextArea textArea = SwingHelpers.createTextArea();
			// Each tab shows the stage's description under its title; duplicate titles produce
			// duplicate tab names.
			textArea.append(report.getDescription());
			// The tooltip repeats the title after a fixed prefix.
			analysesTabs.addTab(report.getTitle(), null, textArea, "Description of the analysis: " + report.getTitle());
		}
	}
	
	/**
	 * @param frame The frame to set.
	 */
	final void setFrame(JFrame frame) {
		// Takes effect only for dialogs created by later show calls; an open dialog keeps the
		// owner it was built with.
		this.frame = frame;
	}
}
