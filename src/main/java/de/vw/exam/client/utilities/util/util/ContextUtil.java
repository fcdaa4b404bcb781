/*
 * Activates a key binding context together with its ancestors by following the parent ids through
 * the context service.
 */
package de.vw.exam.client.utilities.util.util;

import org.eclipse.core.commands.contexts.Context;
import org.eclipse.ui.contexts.IContextService;

/**
 * Activates key binding contexts.
 */
public final class ContextUtil {

	private ContextUtil() {
	}

	/**
	 * Activates the context and every context it inherits from.
	 */
	public static void activateBranch(IContextService contextService, String contextId) {
		Context context = contextService.getContext(contextId);
		try {
			// getContext returns a handle even for unknown ids, so isDefined ends the walk; a
			// child whose parent base has no parent activates both, child first.
			while (context != null && context.isDefined()) {
				contextService.activateContext(context.getId());
				context = context.getParentId() == null ? null : contextService.getContext(context.getParentId());
			}
		} catch (org.eclipse.core.commands.common.NotDefinedException e) {
			// the branch ends at an undefined context
		}
	}
}
