package com.rallemex.buffer;

import org.eclipse.jface.text.IDocument;

/**
 * The text of a file, shared by everyone who reads it.
 */
public interface IBuffer
{
	IDocument getDocument();

	void addBufferListener(IBufferListener listener);

	/**
	 * Tells the listeners and lets the buffer manager forget this buffer.
	 */
	void close();
}
