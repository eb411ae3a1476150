package com.rallemex.ui.text;

/**
 * Folding of an editor's text; editors without folding return none.
 */
public interface IFoldingSupport
{
}
