/*
 * Caches one DTD model per resolved path, built from the buffer that the shared buffer manager
 * returns for it. Each cached model gets a listener that resets it when its buffer changes and
 * evicts it when the buffer closes, so the next request rebuilds it. Lookups by reference plus
 * document path try a locale-specific resolution first.
 */
package com.rallemex.dtd.model;

import com.rallemex.buffer.BufferChangedEvent;
import com.rallemex.buffer.BufferManager;
import com.rallemex.buffer.IBuffer;
import com.rallemex.buffer.IBufferListener;
import com.rallemex.xml.DTD;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.IPath;

/**
 * Entity manager
 *
 */
public class EntityManager {
	private static BufferManager gBufferManager = BufferManager.getDefault();
	
	private static EntityManager manager;
	
	public static EntityManager getDefault() {
		if(manager == null) manager = new EntityManager();
		return manager;
	}
	
	private Map dtds = new HashMap();
	
	/**
	 * Returns null when the buffer manager has no buffer for the path; such misses are not cached,
	 * so a later call tries again.
	 */
	public DTD getDTD(IPath path) {
		DTD dtd = (DTD)dtds.get(path);
		if(dtd == null) {
			IBuffer buffer = gBufferManager.getBuffer(path);
			if(buffer != null) {
				dtd = new DTD(buffer);
				buffer.addBufferListener(new State(dtd, path));
				dtds.put(path, dtd);
			}
		}
		return dtd;
	}
	
	public DTD getDTD(IPath path, IPath documentPath) {
		Locale locale = Locale.getDefault();
		if(locale != null) {
			// Builds the locale tag as language or language_country, e.g. "en_US", or "fr" when
			// there is no country; an empty language leaves the tag empty and skips the localized
			// lookup.
			StringBuffer loc = new StringBuffer(locale.getLanguage());
			if(loc.length() > 0) {
				String country = locale.getCountry();
				if(country != null && country.length() > 0) {
					loc.append('_').append(country);
				}
			}
			if(loc.length() > 0) {
				Map env = new HashMap();
				env.put("locale", loc.toString());
				IPath localizedPath = gBufferManager.resolve(path, documentPath, env);
				// Compares by reference, so a resolver that returns the same path object skips the
				// localized attempt.
				if(localizedPath != null && localizedPath != path) {
					DTD dtd = getDTD(localizedPath);
					if(dtd != null) return dtd;
				}
			}
		}
		IPath entityPath = gBufferManager.resolve(path, documentPath, null);
		return entityPath != null ? getDTD(entityPath) : null;
	}
	
	private class State implements IBufferListener {
		private DTD dtd;
		private IPath path;
		
		public State(DTD dtd, IPath path) {
			this.dtd = dtd;
			this.path = path;
		}
		
		public void bufferAboutToBeChanged(BufferChangedEvent event) {
		}

		public void bufferChanged(BufferChangedEvent event) {
			if(dtd != null) dtd.reset(false);
		}

		/**
		 * Reset, eviction and nulling of both fields happen once; repeated close events then do
		 * nothing.
		 */
		public void bufferClosed(IBuffer buffer) {
			if(dtd != null) {
				dtd.reset(true);
				dtd = null;
			}
			if(path != null) {
				dtds.remove(path);
				path = null;
			}
		}
	}
}
