package de.vw.exam.shared.ws1.types;

/**
 * A name built from placeholders, each a reference to another model element.
 */
public class PlaceholderNameTO extends NameTO {
}
