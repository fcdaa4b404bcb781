package de.vw.exam.shared.ws1.create;

/**
 * What the server needs to create a model element.
 */
public class CreateElementTO {
}
