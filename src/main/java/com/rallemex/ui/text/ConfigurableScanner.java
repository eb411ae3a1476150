package com.rallemex.ui.text;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.RGB;

/**
 * Rule-based scanner whose tokens are colored from preference keys and follow their changes.
 */
public abstract class ConfigurableScanner extends RuleBasedScanner implements IConfigurable
{
	private final IColorManager fColorManager;
	private final IPreferenceStore fPreferenceStore;
	private final Map<String, Token> fTokens = new HashMap<>();

	/**
	 * Builds nothing: subclasses call initialize() once their own fields are set.
	 */
	public ConfigurableScanner(IColorManager manager, IPreferenceStore store)
	{
		fColorManager = manager;
		fPreferenceStore = store;
	}

	protected abstract String[] getTokenProperties();

	protected abstract List createRules();

	protected final void initialize()
	{
		for (String key : getTokenProperties())
			fTokens.put(key, new Token(createTextAttribute(key)));
		List rules = createRules();
		setRules((IRule[]) rules.toArray(new IRule[rules.size()]));
	}

	protected Token getToken(String key)
	{
		return fTokens.get(key);
	}

	public boolean affectsTextPresentation(PropertyChangeEvent event)
	{
		return fTokens.containsKey(event.getProperty());
	}

	public void changeConfiguration(PropertyChangeEvent event)
	{
		// The store already holds the new value, also when it was reset to its default.
		Token token = getToken(event.getProperty());
		if (token != null)
			token.setData(createTextAttribute(event.getProperty()));
	}

	private TextAttribute createTextAttribute(String key)
	{
		// Read as PreferenceConverter would, whose loading needs a display; a missing color is black.
		RGB rgb = StringConverter.asRGB(fPreferenceStore.getString(key), new RGB(0, 0, 0));
		return new TextAttribute(fColorManager.getColor(rgb));
	}
}
