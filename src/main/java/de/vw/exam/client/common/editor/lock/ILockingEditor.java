package de.vw.exam.client.common.editor.lock;

/**
 * An editor that writes its element only while it holds the element's lock on the server.
 */
public interface ILockingEditor {

	/**
	 * True while the editor holds the lock and may change its element.
	 */
	boolean isWritable();
}
