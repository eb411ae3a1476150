package com.rallemex.buffer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;

/**
 * Keeps one open buffer per file path until it is closed.
 */
public class BufferManager
{
	private static final BufferManager fgDefault = new BufferManager();

	private final Map<IPath, Buffer> fBuffers = new HashMap<>();

	public static BufferManager getDefault()
	{
		return fgDefault;
	}

	/**
	 * The open buffer for the file, else a new one read from it; null when there is no such file.
	 */
	public synchronized IBuffer getBuffer(IPath path)
	{
		Buffer buffer = fBuffers.get(path);
		if (buffer == null)
		{
			try
			{
				buffer = new Buffer(path, new String(Files.readAllBytes(path.toFile().toPath()), StandardCharsets.UTF_8));
			}
			catch (IOException e)
			{
				return null;
			}
			fBuffers.put(path, buffer);
		}
		return buffer;
	}

	/**
	 * A relative path is taken from the document's folder. With an environment each ${name} is
	 * replaced by its value, and a path that names none of its variables comes back as the very
	 * same object.
	 */
	public IPath resolve(IPath path, IPath documentPath, Map<String, String> env)
	{
		if (env != null)
		{
			String text = path.toString();
			for (Map.Entry<String, String> variable : env.entrySet())
				text = text.replace("${" + variable.getKey() + "}", variable.getValue());
			if (text.equals(path.toString()))
				return path;
			path = new Path(text);
		}
		return path.isAbsolute() ? path : documentPath.removeLastSegments(1).append(path);
	}

	private class Buffer implements IBuffer, IDocumentListener
	{
		private final IPath fPath;
		private final IDocument fDocument;
		private final List<IBufferListener> fListeners = new CopyOnWriteArrayList<>();

		Buffer(IPath path, String text)
		{
			fPath = path;
			fDocument = new Document(text);
			fDocument.addDocumentListener(this);
		}

		public IDocument getDocument()
		{
			return fDocument;
		}

		public void addBufferListener(IBufferListener listener)
		{
			fListeners.add(listener);
		}

		public void documentAboutToBeChanged(DocumentEvent event)
		{
			BufferChangedEvent changed = new BufferChangedEvent(this);
			for (IBufferListener listener : fListeners)
				listener.bufferAboutToBeChanged(changed);
		}

		public void documentChanged(DocumentEvent event)
		{
			BufferChangedEvent changed = new BufferChangedEvent(this);
			for (IBufferListener listener : fListeners)
				listener.bufferChanged(changed);
		}

		public void close()
		{
			synchronized (BufferManager.this)
			{
				fBuffers.remove(fPath, this);
			}
			for (IBufferListener listener : fListeners)
				listener.bufferClosed(this);
		}
	}
}
