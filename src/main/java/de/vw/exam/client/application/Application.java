/*
 * Starts the client: it connects to the model server when a setting names its address, then runs
 * the workbench on a new display until the workbench closes. A restart request from the workbench
 * maps to a restart exit code. The nested advisor turns on save-and-restore and opens windows in
 * the modeler perspective. Each window gets a window advisor that hides the cool bar, shows the
 * status line and progress indicator, sets the title and builds the menus through
 * ApplicationActionBarAdvisor. stop closes a running workbench on its display thread.
 */
package de.vw.exam.client.application;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.server.stub.ModelServerStub;

import java.io.IOException;
import java.net.URL;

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
import org.osgi.framework.FrameworkUtil;

/**
 * The client's start: opens the workbench in the modeler perspective.
 */
public class Application implements IApplication {

	/**
	 * The perspective the workbench opens with.
	 */
	public static final String PERSPECTIVE_ID = "perspective.modeler.nonRestricted"; //$NON-NLS-1$

	/**
	 * The setting that names the address of the model server's repository.
	 */
	public static final String SERVER_SETTING = "exam.server.model"; //$NON-NLS-1$

	@Override
	public Object start(IApplicationContext context) throws Exception {
		// Connecting before the workbench runs means ExamServerRepo already holds the server when
		// the first views and adapters ask for it; a failed connection is only logged, so the
		// workbench starts either way.
		connect();
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			// Any other return code, including a normal close, ends with EXIT_OK.
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			// The display is disposed however the workbench ended, including by an exception.
			display.dispose();
		}
	}

	/**
	 * Connects to the model server named by the setting; without it the client works unconnected.
	 */
	private void connect() {
		// The bundle context looks the key up among the framework properties and then the system
		// properties; null means it was not set, and the client then runs unconnected.
		String address = FrameworkUtil.getBundle(getClass()).getBundleContext().getProperty(SERVER_SETTING);
		if (address == null) {
			return;
		}
		try {
			// A malformed address throws MalformedURLException, which is an IOException, so it too
			// ends in the log instead of stopping the start.
			ExamServerRepo.INSTANCE.connect(new ModelServerStub(new URL(address)));
		} catch (IOException e) {
			Log.logger(this).error("Could not connect to the model server at " + address, e); //$NON-NLS-1$
		}
	}

	@Override
	public void stop() {
		// With no running workbench there is nothing to close, and getWorkbench would fail.
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// workbench.close must run on the UI thread; syncExec waits until it has run there, and
		// the disposed check skips a display that is already torn down.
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
			// The window and its views come back on the next start as they were left; editors do
			// not, as their inputs cannot be persisted.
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
