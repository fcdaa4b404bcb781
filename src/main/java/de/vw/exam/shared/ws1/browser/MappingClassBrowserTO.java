package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.MappingClassTO;

/**
 * A mapping class as the model browser shows it.
 */
public class MappingClassBrowserTO extends MappingClassTO implements BrowserElementTO {
}
