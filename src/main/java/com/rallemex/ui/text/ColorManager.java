/*
 * Caches one color per RGB, made on first request; dispose frees each color and empties the cache.
 */
package com.rallemex.ui.text;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class ColorManager implements IColorManager
{
	private final Map<RGB, Color> fColors = new HashMap<>();

	public synchronized Color getColor(RGB rgb)
	{
		return fColors.computeIfAbsent(rgb, Color::new);
	}

	public synchronized void dispose()
	{
		for (Color color : fColors.values())
			color.dispose();
		// Later requests then build new colors instead of returning disposed ones.
		fColors.clear();
	}
}
