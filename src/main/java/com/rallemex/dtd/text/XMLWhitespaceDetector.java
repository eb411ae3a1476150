package com.rallemex.dtd.text;

import org.eclipse.jface.text.rules.IWhitespaceDetector;

public class XMLWhitespaceDetector implements IWhitespaceDetector
{
	public boolean isWhitespace(char c)
	{
		// XML's white space: space, tab, carriage return and line feed only.
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}
}
