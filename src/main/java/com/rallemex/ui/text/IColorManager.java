package com.rallemex.ui.text;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Hands out one shared color per RGB; the manager owns the colors.
 */
public interface IColorManager
{
	Color getColor(RGB rgb);
}
