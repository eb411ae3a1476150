/*
 * Supplies the DTD partition scanner and content types to the shared text tools base, plus a
 * colouring configuration for hover viewers.
 */
package com.rallemex.dtd.text;

import com.rallemex.ui.text.TextTools;
import com.rallemex.xml.internal.XMLPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

public class DTDTextTools extends TextTools
{
	/**
	 * Default text is not listed, since the partition scanner marks it with a token that carries
	 * no content type.
	 */
	private static final String[] LEGAL_CONTENT_TYPES = {
		DTDPartitions.DTD_ENTITY,
		DTDPartitions.DTD_COMMENT,
		DTDPartitions.DTD_PI
	};
	
	public DTDTextTools(IPreferenceStore store)
	{
		super(store, true);
	}
		
	protected String[] getLegalContentTypes()
	{
		return LEGAL_CONTENT_TYPES;
	}

	protected IPartitionTokenScanner createPartitionScanner(String partitioning)
	{
		// The partitioning name is ignored; every request gets a fresh scanner of the same kind.
		return new DTDPartitionScanner();
	}
	
	protected SourceViewerConfiguration createHoverSourceViewerConfiguration()
	{
		// Uses the XML plugin's combined store, not the store given to the constructor.
		return new DTDSimpleSourceViewerConfiguration(XMLPlugin.getDefault().getCombinedPreferenceStore(), getColorManager());
	}
}
