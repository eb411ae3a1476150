/*
 * Keeps the running plugin in a static field that is set on construction and cleared on stop, so
 * getDefault returns null outside that span. Text tools are built lazily from the plugin's
 * preference store, and the getter is synchronized so concurrent first callers share one instance.
 */
package com.rallemex.dtd.internal;

import com.rallemex.dtd.text.DTDTextTools;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class DTDPlugin extends AbstractUIPlugin
{
	public final static String PLUGIN_ID = "com.rallemex.dtd";
	
	private static DTDPlugin plugin;
					
    public static DTDPlugin getDefault()
    {
	    return plugin;
    }
    
	public DTDPlugin()
	{
	    plugin = this;
	}

	public void stop(BundleContext context) throws Exception
	{
	    plugin = null;
		super.stop(context);
	}
		
	private DTDTextTools textTools;
	
	public synchronized DTDTextTools getTextTools()
	{
		if (textTools == null)
			textTools = new DTDTextTools(getPreferenceStore());
		return textTools;
	}	
}
