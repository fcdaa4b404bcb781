package de.vw.exam.shared.ws1.anyeditor;

/**
 * The object an editor context is loaded for.
 */
public interface RefContextResidentTO {
}
