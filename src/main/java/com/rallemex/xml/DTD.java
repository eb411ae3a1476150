package com.rallemex.xml;

import com.rallemex.buffer.IBuffer;

/**
 * A DTD read from a buffer. Its declarations are read by callers outside this bundle.
 */
public class DTD
{
	private IBuffer fBuffer;

	public DTD(IBuffer buffer)
	{
		fBuffer = buffer;
	}

	/**
	 * Called when the buffer changes; once it is closed the buffer is let go.
	 */
	public void reset(boolean closed)
	{
		if (closed)
			fBuffer = null;
	}
}
