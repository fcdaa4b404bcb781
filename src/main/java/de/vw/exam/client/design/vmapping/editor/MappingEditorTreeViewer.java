/*
 * Tree viewer of the variable mapping editor that marks typed-ID link regions in two columns and
 * routes clicks on them. Column 0 marks the name of a mapping class or mapping attribute when it
 * is a placeholder name, and column 1 marks the row's shortname. The base viewer uses these
 * regions for highlighting. Clicking a shortname opens it in the model browser, while other
 * elements get the base behaviour.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTreeViewer;
import de.vw.exam.client.common.ui.id.viewer.ITypedIdItem;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.client.utilities.util.util.Util;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.PlaceholderNameTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;

/**
 * <code>TreeViewer</code> displaying the content of the variable mapping editor.
 *
 *
 */
public class MappingEditorTreeViewer extends BaseTypedIdTreeViewer {

  /**
   * Constructor.
   *
   * @param parent Parent SWT-Control
   * @param style Style bitmask
   */
  public MappingEditorTreeViewer(final Composite parent, final int style) {
    super(parent, style);
  }

  /** {@inheritDoc} */
  @Override
  protected void elementClicked(final ModelElementTO entity) {
    // Shortnames are shown in the non-restricted modeler browser view; every other element falls
    // back to the base class handling.
    if (entity instanceof ShortnameTO) {
      BrowserTools.showInBrowser("perspective.modeler.nonRestricted",
          "view.modeler.modelbrowser.nonRestricted", entity);
    } else {
      super.elementClicked(entity);
    }
  }

  // TypedID highlighting
  /** {@inheritDoc} */
  @Override
  protected Collection<TextSegment> getTypedIdRegions(final ITypedIdItem item, final int columnIdx) {
    if (item == null) {
      return null;
    }

    // Column indexes are fixed: 0 is the name column and 1 the shortname column, and every other
    // column gets no regions.
    if (columnIdx == 0) {
      return getTypedIdRegionsForAttributeName(item);
    } else if (columnIdx == 1) {
      return getTypedIdRegionsForShortname(item);
    } else {
      return null;
    }
  }

  /** Returns TypedIdRegions for attribute names */
  private static Collection<TextSegment> getTypedIdRegionsForAttributeName(final ITypedIdItem item) {
    final Object entity = item.getEntityFromData();
    if (entity == null) {
      return null;
    }

    NameTO name = null;
    if (entity instanceof VMMappingClassTO) {
      name = ((VMMappingClassTO) entity).getMappingClass().getName();
    } else if (entity instanceof VMMappingTO) {
      name = ((VMMappingTO) entity).getReferredAttribute().getName();
    }

    // Only placeholder names carry typed-ID segments. Plain names get no regions, and neither do
    // rows that are not a class or a mapping, because their name stays null and fails instanceof.
    if (!(name instanceof PlaceholderNameTO)) {
      return null;
    }

    // Segments are computed from offset 0 of the name's display text.
    return TypedIdUtil.convertDisplayTextToSegments(name, 0);
  }

  /** Returns TypedIdRegions for shortname */
  private static Collection<TextSegment> getTypedIdRegionsForShortname(final ITypedIdItem item) {
    final Object entity = item.getEntityFromData();
    if (entity == null) {
      return null;
    }

    if (entity instanceof VMMappingTO) {
      final VMMappingTO mapping = (VMMappingTO) entity;

      ShortnameTO sn = mapping.getShortnameRef();
      // An explicit reference wins. The mapping's default shortname is used only when there is
      // neither a reference nor a typed shortname name, so a typed name without a reference gets
      // no link.
      if (sn == null && Util.isEmpty(mapping.getShortnameName())) {
        // no name or resolved reference set, try to find default shortname
        sn = mapping.getDefaultShortname();
      }

      if (sn != null) {
        // The shortname is turned into an element link, and its display text is converted into
        // segments starting at offset 0.
        final ExpandedReferencingStringTO snLink = TypedIdUtil.createElementLink(sn);
        return TypedIdUtil.convertDisplayTextToSegments(snLink, 0);
      }
    }

    return null;
  }
}
