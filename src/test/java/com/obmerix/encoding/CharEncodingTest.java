/*
 * Checks the three overloads of CharEncoding.getBestEncoding: BrowserInfo with a Locale, a request
 * with a Locale, and a Locale alone. A Japanese locale yields Shift_JIS in every overload.
 * Otherwise the NETSCAPE4 agent gets iso-8859-1, and newer browsers, or no browser at all, get
 * UTF-8.
 */
package com.obmerix.encoding;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.obmerix.BrowserInfo;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class CharEncodingTest {

	private static final String NETSCAPE4 = "Mozilla/4.7 [en] (Win98; I)";

	@Test
	public void bestEncodingFromBrowserInfo() {
		BrowserInfo theNetscape = new BrowserInfo(NETSCAPE4);
		assertEquals("Shift_JIS", CharEncoding.getBestEncoding(theNetscape, Locale.JAPANESE));
		assertEquals("iso-8859-1", CharEncoding.getBestEncoding(theNetscape, Locale.ENGLISH));
		// A null locale counts as non-Japanese and falls through to the browser rule.
		assertEquals("iso-8859-1", CharEncoding.getBestEncoding(theNetscape, null));
		assertEquals("UTF-8", CharEncoding.getBestEncoding(
			new BrowserInfo("Mozilla/5.0 (X11; U; Linux i686; rv:1.7.12) Gecko/20050923"), Locale.ENGLISH));
	}

	@Test
	public void bestEncodingFromRequest() {
		HttpServletRequest theRequest = mock(HttpServletRequest.class);
		when(theRequest.getHeader("User-Agent")).thenReturn(NETSCAPE4);
		assertEquals("iso-8859-1", CharEncoding.getBestEncoding(theRequest, Locale.GERMAN));

		when(theRequest.getHeader("User-Agent")).thenReturn("Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
		// A null locale with a modern agent gives UTF-8.
		assertEquals("UTF-8", CharEncoding.getBestEncoding(theRequest, null));

		// A Japanese locale answers without reading the request.
		HttpServletRequest theJapanese = mock(HttpServletRequest.class);
		assertEquals("Shift_JIS", CharEncoding.getBestEncoding(theJapanese, Locale.JAPAN));
		// Proves the locale is checked before the header is read; Locale.JAPAN matches just as
		// Locale.JAPANESE does.
		verifyNoInteractions(theJapanese);
	}

	@Test
	public void bestEncodingFromLocaleAlone() {
		assertEquals("Shift_JIS", CharEncoding.getBestEncoding(Locale.JAPAN));
		assertEquals("UTF-8", CharEncoding.getBestEncoding(Locale.ENGLISH));
		// The cast selects the Locale overload for null; null gives UTF-8.
		assertEquals("UTF-8", CharEncoding.getBestEncoding((Locale) null));
	}
}
