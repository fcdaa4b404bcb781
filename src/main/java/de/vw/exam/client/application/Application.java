package de.vw.exam.client.application;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * The client's start: opens the workbench in the modeler perspective.
 */
public class Application implements IApplication {

	/**
	 * The perspective the workbench opens with.
	 */
	public static final String PERSPECTIVE_ID = "perspective.modeler.nonRestricted"; //$NON-NLS-1$

	@Override
	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	@Override
	public void stop() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		display.syncExec(() -> {
			if (!display.isDisposed()) {
				workbench.close();
			}
		});
	}

	/**
	 * Opens every window in the modeler perspective with the menu bar of
	 * {@link ApplicationActionBarAdvisor}.
	 */
	static class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

		@Override
		public void initialize(IWorkbenchConfigurer configurer) {
			// Editors and views of the last session come back on the next start.
			configurer.setSaveAndRestore(true);
		}

		@Override
		public String getInitialWindowPerspectiveId() {
			return PERSPECTIVE_ID;
		}

		@Override
		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			return new WorkbenchWindowAdvisor(configurer) {
				@Override
				public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer abConfigurer) {
					return new ApplicationActionBarAdvisor(abConfigurer);
				}

				@Override
				public void preWindowOpen() {
					getWindowConfigurer().setShowCoolBar(false);
					getWindowConfigurer().setShowStatusLine(true);
					getWindowConfigurer().setShowProgressIndicator(true);
					getWindowConfigurer().setTitle("EXAM Modeler"); //$NON-NLS-1$
				}
			};
		}
	}
}
