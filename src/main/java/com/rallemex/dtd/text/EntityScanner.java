/*
 * Colours the inside of an entity partition: the leading keyword and closing '>' as tags, quoted
 * values as attribute values, whitespace separately, and everything else in the default colour.
 * The scanner remembers where its range starts so that its nested rule can tell the partition
 * start from later positions, which requires being given whole partitions.
 */
package com.rallemex.dtd.text;

import com.rallemex.ui.text.ConfigurableScanner;
import com.rallemex.ui.text.IColorManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

public class EntityScanner extends ConfigurableScanner
{
	/**
	 * Preference keys whose tokens createRules looks up with getToken.
	 */
	private static String[] fgTokenProperties = { "xml_default", "xml_tags", "xml_attr_value" };
    
	public EntityScanner(IColorManager manager, IPreferenceStore store)
	{
		super(manager, store);
		initialize();
	}

	protected List createRules()
	{
		List rules = new ArrayList();
		
		rules.add(new WhitespaceRule(new XMLWhitespaceDetector()));
		rules.add(new EntityRule(getToken("xml_tags")));
		rules.add(new MultiLineRule("\"", "\"", getToken("xml_attr_value")));
		rules.add(new MultiLineRule("'", "'", getToken("xml_attr_value")));
		
		setDefaultReturnToken(getToken("xml_default"));
		return rules;
	}
	
	protected String[] getTokenProperties()
	{
		return fgTokenProperties;
	}
	
	private int fRangeStart;
	
	public void setRange(final IDocument document, final int offset, final int length)
	{
		// Recorded before the inherited setRange, which moves fOffset to the same value.
		fRangeStart = offset;
		super.setRange(document, offset, length);
	}
	
	/* matches the leading "<!ENTITY" and the closing '>' of an entity partition */
	private final class EntityRule implements IRule
    {
		private IToken token;
		
		public EntityRule(IToken token) { this.token = token; }
        
        public IToken evaluate(ICharacterScanner scanner)
		{
			// At the range start, with at least eight characters left, the keyword length is
			// skipped without checking the characters, relying on entity partitions opening with
			// "<!ENTITY". Only the last character of the range can be the closing '>'.
			if (fOffset == fRangeStart && fRangeEnd - fOffset >= "<!ENTITY".length())			
			{
				for (int i = 0; i < "<!ENTITY".length(); i++) scanner.read();
				return token;
			}
			else if (fOffset == fRangeEnd - 1)
				if (scanner.read() == '>')
					return token;
				else
					scanner.unread();
			return Token.UNDEFINED;
		}
    }
}
