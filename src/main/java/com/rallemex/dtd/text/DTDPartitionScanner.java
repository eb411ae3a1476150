/*
 * Splits a DTD document into entity declarations, comments and processing instructions for the
 * document partitioner, leaving the rest as default text. A character-driven state machine reads
 * through a buffered document scanner, and each token starts where the previous one ended. When an
 * opening marker follows ordinary text, the text is returned first and the marker's length is
 * carried over as a prefix into the next token. setRange or setPartialRange must be called before
 * nextToken.
 */
package com.rallemex.dtd.text;

import com.rallemex.ui.text.BufferedDocumentScanner;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

public class DTDPartitionScanner implements IPartitionTokenScanner, DTDPartitions
{
    private static final int DTD = 0;
    private static final int ENTITY = 1;
    private static final int COMMENT = 2;
    private static final int PI = 3;
    private static final int STRING = 4;
    
	private static final int NONE = 0;

	/**
	 * Indexed by the state constants; there is no STRING entry, so that state is mapped to ENTITY
	 * before indexing, and the DTD entry carries no content type.
	 */
	private static final IToken[] Tokens = 
	{
		new Token(null),
		new Token(DTD_ENTITY),
		new Token(DTD_COMMENT),
		new Token(DTD_PI)
	};
	
	/**
	 * Last character read, used to spot two-character markers such as "<!", "--" and "?>"; consume
	 * resets it to NONE.
	 */
	private int fLast;
	private int fQuote;
	
	private int fState;
	private int fTokenOffset;
	private int fTokenLength;
	private int fPrefixLength;
	private final BufferedDocumentScanner fScanner = new BufferedDocumentScanner(1000);
	
	private static int getState(String type)
	{
		if (type == null)
			return DTD;
			
		if (DTD_ENTITY.equals(type))
			return ENTITY;
			
		if (DTD_COMMENT.equals(type))
			return COMMENT;
			
		if (DTD_PI.equals(type))
			return PI;
			
		return DTD;
	}

	public int getTokenOffset()
	{
		return fTokenOffset;
	}

	public int getTokenLength()
	{
		return fTokenLength;
	}

	public IToken nextToken()
	{
		// Characters already read for this token, such as a marker found while finishing the
		// previous one, start the new length.
		fTokenOffset += fTokenLength;
		fTokenLength  = fPrefixLength;
		
		while (true)
		{
			int ch;
			
			switch (ch = fScanner.read())
			{
			case -1: // end of input
				if (fTokenLength > 0) /* buffer has some content to be emitted */
				{
					// Text left at the end is emitted under its current state, so an unterminated
					// comment or entity still forms its own partition.
					int state = fState != STRING ? fState : ENTITY;
					return preFix(state, NONE, NONE, NONE);
				}
				else /* buffer is empty */
				{
					fLast = NONE;
					fPrefixLength = 0;
					return Token.EOF;
				}
				
			default:
				switch (fState)
				{
				case DTD:
					switch (ch)
					{
					case '!':
						if (fLast == '<') // <!
						{
							if (fScanner.skipString("--")) // <!--
							{
								fState = COMMENT;
								// Example: for "ab<!--" the '<' brought the length to 3, so "ab"
								// is returned with length 2, and the next token starts at '<' with
								// the four marker characters already counted.
								if (fTokenLength > 1) // emit preceding text, keep "<!--" as prefix
								{
									fTokenLength--;
									fPrefixLength = 4;
									return Tokens[DTD];
								}
								fTokenLength = 4;
								break;
							}
							if (fScanner.skipString("ENTITY")) // <!ENTITY
							{
								fState = ENTITY;
								if (fTokenLength > 1) // emit preceding text, keep "<!ENTITY" as prefix
								{
									fTokenLength--;
									fPrefixLength = 8;
									return Tokens[DTD];
								}
								fTokenLength = 8;
								break;
							}
						}
						consume();
						break;
		
					case '?':
						if (fLast == '<') // <?
						{
							fState = PI;
							if (fTokenLength > 1) // emit preceding text, keep "<?" as prefix
							{
								fTokenLength--;
								fPrefixLength = 2;
								return Tokens[DTD];
							}
							fTokenLength = 2;
							break;
						}
						consume();
						break;

					default:
						fTokenLength++;
						fLast = ch;
						break;
					}
					break;
					
				case ENTITY:
					switch (ch)
					{
					case '>':
						return postFix(ENTITY);
						
					case '\'':
					case '\"':
						fQuote = ch;
						fState = STRING;
						break;
					}
					consume();
					break;
					
				case COMMENT:
					if (ch == '-')
					{
						if (fLast == '-')
						{
							// Any "--" ends a comment; the following '>' is included only if
							// present.
							if (fScanner.skipChar('>'))
								fTokenLength++;
							return postFix(COMMENT);
						}
						else // one dash
						{
							fTokenLength++;
							fLast = ch;
						}
					}
					else // not a dash
						consume();
					break;
					
				case PI:
					if (ch == '>' && fLast == '?')
						return postFix(PI);
					fLast = ch;
					fTokenLength++;
					break;
					
				case STRING:
					// Only the quote character that opened the value ends it, so a ' inside "..."
					// does not.
					if (fQuote == ch)
						fState = ENTITY;
					consume();
					break;
				}
			}
		}
	}

	public void setRange(IDocument document, int offset, int length)
	{
		fLast = NONE;
		fState = DTD;
		fTokenLength = 0;
		fPrefixLength = 0;
		fTokenOffset = offset;
		fScanner.setRange(document, offset, length);
	}

	public void setPartialRange(IDocument document, int offset, int length, String contentType, int partitionOffset)
	{
		fLast = NONE;
		fTokenLength = 0;
		fTokenOffset = partitionOffset;
		// Resumes inside a partition: scanning starts at offset, but the token is measured from
		// the partition start, so the skipped characters count as prefix. A quoted value is
		// resumed in ENTITY state, since getState never yields STRING.
		fPrefixLength = offset - partitionOffset;
		fState = partitionOffset == offset ? DTD : getState(contentType);
		fScanner.setRange(document, offset, length);
	}

	private final IToken postFix(int state)
	{
		fLast = NONE;
		fState = DTD;
		// Counts the closing character just read.
		fTokenLength++;
		fPrefixLength = NONE;
		return Tokens[state];
	}
	private final IToken preFix(int retstate, int state, int last, int prefix)
	{
		fLast = last;
		fState = state;
		fPrefixLength = prefix;
		return Tokens[retstate];
	}
	
	private final void consume()
	{
		fTokenLength++;
		fLast = NONE;
	}
}
