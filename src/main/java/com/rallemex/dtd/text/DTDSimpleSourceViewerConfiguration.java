/*
 * Colours DTD text in the hover viewers that DTDTextTools creates, with no hovers of its own. It
 * reuses the content types of the full editor configuration and builds one scanner per type at
 * construction. Preference changes are forwarded to every scanner. It does not override the
 * document partitioning, so the reconciler uses the one the inherited configuration reports.
 */
package com.rallemex.dtd.text;

import com.rallemex.ui.text.ConfigurableScanner;
import com.rallemex.ui.text.IColorManager;
import com.rallemex.ui.text.IConfigurable;
import com.rallemex.ui.text.SingleTokenScanner;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

public class DTDSimpleSourceViewerConfiguration extends TextSourceViewerConfiguration implements IConfigurable
{
	/**
	 * Slot i of fScanners colours TYPES[i], so initializeScanners must follow this order.
	 */
	private static final String[] TYPES = DTDSourceViewerConfiguration.TYPES;
	
	private IColorManager fColorManager;
	private ConfigurableScanner[] fScanners;
	
	public DTDSimpleSourceViewerConfiguration(IPreferenceStore store, IColorManager colorManager)
	{
		super(store);
		fColorManager = colorManager;
		initializeScanners();
	}
	
	public String[] getConfiguredContentTypes(ISourceViewer viewer)
	{
		return TYPES;
	}
			
	public IPresentationReconciler getPresentationReconciler(ISourceViewer viewer)
	{
		PresentationReconciler reconciler = new PresentationReconciler();
		reconciler.setDocumentPartitioning(getConfiguredDocumentPartitioning(viewer));
		
		// Every type, entities included, gets a default damager-repairer here, unlike the editor
		// configuration, which repairs entity partitions whole.
		for (int i = 0; i < fScanners.length; i++)
			if (fScanners[i] != null)
			{
				DefaultDamagerRepairer damager = new DefaultDamagerRepairer(fScanners[i]);
				reconciler.setDamager(damager, TYPES[i]);
				reconciler.setRepairer(damager, TYPES[i]);
			}

		return reconciler;
	}
	
	public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType)
	{
		return null;
	}
	
	public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType, int stateMask)
	{
		return null;
	}
	
	public boolean affectsTextPresentation(PropertyChangeEvent event)
	{
		// Reports true as soon as one scanner reacts to the changed property.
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
	 * Runs from the constructor after super(store), so the inherited fPreferenceStore is already
	 * set.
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
