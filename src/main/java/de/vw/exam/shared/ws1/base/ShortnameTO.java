package de.vw.exam.shared.ws1.base;

/**
 * A shortname, the name under which a mapped value is known.
 */
public class ShortnameTO extends ModelElementTO {
}
