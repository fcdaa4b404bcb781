/*
 * Builds the menu bar of each workbench window in two steps. makeActions creates the standard
 * workbench actions once per window and registers them, and fillMenuBar then places them into the
 * File, Edit and Window menus. The fields carry the actions from the first step to the second, so
 * fillMenuBar relies on makeActions having run first, as the ActionBarAdvisor base class orders
 * them. GroupMarkers named MB_ADDITIONS leave places where plug-ins contribute further items.
 */
package de.vw.exam.client.application;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * File, Edit and Window menus of the client's workbench window.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	private IWorkbenchAction save;
	private IWorkbenchAction importWizard;
	private IWorkbenchAction exportWizard;
	private IWorkbenchAction exit;
	private IWorkbenchAction copy;
	private IWorkbenchAction find;
	private IWorkbenchAction preferences;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	@Override
	protected void makeActions(IWorkbenchWindow window) {
		save = create(ActionFactory.SAVE, window);
		importWizard = create(ActionFactory.IMPORT, window);
		exportWizard = create(ActionFactory.EXPORT, window);
		exit = create(ActionFactory.QUIT, window);
		copy = create(ActionFactory.COPY, window);
		find = create(ActionFactory.FIND, window);
		preferences = create(ActionFactory.PREFERENCES, window);
	}

	/**
	 * Creates the factory's action for the window and registers it for its key binding.
	 */
	private IWorkbenchAction create(ActionFactory factory, IWorkbenchWindow window) {
		IWorkbenchAction action = factory.create(window);
		// Registering lets the action's key binding work and has the advisor dispose the action
		// together with the window.
		register(action);
		return action;
	}

	@Override
	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager file = new MenuManager("&File", IWorkbenchActionConstants.M_FILE); //$NON-NLS-1$
		MenuManager newMenu = new MenuManager("&New", ActionFactory.NEW.getId()); //$NON-NLS-1$
		// The New submenu lists the new-wizard shortcuts of the active perspective, such as the
		// three that ModelerPerspective adds.
		newMenu.add(ContributionItemFactory.NEW_WIZARD_SHORTLIST.create(getActionBarConfigurer().getWindowConfigurer().getWindow()));
		file.add(newMenu);
		file.add(new Separator());
		file.add(save);
		file.add(new Separator());
		file.add(importWizard);
		file.add(exportWizard);
		// Items contributed to the File menu appear between Import/Export and Exit.
		file.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		file.add(new Separator());
		file.add(exit);

		MenuManager edit = new MenuManager("&Edit", IWorkbenchActionConstants.M_EDIT); //$NON-NLS-1$
		edit.add(copy);
		edit.add(find);
		edit.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));

		MenuManager window = new MenuManager("&Window", IWorkbenchActionConstants.M_WINDOW); //$NON-NLS-1$
		window.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		window.add(preferences);

		menuBar.add(file);
		menuBar.add(edit);
		// Top-level menus contributed by plug-ins land between Edit and Window.
		menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		menuBar.add(window);
	}
}
