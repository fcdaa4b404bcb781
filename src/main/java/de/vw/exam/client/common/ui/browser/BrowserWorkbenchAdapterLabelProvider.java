package de.vw.exam.client.common.ui.browser;

import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Labels and icons of model elements, as their workbench adapters give them.
 */
public class BrowserWorkbenchAdapterLabelProvider extends WorkbenchLabelProvider {
}
