/*
 * Returns the whole scanned range as one token, colored by a single preference key, then EOF.
 */
package com.rallemex.ui.text;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * Colors the whole range as one token of a single preference key.
 */
public class SingleTokenScanner extends ConfigurableScanner
{
	private final String[] fProperties;

	public SingleTokenScanner(IColorManager manager, IPreferenceStore store, String key)
	{
		super(manager, store);
		// Set before initialize, which reads the key through getTokenProperties and createRules.
		fProperties = new String[] { key };
		initialize();
	}

	protected String[] getTokenProperties()
	{
		return fProperties;
	}

	protected List createRules()
	{
		setDefaultReturnToken(getToken(fProperties[0]));
		return new ArrayList();
	}

	public IToken nextToken()
	{
		fTokenOffset = fOffset;
		fColumn = UNDEFINED;
		if (fOffset >= fRangeEnd)
			return Token.EOF;
		// A range from 10 of length 5 yields one token at 10 of length 5; the next call sees 15
		// and returns EOF.
		fOffset = fRangeEnd;
		return fDefaultReturnToken;
	}
}
