/*
 * Edits DTD documents on top of the plain text editor, taking its text tools and colour manager
 * from the DTD plugin and its preferences from the XML plugin's combined store. It partitions text
 * with the DTD partitioning constant. Folding, the outline page and open-declaration stay
 * inactive.
 */
package com.rallemex.dtd.editors;

import com.rallemex.dtd.internal.DTDPlugin;
import com.rallemex.dtd.text.DTDPartitions;
import com.rallemex.dtd.text.DTDSourceViewerConfiguration;
import com.rallemex.ui.editors.PlainTextEditor;
import com.rallemex.ui.text.IFoldingSupport;
import com.rallemex.ui.text.TextTools;
import com.rallemex.xml.internal.XMLPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class DTDEditor extends PlainTextEditor 
{	
	public TextTools getTextTools()
	{
		return DTDPlugin.getDefault().getTextTools();
	}

	protected IFoldingSupport createFoldingSupport()
	{
		return null;
	}
	
	protected boolean isFoldingEnabled()
	{
		return false;
	}

	protected void openDeclaration(int documentOffset)
	{
		
	}
	
	protected String getDocumentPartitioning()
	{
		return DTDPartitions.DTD_PARTITIONING;
	}

	protected void initializeEditor()
	{
		// The same store is set on the editor and handed to the viewer configuration, so both
		// react to the same preference changes.
		IPreferenceStore store = XMLPlugin.getDefault().getCombinedPreferenceStore();
		setPreferenceStore(store);
		setSourceViewerConfiguration(createSourceViewerConfiguration(store));
	}

	protected SourceViewerConfiguration createSourceViewerConfiguration(IPreferenceStore store)
	{
		return new DTDSourceViewerConfiguration(store, getTextTools().getColorManager(), getDocumentPartitioning());
	}
		
	protected IContentOutlinePage createContentOutlinePage()
	{
		return null;
	}
}
