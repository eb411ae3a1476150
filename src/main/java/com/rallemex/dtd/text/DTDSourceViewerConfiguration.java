/*
 * Configures the DTD editor's viewer with four content types and one scanner per type. A
 * presentation reconciler maps each type to its scanner over the given partitioning. The scanners
 * are built in the constructor from the store and colour manager, and property changes are
 * forwarded to all of them so colours follow preference edits.
 */
package com.rallemex.dtd.text;

import com.rallemex.ui.text.ConfigurableScanner;
import com.rallemex.ui.text.IColorManager;
import com.rallemex.ui.text.IConfigurable;
import com.rallemex.ui.text.SingleTokenScanner;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

public class DTDSourceViewerConfiguration extends TextSourceViewerConfiguration implements IConfigurable
{
	/**
	 * Order matters: each type's index is the index of its scanner in initializeScanners, and the
	 * hover configuration shares this array.
	 */
	static final String[] TYPES = new String[] {IDocument.DEFAULT_CONTENT_TYPE, DTDPartitions.DTD_ENTITY,
        DTDPartitions.DTD_COMMENT, DTDPartitions.DTD_PI};
	
	private IColorManager fColorManager;
	private ConfigurableScanner[] fScanners;
	private String fDocumentPartitioning;
	
	public DTDSourceViewerConfiguration(IPreferenceStore store, IColorManager colorManager, String partitioning)
	{
		super(store);
		fColorManager = colorManager;
		fDocumentPartitioning = partitioning;
		initializeScanners();
	}
	
	public String getConfiguredDocumentPartitioning(ISourceViewer viewer)
	{
		// A null partitioning falls back to the inherited default.
		return fDocumentPartitioning != null ? fDocumentPartitioning :
			super.getConfiguredDocumentPartitioning(viewer);
	}

	public String[] getConfiguredContentTypes(ISourceViewer viewer)
	{
		return TYPES;
	}
			
	public IPresentationReconciler getPresentationReconciler(ISourceViewer viewer)
	{
		PresentationReconciler reconciler = new PresentationReconciler();
		reconciler.setDocumentPartitioning(getConfiguredDocumentPartitioning(viewer));
		
		// A null scanner slot leaves its type without damager or repairer, hence uncoloured.
		for (int i = 0; i < fScanners.length; i++)
			if (fScanners[i] != null)
			{
				// Entity partitions are damaged whole, since EntityScanner reads "<!ENTITY" at the
				// range start and a quoted value may span lines.
				DefaultDamagerRepairer damager = DTDPartitions.DTD_ENTITY.equals(TYPES[i]) ?
					new MultilineDamagerRepairer(fScanners[i]) : new DefaultDamagerRepairer(fScanners[i]);
				reconciler.setDamager(damager, TYPES[i]);
				reconciler.setRepairer(damager, TYPES[i]);
			}

		return reconciler;
	}
	
	public boolean affectsTextPresentation(PropertyChangeEvent event)
	{
		// Short-circuits at the first scanner that reports the property as relevant.
		for (int i = 0; i < fScanners.length; i++)
			if (fScanners[i] != null && fScanners[i].affectsTextPresentation(event))
				return true;
		return false;
	}

	public void changeConfiguration(PropertyChangeEvent event)
	{
		for (int i = 0; i < fScanners.length; i++)
			if (fScanners[i] != null)
				fScanners[i].changeConfiguration(event);
	}

	protected IColorManager getColorManager()
	{
		return fColorManager;
	}	
	
	/**
	 * Called from the constructor after super(store), so fPreferenceStore is set. The default,
	 * comment and PI types get single-token scanners keyed by preference names, while entities get
	 * the rule-based EntityScanner.
	 */
	private void initializeScanners()
	{		
	    IColorManager manager = getColorManager();
	    
	    fScanners = new ConfigurableScanner[TYPES.length];
	    
	    fScanners[0] = new SingleTokenScanner(manager, fPreferenceStore, "xml_default");
	    fScanners[1] = new EntityScanner(manager, fPreferenceStore);
	    fScanners[2] = new SingleTokenScanner(manager, fPreferenceStore, "xml_comments");  
	    fScanners[3] = new SingleTokenScanner(manager, fPreferenceStore, "xml_proc_instr");  
	}
}
