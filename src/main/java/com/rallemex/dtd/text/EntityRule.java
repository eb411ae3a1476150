/*
 * Multi-line rule for "<!ENTITY" ... ">" whose start sequence is never reported as detected.
 */
package com.rallemex.dtd.text;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;

public class EntityRule extends MultiLineRule
{
	public EntityRule(IToken token)
    {
        super("<!ENTITY", ">", token);
    }
    
    /**
     * Always false, so the inherited evaluation rewinds and returns the undefined token.
     */
    protected boolean sequenceDetected(ICharacterScanner scanner, char[] sequence, boolean eofAllowed)
	{
		return false;
	}

}
