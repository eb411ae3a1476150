/*
 * Checks EntityManager's DTD cache against real files in a temporary folder: one DTD per path,
 * relative names taken from the document's folder, a fresh DTD after the buffer closes, and
 * ${locale} tried first with the default locale.
 */
package com.rallemex.dtd.model;

import static org.junit.jupiter.api.Assertions.*;

import com.rallemex.buffer.BufferManager;
import com.rallemex.buffer.IBuffer;
import com.rallemex.xml.DTD;

import java.nio.file.Files;
import java.util.Locale;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EntityManagerTest
{
	private final EntityManager fManager = EntityManager.getDefault();

	@TempDir
	java.nio.file.Path fDir;

	private IPath path(String name)
	{
		return new Path(fDir.resolve(name).toString());
	}

	@Test
	void cachesOneDTDPerPathUntilItsBufferCloses() throws Exception
	{
		// A missing file gives null and is not remembered: once the file is written, the same path
		// finds it.
		assertNull(fManager.getDTD(path("a.dtd")));
		Files.writeString(fDir.resolve("a.dtd"), "<!ELEMENT a EMPTY>");
		DTD dtd = fManager.getDTD(path("a.dtd"));
		assertNotNull(dtd);
		assertSame(dtd, fManager.getDTD(path("a.dtd")));
		assertSame(dtd, fManager.getDTD(new Path("a.dtd"), path("doc.xml")));

		IBuffer buffer = BufferManager.getDefault().getBuffer(path("a.dtd"));
		// Closing drops the buffer from BufferManager, so the buffer and the DTD are both read
		// anew.
		buffer.close();
		assertNotSame(buffer, BufferManager.getDefault().getBuffer(path("a.dtd")));
		DTD reread = fManager.getDTD(path("a.dtd"));
		assertNotNull(reread);
		assertNotSame(dtd, reread);
	}

	@Test
	void takesTheLocaleVariantElseThePlainPath() throws Exception
	{
		Locale locale = Locale.getDefault();
		// Fixed to US so ${locale} expands to en_US; the old locale is restored in finally.
		Locale.setDefault(Locale.US);
		try
		{
			Files.writeString(fDir.resolve("b_en_US.dtd"), "");
			Files.writeString(fDir.resolve("c_${locale}.dtd"), "");
			assertSame(fManager.getDTD(path("b_en_US.dtd")), fManager.getDTD(new Path("b_${locale}.dtd"), path("doc.xml")));
			// No c_en_US.dtd exists, so the literal c_${locale}.dtd is used.
			assertSame(fManager.getDTD(path("c_${locale}.dtd")), fManager.getDTD(new Path("c_${locale}.dtd"), path("doc.xml")));
		}
		finally
		{
			Locale.setDefault(locale);
		}
	}
}
