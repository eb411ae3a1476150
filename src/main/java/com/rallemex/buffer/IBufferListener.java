/*
 * Told by a buffer before and after each document change, and when closed.
 */
package com.rallemex.buffer;

public interface IBufferListener
{
	void bufferAboutToBeChanged(BufferChangedEvent event);

	void bufferChanged(BufferChangedEvent event);

	void bufferClosed(IBuffer buffer);
}
