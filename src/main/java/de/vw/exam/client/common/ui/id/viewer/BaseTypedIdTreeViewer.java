/*
 * Lets subclasses name link ranges per cell through getTypedIdRegions, then draws and hit-tests
 * those ranges itself. EraseItem stops the native foreground of cells with links, PaintItem
 * redraws their image and text one character at a time with links coloured and underlined, and
 * MouseUp maps a left click to a character and its segment. Cells without segments are drawn
 * natively. A click on a link goes to elementClicked, which by default opens the model browser and
 * selects the element.
 */
package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.client.common.ui.browser.ModelBrowserView;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.Collection;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;

/**
 * A tree whose cells may show parts of their text as links to model elements. A click on a link
 * calls {@link #elementClicked(ModelElementTO)}. Its elements are told apart by identity: an
 * observable list as input keeps its node in the content provider while its contents change.
 */
public class BaseTypedIdTreeViewer extends TreeViewer {

	public BaseTypedIdTreeViewer(Composite parent, int style) {
		super(parent, style);
		// Uses the same identity comparer as the table viewer, so equal but distinct elements stay
		// separate nodes.
		setComparer(BaseTypedIdTableViewer.IDENTITY);
		getTree().addListener(SWT.EraseItem, e -> {
			// Clearing the foreground bit stops the tree drawing the cell's text, so paintLinks
			// can draw it without doubling; cells without links keep native painting.
			if (getSegments((TreeItem) e.item, e.index) != null) {
				e.detail &= ~SWT.FOREGROUND;
			}
		});
		getTree().addListener(SWT.PaintItem, this::paintLinks);
		getTree().addListener(SWT.MouseUp, this::clickLink);
	}

	/**
	 * The linked parts of the cell's text, or null for none.
	 */
	protected Collection<TextSegment> getTypedIdRegions(ITypedIdItem item, int columnIdx) {
		return null;
	}

	/**
	 * Shows the clicked element in the model browser.
	 */
	protected void elementClicked(ModelElementTO element) {
		IViewPart view = RCPTools.showView(ModelBrowserView.ID);
		if (view instanceof ModelBrowserView) {
			((ModelBrowserView) view).select(element);
		}
	}

	/**
	 * The children of the element as the viewer's comparator and filters show them.
	 */
	@Override
	public Object[] getSortedChildren(Object parentElementOrTreePath) {
		// Overridden so the method is public; the result is the superclass's.
		return super.getSortedChildren(parentElementOrTreePath);
	}

	private Collection<TextSegment> getSegments(TreeItem item, int column) {
		// Subclasses receive the row's data through the ITypedIdItem lambda, read from the item
		// when they ask for it.
		Collection<TextSegment> segments = getTypedIdRegions(() -> item.getData(), column);
		// An empty collection is treated like null, so both painting and clicking skip such a
		// cell.
		return segments == null || segments.isEmpty() ? null : segments;
	}

	private void paintLinks(Event e) {
		TreeItem item = (TreeItem) e.item;
		Collection<TextSegment> segments = getSegments(item, e.index);
		if (segments == null) {
			return;
		}
		GC gc = e.gc;
		// With the foreground suppressed, the native pass draws no image either, so it is drawn
		// here at its usual bounds.
		Image image = item.getImage(e.index);
		if (image != null) {
			Rectangle ib = item.getImageBounds(e.index);
			gc.drawImage(image, ib.x, ib.y);
		}
		String text = item.getText(e.index);
		Rectangle tb = item.getTextBounds(e.index);
		// Centres the font's line height in the text bounds; for example, a height of 20 and a
		// font height of 14 give y = tb.y + 3.
		int y = tb.y + (tb.height - gc.getFontMetrics().getHeight()) / 2;
		Color normal = gc.getForeground();
		Color link = getTree().getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND);
		int x = tb.x;
		for (int i = 0; i < text.length(); i++) {
			TextSegment segment = segmentAt(segments, i);
			// Each character is measured alone, and clickLink measures the same way, so a hit
			// lands on the character drawn there.
			String c = text.substring(i, i + 1);
			int width = gc.textExtent(c).x;
			gc.setForeground(segment != null ? link : normal);
			gc.drawText(c, x, y, true);
			if (segment != null) {
				// The underline sits on the last pixel row of the line and spans the width of each
				// linked character.
				gc.drawLine(x, y + gc.getFontMetrics().getHeight() - 1, x + width, y + gc.getFontMetrics().getHeight() - 1);
			}
			x += width;
		}
		// Restores the original colour so later painting with this GC is not left in link colour.
		gc.setForeground(normal);
	}

	private void clickLink(Event e) {
		Point p = new Point(e.x, e.y);
		TreeItem item = getTree().getItem(p);
		// Only button 1 counts, and a click outside any item does nothing.
		if (item == null || e.button != 1) {
			return;
		}
		// A tree without columns reports 0 columns but still shows column 0, hence at least one
		// pass.
		for (int column = 0; column < Math.max(1, getTree().getColumnCount()); column++) {
			Rectangle tb = item.getTextBounds(column);
			Collection<TextSegment> segments = getSegments(item, column);
			if (segments == null || !tb.contains(p)) {
				continue;
			}
			// A GC created on the tree measures with the tree's font; it is disposed in finally
			// even when a link handler returns or throws.
			GC gc = new GC(getTree());
			try {
				String text = item.getText(column);
				int x = tb.x;
				for (int i = 0; i < text.length(); i++) {
					x += gc.textExtent(text.substring(i, i + 1)).x;
					// Example: characters 8 pixels wide starting at tb.x 100; a click at x 115
					// passes after the second character (x reaches 116), giving index 1. A click
					// right of the text ends the loop without a hit, and the next column is tried.
					if (p.x < x) {
						TextSegment segment = segmentAt(segments, i);
						if (segment != null && segment.getData() instanceof ModelElementTO) {
							elementClicked((ModelElementTO) segment.getData());
						}
						// Any click inside the text returns after its character, whether or not
						// that character belongs to a link.
						return;
					}
				}
			} finally {
				gc.dispose();
			}
		}
	}

	/**
	 * Returns the first segment that contains the position, or null; where segments overlap, the
	 * first in iteration order wins.
	 */
	private static TextSegment segmentAt(Collection<TextSegment> segments, int position) {
		for (TextSegment segment : segments) {
			if (segment.contains(position)) {
				return segment;
			}
		}
		return null;
	}
}
