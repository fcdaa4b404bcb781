/*
 * First page of the variable mapping wizard, extending the name, package and description page with
 * a category picker. When its controls are built, it fetches from the server the element with a
 * fixed UUID, whose tree holds the category enum literals, and roots the selection dialog there.
 * If the fetch fails, the error is logged and the picker's buttons are disabled, while the rest of
 * the page stays usable. getCategory turns the chosen literal into its display text, which the
 * wizard stores as the category string.
 */
package de.vw.exam.client.design.vmapping.wizard;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.controls.SelectElementWizControls;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.wizards.page.NamePackageDescriptionWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.LiteralBrowserTO;

import java.rmi.RemoteException;
import java.util.EnumSet;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Wizard page to choose a name and container for the new variable mapping.
 */
public class NewVariableMappingWizardPage
	extends NamePackageDescriptionWizardPage {
	
	/**
	 * Category picker built in createCategoryPart; getCategory reads the selection from it, so it
	 * must not be called before the controls exist.
	 */
	private SelectElementWizControls<LiteralBrowserTO> selElementWizControls;
	
	/**
	 * Constructor for NewVariableMappingWizardPage
	 * 
	 * @param pageName pageName
	 * @param selection selection
	 */
	public NewVariableMappingWizardPage(String pageName, IStructuredSelection selection) {
		super(pageName, selection);
	}
	
	@Override
	protected void createPackagePart(Composite parent) {
		super.createPackagePart(parent);
		// The category controls are placed directly after the package controls.
		createCategoryPart(parent);
	}
	
	/**
	 * Create the controls to select the category.
	 * 
	 * @param parent parent composite.
	 */
	private void createCategoryPart(Composite parent) {
		BrowserElementTO catEnum = null;
		
		// A failed fetch is only logged, not rethrown, so catEnum stays null and the controls are
		// still created.
		try {
			/* Get the enum literals of all possible Categories */
			catEnum = ExamServerRepo.INSTANCE.srv().modeler().findByUuid("4f58d222-0a68-40a5-8337-a0de34de1948");
		} catch (RemoteException | ExamException e) {
			Log.logger(this).error("Requesting available VariableMapping Categories failed.", e);
		}
		this.selElementWizControls = getSelElementWizControlsObj(catEnum);
		
		this.selElementWizControls.createControls(parent, getShell(), true, true);
		this.selElementWizControls.getSelectButton().setData("name", "selectCategory");
		
		// Without a root the dialog would have no input, so both select and clear are disabled and
		// no category can be chosen.
		if (catEnum == null) {
			this.selElementWizControls.getSelectButton().setEnabled(false);
			this.selElementWizControls.getClearButton().setEnabled(false);
		}
	}
	
	/**
	 * @param browserRoot the root of the category tree
	 * @return The {@link SelectElementWizControls} object
	 */
	private SelectElementWizControls<LiteralBrowserTO> getSelElementWizControlsObj(
	    final BrowserElementTO browserRoot) 
	{
		// Anonymous subclass limited to ENUM_LITERAL elements; it replaces only the dialog step so
		// the tree starts at browserRoot instead of a default root.
		return new SelectElementWizControls<LiteralBrowserTO>(EnumSet.of(ElementKind.ENUM_LITERAL), "Category", null) {
			@Override
			public LiteralBrowserTO getBrowserElementByDialog(Shell shell) {
				final String selectMessage =
				    new StringBuilder("Please select a ").append(labelText).append(".").toString();
				final ISelectionStatusValidator validator = createStatusValidator(selectMessage);
				// The dialog filter is the shown-type set derived from the picker's element kind.
				final Set<ElementKind> filter = ElementKindUtil.getShownTypesTO(elementKind);
				/* Create the Dialog where to chose from */
				final ElementTreeSelectionDialog browser =
				    DialogFactory.createElementTreeSelectionDialog(shell, validator, filter, false, null);
				browser.setInput(browserRoot);
				browser.setTitle(selectMessage);
				// Preselection prefers the current choice, then the initial value; if both are
				// null the dialog opens with nothing selected.
				if (elementCurrent != null) {
					browser.setInitialSelection(elementCurrent);
				} else {
					if (elementAtBegin != null) {
						browser.setInitialSelection(elementAtBegin);
					}
				}
				final int button = browser.open();
				// Cancelling the dialog, or a result that is not a browser element, returns null.
				if (button == Window.OK) {
					final Object result = browser.getFirstResult();
					if (result instanceof BrowserElementTO) {
						return (LiteralBrowserTO) result;
					} else {
						return null;
					}
				} else {
					return null;
				}
			}
		};
	}
	
	/**
	 * @return Returns the Category
	 */
	public String getCategory() {
		final LiteralBrowserTO categoryLiteral = this.selElementWizControls.getSelection();
		if (categoryLiteral != null) {
			// The category handed to the wizard is the display text of the literal's name, not the
			// literal itself.
			return categoryLiteral.getName().getDisplayText();
		}
		return null;
	}
	
}
