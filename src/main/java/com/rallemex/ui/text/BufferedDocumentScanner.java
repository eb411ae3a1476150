package com.rallemex.ui.text;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.ICharacterScanner;

/**
 * Character scanner over a document range, read through a buffer so that each character is not a
 * separate document call.
 */
public class BufferedDocumentScanner implements ICharacterScanner
{
	private final char[] fBuffer;
	private IDocument fDocument;
	private int fRangeEnd;
	private int fOffset;
	private int fBufferOffset;
	private int fBufferLength;

	public BufferedDocumentScanner(int bufferSize)
	{
		fBuffer = new char[bufferSize];
	}

	public void setRange(IDocument document, int offset, int length)
	{
		fDocument = document;
		fOffset = offset;
		fRangeEnd = offset + length;
		fBufferLength = 0;
	}

	public int read()
	{
		// Past the end the offset still moves, so that each read is undone by one unread.
		if (fOffset >= fRangeEnd)
		{
			fOffset++;
			return EOF;
		}
		if (fOffset < fBufferOffset || fOffset >= fBufferOffset + fBufferLength)
			fill();
		return fBuffer[fOffset++ - fBufferOffset];
	}

	public void unread()
	{
		fOffset--;
	}

	/**
	 * Consumes the characters only when all of them come next.
	 */
	public boolean skipString(String string)
	{
		for (int i = 0; i < string.length(); i++)
			if (read() != string.charAt(i))
			{
				fOffset -= i + 1;
				return false;
			}
		return true;
	}

	public boolean skipChar(char ch)
	{
		if (read() == ch)
			return true;
		unread();
		return false;
	}

	public int getColumn()
	{
		try
		{
			return fOffset - fDocument.getLineInformationOfOffset(fOffset).getOffset();
		}
		catch (BadLocationException e)
		{
			return -1;
		}
	}

	public char[][] getLegalLineDelimiters()
	{
		String[] delimiters = fDocument.getLegalLineDelimiters();
		char[][] chars = new char[delimiters.length][];
		for (int i = 0; i < delimiters.length; i++)
			chars[i] = delimiters[i].toCharArray();
		return chars;
	}

	private void fill()
	{
		fBufferOffset = fOffset;
		fBufferLength = Math.min(fBuffer.length, fRangeEnd - fOffset);
		try
		{
			fDocument.get(fBufferOffset, fBufferLength).getChars(0, fBufferLength, fBuffer, 0);
		}
		catch (BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
