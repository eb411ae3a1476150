package com.rallemex.ui.editors;

import com.rallemex.ui.text.IConfigurable;
import com.rallemex.ui.text.IFoldingSupport;
import com.rallemex.ui.text.TextTools;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Text editor of one language: its text tools partition each input, and its configuration follows
 * color preference changes.
 */
public abstract class PlainTextEditor extends TextEditor
{
	public abstract TextTools getTextTools();

	protected abstract IFoldingSupport createFoldingSupport();

	protected abstract boolean isFoldingEnabled();

	protected abstract void openDeclaration(int documentOffset);

	protected abstract String getDocumentPartitioning();

	protected abstract SourceViewerConfiguration createSourceViewerConfiguration(IPreferenceStore store);

	protected abstract IContentOutlinePage createContentOutlinePage();

	protected void doSetInput(IEditorInput input) throws CoreException
	{
		super.doSetInput(input);
		IDocument document = getDocumentProvider().getDocument(input);
		// A document shared with another editor already has the partitioner.
		if (document != null && ((IDocumentExtension3) document).getDocumentPartitioner(getDocumentPartitioning()) == null)
		{
			getTextTools().setupDocumentPartitioner(document, getDocumentPartitioning());
			// The viewer may have colored the document before it was partitioned.
			ISourceViewer viewer = getSourceViewer();
			if (viewer != null)
				viewer.invalidateTextPresentation();
		}
	}

	protected boolean affectsTextPresentation(PropertyChangeEvent event)
	{
		IConfigurable configurable = getConfigurable();
		return configurable != null && configurable.affectsTextPresentation(event) || super.affectsTextPresentation(event);
	}

	protected void handlePreferenceStoreChanged(PropertyChangeEvent event)
	{
		// The configuration takes the change first, so the redraw that follows shows it; its
		// scanners ignore keys they don't color.
		IConfigurable configurable = getConfigurable();
		if (configurable != null)
			configurable.changeConfiguration(event);
		super.handlePreferenceStoreChanged(event);
	}

	public <T> T getAdapter(Class<T> required)
	{
		if (IContentOutlinePage.class.equals(required))
			return required.cast(createContentOutlinePage());
		return super.getAdapter(required);
	}

	private IConfigurable getConfigurable()
	{
		SourceViewerConfiguration configuration = getSourceViewerConfiguration();
		return configuration instanceof IConfigurable ? (IConfigurable) configuration : null;
	}
}
