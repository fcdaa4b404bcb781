/*
 * Holds the current link segments and styles each one as an underlined link; a mouse up resolves
 * the click's text offset and shows every segment containing it in the model browser.
 * setDisplayText replaces the text and the segments together, so the segments always match the
 * shown text.
 */
package de.vw.exam.client.common.ui.id.text;

import de.vw.exam.client.application.Application;
import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.client.common.ui.browser.ModelBrowserView;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A text field of the Properties view whose parts that stand for model elements are links; a
 * click on one selects its element in the model browser.
 */
public class PropertyStyleTypedIdStyledText extends StyledText {

	private Collection<TextSegment> segments = List.of();

	public PropertyStyleTypedIdStyledText(Composite parent, int style) {
		super(parent, style);
		// Makes a FormToolkit that paints borders draw a text border around this control.
		setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);
		addListener(SWT.MouseUp, event -> {
			// The offset of the character under the pointer; segments hold offsets into the shown
			// text, because they were made with offset 0.
			int offset = getOffsetAtPoint(new Point(event.x, event.y));
			for (TextSegment segment : segments) {
				// Every segment containing the offset is shown in turn; each segment's data is
				// cast to BrowserElementTO.
				if (segment.contains(offset)) {
					BrowserTools.showInBrowser(Application.PERSPECTIVE_ID, ModelBrowserView.ID,
							(BrowserElementTO) segment.getData());
				}
			}
		});
	}

	/**
	 * Shows a plain text; null shows nothing.
	 */
	public void setDisplayText(String text) {
		// Plain text takes the same path as a referencing string, so the old segments are replaced
		// as well.
		setDisplayText(text == null ? null : new ExpandedReferencingStringTO(text));
	}

	/**
	 * Shows the text with its references as links; null shows nothing.
	 */
	public void setDisplayText(ExpandedReferencingStringTO text) {
		segments = text == null ? List.of() : TypedIdUtil.convertDisplayTextToSegments(text, 0);
		// setText drops the earlier style ranges, so only the new segments are styled below.
		setText(text == null || text.getDisplayText() == null ? "" : text.getDisplayText()); //$NON-NLS-1$
		for (TextSegment segment : segments) {
			StyleRange link = new StyleRange(segment.getOffset(), segment.getLength(),
					getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND), null);
			link.underline = true;
			link.underlineStyle = SWT.UNDERLINE_LINK;
			setStyleRange(link);
		}
	}
}
