/*
 * Holds per-language tools: one color manager, a factory for document partitioners, and one lazily
 * made hover viewer configuration. Subclasses supply the content types, the partition scanner and
 * the hover configuration, and setupDocumentPartitioner installs a new FastPartitioner under the
 * given partitioning name.
 */
package com.rallemex.ui.text;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.widgets.Display;

/**
 * What a language's editors and hover viewers share: the colors, the partitioner and the hover
 * configuration.
 */
public abstract class TextTools
{
	protected final IPreferenceStore fPreferenceStore;
	private final ColorManager fColorManager = new ColorManager();
	private SourceViewerConfiguration fHoverConfiguration;

	public TextTools(IPreferenceStore store, boolean autoDisposeOnDisplayDispose)
	{
		fPreferenceStore = store;
		// Disposal is tied to the current thread's display; with no display, or with the flag off,
		// the colors are not freed here.
		Display display = Display.getCurrent();
		if (autoDisposeOnDisplayDispose && display != null)
			display.disposeExec(fColorManager::dispose);
	}

	public IColorManager getColorManager()
	{
		return fColorManager;
	}

	public void setupDocumentPartitioner(IDocument document, String partitioning)
	{
		// The partitioner is registered on the document before connect, so it sits under the
		// partitioning name when it first reads the text.
		IDocumentPartitioner partitioner = new FastPartitioner(createPartitionScanner(partitioning), getLegalContentTypes());
		((IDocumentExtension3) document).setDocumentPartitioner(partitioning, partitioner);
		partitioner.connect(document);
	}

	public synchronized SourceViewerConfiguration getHoverSourceViewerConfiguration()
	{
		// Made once under the lock, so every caller shares one configuration.
		if (fHoverConfiguration == null)
			fHoverConfiguration = createHoverSourceViewerConfiguration();
		return fHoverConfiguration;
	}

	protected abstract String[] getLegalContentTypes();

	protected abstract IPartitionTokenScanner createPartitionScanner(String partitioning);

	protected abstract SourceViewerConfiguration createHoverSourceViewerConfiguration();
}
