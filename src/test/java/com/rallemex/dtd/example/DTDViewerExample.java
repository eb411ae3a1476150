package com.rallemex.dtd.example;

import com.rallemex.dtd.text.DTDPartitions;
import com.rallemex.dtd.text.DTDSourceViewerConfiguration;
import com.rallemex.dtd.text.DTDTextTools;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Stands in for Eclipse's workbench: shows the .dtd file named on the command line in a source
 * viewer set up the way DTDEditor sets up its own.
 */
public class DTDViewerExample
{
	public static void main(String[] args) throws Exception
	{
		Path file = Paths.get(args[0]);
		IDocument document = new Document(Files.readString(file));

		// The XML colors, as a user's workspace holds them.
		PreferenceStore store = new PreferenceStore();
		store.setValue("xml_default", "0,0,0");
		store.setValue("xml_tags", "0,0,128");
		store.setValue("xml_attr_value", "42,0,255");
		store.setValue("xml_comments", "63,127,95");
		store.setValue("xml_proc_instr", "160,80,0");

		Display display = new Display();
		DTDTextTools textTools = new DTDTextTools(store);
		textTools.setupDocumentPartitioner(document, DTDPartitions.DTD_PARTITIONING);

		Shell shell = new Shell(display);
		shell.setText(file.getFileName().toString());
		shell.setLayout(new FillLayout());
		SourceViewer viewer = new SourceViewer(shell, null, SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.configure(new DTDSourceViewerConfiguration(store, textTools.getColorManager(), DTDPartitions.DTD_PARTITIONING));
		viewer.setDocument(document);
		shell.setSize(640, 400);
		shell.open();
		while (!shell.isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
		display.dispose();
	}
}
