package com.rallemex.buffer;

import java.util.EventObject;

/**
 * A change of a buffer, which is its source.
 */
public class BufferChangedEvent extends EventObject
{
	public BufferChangedEvent(IBuffer buffer)
	{
		super(buffer);
	}
}
