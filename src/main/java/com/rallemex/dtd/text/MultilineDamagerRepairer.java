/*
 * Damager-repairer that treats any edit as damaging its entire partition, so the scanner always
 * rescans from the partition start.
 */
package com.rallemex.dtd.text;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.ITokenScanner;

public class MultilineDamagerRepairer extends DefaultDamagerRepairer
{
	public MultilineDamagerRepairer(ITokenScanner scanner)
	{
		super(scanner);
	}

	public IRegion getDamageRegion(ITypedRegion partition, DocumentEvent e, boolean documentPartitioningChanged)
	{
		return partition;
	}
	
	public void setDefaultTextAttribute(TextAttribute attribute)
	{
	    // Writes the inherited field directly, replacing the attribute used for tokens that carry
	    // none.
	    fDefaultTextAttribute = attribute;
	}
}
