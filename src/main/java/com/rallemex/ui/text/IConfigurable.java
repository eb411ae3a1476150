package com.rallemex.ui.text;

import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Something colored from preferences that follows their changes.
 */
public interface IConfigurable
{
	boolean affectsTextPresentation(PropertyChangeEvent event);

	void changeConfiguration(PropertyChangeEvent event);
}
