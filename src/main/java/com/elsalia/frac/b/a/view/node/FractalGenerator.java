package com.elsalia.frac.b.a.view.node;

import java.util.ArrayList;
import java.util.List;

import com.elsalia.frac.core.AppContext;
import com.elsalia.frac.core.SourceFile;
import com.elsalia.frac.options.DisplaySettings;
import com.elsalia.frac.ui.diagram.model.Layout;
import com.elsalia.frac.ui.diagram.model.Node;
import com.elsalia.frac.core.Unit;
import com.elsalia.frac.ui.diagram.model.DiagramContext;

/**
 * A facility for constructing the nodes of a diagram and for supplying
 * the layout strategy with which they are arranged.
 */
public final class FractalGenerator implements Unit {

	/**
	 * The only instance of this class. Only one instance should
	 * be used throughout the system.
	 */
	private static final FractalGenerator instance = new FractalGenerator();

	/**
	 * A reference to the application context instance.
	 */
	private static final DiagramContext context = DiagramContext.getInstance();

	/**
	 * The first layout strategy.
	 */
	private static Layout firstLayout = null;

	/**
	 * The second layout strategy.
	 */
	private static Layout secondLayout = null;

	/**
	 * The third layout strategy.
	 */
	private static Layout thirdLayout = null;

	/**
	 * Private constructor, used to prevent instantiation and implement
	 * Singlton pattern.
	 */
	private FractalGenerator() {
		super();
	}

	/**
	 * Retrieves the only instance of this class.
	 * 
	 * @return the only instance of this class.
	 * 
	 */
	public static FractalGenerator getInstance() {
		// The instance is created in the static initialiser, so every call returns the same object
		// and no locking is needed.
		return instance;
	}

	/**
	 * Returns a list of this object and of the child objects of the
	 * presenters.
	 * 
	 * @return a list of this object and its child objects.
	 * 
	 */
	public List getChildren() {
		// The factory comes first, then the children of NoExternalElementPresenter, then those of
		// AllElementPresenter. A new list is built on each call.
		final List result = new ArrayList();
		result.add(this);
		// The presenters' lists are added as returned, so any duplicates between them are kept.
		result.addAll(NoExternalElementPresenter.getInstance().getChildren());
		result.addAll(AllElementPresenter.getInstance().getChildren());
		return result;
	}

	/**
	 * Either registers this factory with the context or creates and clears
	 * the layout strategies, depending on the command.
	 * 
	 * @param identifier
	 *            the command identifier for the command to be performed.
	 */
	public void setDepth(final int identifier) {
		// Command 2000 creates and clears the layout strategies, and command 1000 registers this
		// factory as the context's view. Any other identifier does nothing.
		switch (identifier) {
		case 2000:
			// All three strategies are assigned before any is cleared, so each of them is non-null
			// when clear is called.
			firstLayout = NarrowingGrid.getInstance();
			secondLayout = TrackLayout.getInstance();
			thirdLayout = CompactGrid.getInstance();
			// Each strategy is cleared every time command 2000 is handled, even if it was already
			// assigned by an earlier command.
			firstLayout.clear();
			secondLayout.clear();
			thirdLayout.clear();
			break;
		// Returns rather than breaks. Either way, nothing runs after the switch.
		case 1000:
			// BaseNodeBuilder reads this view in its command 2000 to set its shared factory.
			context.setView(this);
			return;
		default:
			break;
		}
	}

	/**
	 * Returns the layout strategy to use, based on the identifier held by
	 * the current colour configuration.
	 * 
	 * @return the layout strategy to use.
	 */
	public Layout layoutFor() {
				// The layout fields stay null until command 2000 has been handled, so a matching
				// identifier returns null before then.
				final DisplaySettings colours = context.getRenderer().getConfig();
				// The grid format is read on every call, so a configuration change takes effect on
				// the next call without a new command.
				final int identifier = colours.getGridFormat();
				// Every branch of the switch either assigns result or throws, so result is always
				// set by the time it is returned.
				Layout result;
				// Only 212 and 210 map to a layout. Any other value throws
				// IllegalArgumentException naming that value.
				switch (identifier) {		
					
					case 212:
						// Format 212 gives the track layout.
						result = secondLayout;
						break;

					case 210:
						// Format 210 gives the compact grid.
						result = thirdLayout;
						break;

					default:
						throw new IllegalArgumentException("Invalid identifier: " + identifier);
				}
			
		return result;
	}

	/**
	 * Builds an <code>ElementNode</code> instance, associating it with the
	 * specified data element. This method always returns a
	 * <code>ElementNode</code> instance.
	 * 
	 * @param host
	 *            the layout to which the object is to belong.
	 * @param file
	 *            the data element to be contained in the object.
	 * @param lineIndex
	 *            the index of the line to which the node contained by the
	 *            object is to belong.
	 * @param gridY
	 *            the grid row of the node contained by the object.
	 * @param rowGap
	 *            the row gap currently being employed by the grid.
	 * @param verticalGap
	 *            the column gap currently being employed by the grid.
	 * @param context
	 *            the application context in which the node is to be created.
	 * @param grid
	 *            the layout strategy (interior) to be employed by the node
	 *            instance.
	 * @return a <code>ElementNode</code> instance, associating it with the
	 *         specified file.
	 */
	public Node createNode(
			final Layout host, final SourceFile file, final int lineIndex,
			final int gridY, final int rowGap, final int verticalGap,
			final AppContext context, final Layout grid) {
		// A new node is built on every call. The arguments are passed on in the order received.
		return new ElementNode(host, file, lineIndex, gridY, rowGap, verticalGap,
				context, grid);
	}
  
	/**
	 * Builds a <code>TemporaryNode</code> instance, associating it with the
	 * specified data element. This method always returns a
	 * <code>TemporaryNode</code> instance.
	 * 
	 * @param host
	 *            the layout to which the object is to belong.
	 * @param file
	 *            the data element to be contained in the object.
	 * @param lineIndex
	 *            the index of the line to which the node contained by the
	 *            object is to belong.
	 * @param gridY
	 *            the grid row of the node contained by the object.
	 * @param rowGap
	 *            the row gap currently being employed by the grid.
	 * @param verticalGap
	 *            the column gap currently being employed by the grid.
	 * @param context
	 *            the application context in which the node is to be created.
	 * @param grid
	 *            the layout strategy (interior) to be employed by the node
	 *            instance.
	 * @return a <code>TemporaryNode</code> instance, associating it with the
	 *         specified file.
	 */
	public Node createTemporaryNode(
			final Layout host,
			final SourceFile file, final int lineIndex, final int gridY,
			final int rowGap, final int verticalGap, final AppContext context,
			final Layout grid) {
		// Same argument order as createNode; only the class of the node built differs.
		return new TemporaryNode(host, file, lineIndex, gridY, rowGap,
				verticalGap, context, grid);
	}

}
