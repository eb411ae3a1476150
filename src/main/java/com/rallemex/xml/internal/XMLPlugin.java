package com.rallemex.xml.internal;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.texteditor.ChainedPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The XML preferences, with the default colors of XML text. This bundle's activator is DTDPlugin,
 * so this is made on first use rather than by the platform.
 */
public class XMLPlugin
{
	public final static String PLUGIN_ID = "com.rallemex.xml";

	private static XMLPlugin plugin;

	private final IPreferenceStore fPreferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
	private IPreferenceStore fCombinedPreferenceStore;

	public static synchronized XMLPlugin getDefault()
	{
		if (plugin == null)
			plugin = new XMLPlugin();
		return plugin;
	}

	private XMLPlugin()
	{
		PreferenceConverter.setDefault(fPreferenceStore, "xml_default", new RGB(0, 0, 0));
		PreferenceConverter.setDefault(fPreferenceStore, "xml_tags", new RGB(0, 0, 128));
		PreferenceConverter.setDefault(fPreferenceStore, "xml_attr_value", new RGB(42, 0, 255));
		PreferenceConverter.setDefault(fPreferenceStore, "xml_comments", new RGB(63, 95, 191));
		PreferenceConverter.setDefault(fPreferenceStore, "xml_proc_instr", new RGB(128, 128, 128));
	}

	/**
	 * The XML store first, then the text editors' store for what XML does not set.
	 */
	public synchronized IPreferenceStore getCombinedPreferenceStore()
	{
		if (fCombinedPreferenceStore == null)
			fCombinedPreferenceStore = new ChainedPreferenceStore(new IPreferenceStore[] { fPreferenceStore, EditorsUI.getPreferenceStore() });
		return fCombinedPreferenceStore;
	}
}
