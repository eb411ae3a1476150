/*
 * Tests DTD text support end to end: DTDTextTools partitions a sample DTD, EntityScanner splits an
 * entity declaration into colored tokens, and the viewer configuration's reconciler colors and
 * damages partitions. Each color key gets a distinct RGB so that key() can name a color's key
 * back. partitions() and present() render results as text joined by '|', so each check is one
 * string comparison.
 */
package com.rallemex.dtd.text;

import static org.junit.jupiter.api.Assertions.*;

import com.rallemex.ui.text.IColorManager;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.presentation.IPresentationDamager;
import org.eclipse.jface.text.presentation.IPresentationRepairer;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

class DTDTextTest
{
	/**
	 * Key order sets the red value each key gets in the constructor.
	 */
	private static final String[] KEYS = { "xml_default", "xml_tags", "xml_attr_value", "xml_comments", "xml_proc_instr" };
	/**
	 * A declaration, a comment, a PI, an entity whose quoted value spans a line and holds '>', and
	 * an unclosed trailing comment.
	 */
	private static final String DTD = "<!ELEMENT a (#PCDATA)>\n<!-- c -->\n<?pi x?>\n<!ENTITY e \"a\nb>c\">\n<!-- open";

	private final PreferenceStore fStore = new PreferenceStore();
	private final DTDTextTools fTools = new DTDTextTools(fStore);

	DTDTextTest()
	{
		// Key i gets RGB (i,0,0), for example xml_comments gets 3,0,0, so no two keys share a
		// color.
		for (int i = 0; i < KEYS.length; i++)
			fStore.setValue(KEYS[i], i + ",0,0");
	}

	@Test
	void partitionsDefaultEntityCommentAndPI() throws Exception
	{
		IDocument document = partitioned(DTD);
		// The entity stays one __xml_tag partition despite its newline and the quoted '>', the
		// unclosed comment still forms a comment partition, and each newline between declarations
		// is a default partition.
		assertEquals("__dftl_partition_content_type:<!ELEMENT a (#PCDATA)>\n|__xml_comment:<!-- c -->|__dftl_partition_content_type:\n"
			+ "|__xml_pi:<?pi x?>|__dftl_partition_content_type:\n|__xml_tag:<!ENTITY e \"a\nb>c\">|__dftl_partition_content_type:\n"
			+ "|__xml_comment:<!-- open|", partitions(document));

		// An edit inside the quoted value, on the entity's second line.
		document.replace(DTD.indexOf("b>c"), 0, "x");
		// The incrementally updated partitions must equal those of a fresh document holding the
		// edited text.
		assertEquals(partitions(partitioned(document.get())), partitions(document));
	}

	@Test
	void entityScannerColorsTagsNameAndValue()
	{
		EntityScanner scanner = new EntityScanner(fTools.getColorManager(), fStore);
		IDocument document = new Document("<!ENTITY e \"a>b\">");
		scanner.setRange(document, 0, document.getLength());
		StringBuilder tokens = new StringBuilder();
		// Whitespace tokens are skipped; every other token is recorded as its text and the key of
		// its color.
		for (IToken token = scanner.nextToken(); !token.isEOF(); token = scanner.nextToken())
			if (!token.isWhitespace())
				tokens.append(document.get().substring(scanner.getTokenOffset(), scanner.getTokenOffset() + scanner.getTokenLength()))
					.append('=').append(key(((TextAttribute) token.getData()).getForeground().getRGB())).append('|');
		// The '>' inside the quotes belongs to the value, not to the closing tag.
		assertEquals("<!ENTITY=xml_tags|e=xml_default|\"a>b\"=xml_attr_value|>=xml_tags|", tokens.toString());
	}

	@Test
	void configurationColorsEachTypeAndFollowsPreferences() throws Exception
	{
		DTDSourceViewerConfiguration configuration = new DTDSourceViewerConfiguration(fStore, fTools.getColorManager(), DTDPartitions.DTD_PARTITIONING);
		// One content type per partition kind, default first.
		assertArrayEquals(new String[] { IDocument.DEFAULT_CONTENT_TYPE, DTDPartitions.DTD_ENTITY, DTDPartitions.DTD_COMMENT, DTDPartitions.DTD_PI },
			configuration.getConfiguredContentTypes(null));
		String colored = "<!ELEMENT a (#PCDATA)>\n=xml_default|<!-- c -->=xml_comments|\n=xml_default|<?pi x?>=xml_proc_instr|\n=xml_default|"
			+ "<!ENTITY=xml_tags|e=xml_default|\"a\nb>c\"=xml_attr_value|>=xml_tags|\n=xml_default|<!-- open=xml_comments|";
		// Each partition is colored by its type's key, while inside the entity the scanner splits
		// the tags, the name and the value.
		assertEquals(colored, present(configuration));

		// The store is updated before the event, which changeConfiguration relies on; key() then
		// maps 9,9,9 to xml_tags, so the unchanged expected text proves the tags were recolored.
		fStore.setValue("xml_tags", "9,9,9");
		PropertyChangeEvent event = new PropertyChangeEvent(fStore, "xml_tags", "1,0,0", "9,9,9");
		assertTrue(configuration.affectsTextPresentation(event));
		configuration.changeConfiguration(event);
		assertEquals(colored, present(configuration));
		// A key that no scanner colors does not affect the presentation.
		assertFalse(configuration.affectsTextPresentation(new PropertyChangeEvent(fStore, "tabWidth", "4", "8")));
	}

	@Test
	void entityEditDamagesTheWholePartition() throws Exception
	{
		// An edit on the entity's second line is recolored from "<!ENTITY", where EntityScanner starts.
		IDocument document = partitioned(DTD);
		PresentationReconciler reconciler = (PresentationReconciler) new DTDSourceViewerConfiguration(fStore, fTools.getColorManager(), DTDPartitions.DTD_PARTITIONING).getPresentationReconciler(null);
		IPresentationDamager damager = reconciler.getDamager(DTDPartitions.DTD_ENTITY);
		damager.setDocument(document);
		ITypedRegion partition = TextUtilities.getPartition(document, DTDPartitions.DTD_PARTITIONING, DTD.indexOf("b>c"), false);
		// Equal regions mean recoloring restarts at the partition's first character.
		assertEquals(partition, damager.getDamageRegion(partition, new DocumentEvent(document, DTD.indexOf("b>c"), 0, "x"), false));
	}

	private IDocument partitioned(String text)
	{
		IDocument document = new Document(text);
		fTools.setupDocumentPartitioner(document, DTDPartitions.DTD_PARTITIONING);
		return document;
	}

	private static String partitions(IDocument document) throws Exception
	{
		StringBuilder result = new StringBuilder();
		// Lists each region as type:text in document order; false leaves out zero-length
		// partitions.
		for (ITypedRegion region : TextUtilities.computePartitioning(document, DTDPartitions.DTD_PARTITIONING, 0, document.getLength(), false))
			result.append(region.getType()).append(':').append(document.get(region.getOffset(), region.getLength())).append('|');
		return result.toString();
	}

	/**
	 * Colors the partitions the way the viewer's reconciler does, naming each color's key.
	 */
	private String present(DTDSourceViewerConfiguration configuration) throws Exception
	{
		PresentationReconciler reconciler = (PresentationReconciler) configuration.getPresentationReconciler(null);
		// Without the DTD partitioning, the reconciler would choose repairers by the document's
		// default partitioning.
		assertEquals(DTDPartitions.DTD_PARTITIONING, reconciler.getDocumentPartitioning());
		IDocument document = partitioned(DTD);
		TextPresentation presentation = new TextPresentation();
		// Each partition goes to the repairer of its type, all into one presentation.
		for (ITypedRegion region : TextUtilities.computePartitioning(document, DTDPartitions.DTD_PARTITIONING, 0, document.getLength(), false))
		{
			IPresentationRepairer repairer = reconciler.getRepairer(region.getType());
			repairer.setDocument(document);
			repairer.createPresentation(presentation, region);
		}
		StringBuilder result = new StringBuilder();
		for (var ranges = presentation.getAllStyleRangeIterator(); ranges.hasNext();)
		{
			StyleRange range = ranges.next();
			if (range.foreground != null)
				result.append(document.get(range.start, range.length)).append('=').append(key(range.foreground.getRGB())).append('|');
		}
		return result.toString();
	}

	private String key(RGB rgb)
	{
		// Matches the store's current values, so a color changed after setup still names its key;
		// an unknown color prints as its RGB.
		for (String key : KEYS)
			if (StringConverter.asRGB(fStore.getString(key)).equals(rgb))
				return key;
		return rgb.toString();
	}
}
