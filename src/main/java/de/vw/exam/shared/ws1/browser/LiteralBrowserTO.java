package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * An enum literal as the model browser shows it.
 */
public class LiteralBrowserTO extends ModelElementTO implements BrowserElementTO {
}
