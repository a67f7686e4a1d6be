/*
 * Checks that BrowserInfo turns a User-Agent string into company, name, version parts, OS and
 * yes/no answers, whether the string is passed in directly or read from a mocked servlet request's
 * "User-Agent" header. Before each test an appender is put on the logger "Main", and after the
 * test it is taken off again, so a test sees only what the library logged while it ran. That lets
 * tests assert silence, or particular DEBUG, INFO and ERROR lines. Several tests pin down the
 * order in which the company, version and OS rules are tried, because some tokens contain others.
 */
package com.obmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BrowserInfoTest {

	/**
	 * Agents shared by several tests, each chosen so its answers differ from the others on CSS,
	 * optgroup, Windows range or version parse.
	 */
	private static final String FIREFOX_XP =
		"Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.7.12) Gecko/20050915 Firefox/1.0.7";
	private static final String NETSCAPE4_98 = "Mozilla/4.7 [en] (Win98; I)";
	private static final String IE6_XP = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)";
	private static final String IE50_2K = "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT 5.0)";

	/**
	 * Fresh for every test, so contains() checks never see lines logged by an earlier test.
	 */
	private StringWriter m_Log;
	/**
	 * Kept so tearDown removes this exact appender; appenders left on the global logger would pile
	 * up across tests and keep writing to old writers.
	 */
	private WriterAppender m_Appender;

	/** Collects what the library logs on logger "Main", one "LEVEL - message" line each. */
	@Before
	public void setUp() {
		m_Log = new StringWriter();
		m_Appender = new WriterAppender(new SimpleLayout(), m_Log);
		// The logger is shared process-wide, so the appender only adds a sink and leaves any
		// existing configuration in place.
		Logger.getLogger("Main").addAppender(m_Appender);
	}

	@After
	public void tearDown() {
		// Without this, the next test's setUp would add a second appender to the same global
		// logger.
		Logger.getLogger("Main").removeAppender(m_Appender);
	}

	@Test
	public void describesBrowserFromUserAgentString() {
		BrowserInfo theInfo = new BrowserInfo(FIREFOX_XP);

		assertEquals("Mozilla Foundation", theInfo.getCompany());
		assertEquals("Firefox", theInfo.getName());
		assertEquals("1.0.7", theInfo.getVersion());
		assertEquals("1", theInfo.getMainVersion());
		// The main version is taken up to the first dot and the minor is everything after it:
		// "1.0.7" gives main "1" and minor "0.7".
		assertEquals("0.7", theInfo.getMinorVersion());
		assertEquals("Windows XP", theInfo.getOS());
		assertEquals(FIREFOX_XP, theInfo.getUserAgent());
		assertFalse(theInfo.isUnknown());
		// toString joins the OS, then " / ", then company, name and version.
		assertEquals("Windows XP / Mozilla Foundation Firefox 1.0.7", theInfo.toString());
	}

	@Test
	public void describesBrowserFromServletRequest() {
		HttpServletRequest theRequest = mock(HttpServletRequest.class);
		when(theRequest.getHeader("User-Agent")).thenReturn(IE6_XP);
		BrowserInfo theInfo = new BrowserInfo(theRequest);
		assertEquals(IE6_XP, theInfo.getUserAgent());
		// The company and name here join into one phrase, and the OS prefix still comes first.
		assertEquals("Windows XP / Microsoft Internet Explorer 6.0", theInfo.toString());

		// No User-Agent header: parsed as an empty agent, a known spider.
		theInfo = new BrowserInfo(mock(HttpServletRequest.class));
		// An unstubbed mock returns null for getHeader, so the stored agent stays null.
		assertNull(theInfo.getUserAgent());
		assertFalse(theInfo.isUnknown());
		assertEquals("Known Spider 0.0", theInfo.toString());
		// Even the null-header path must log nothing, not even the unknown-browser DEBUG line.
		assertEquals("", m_Log.toString());
	}

	@Test
	public void debugConstructorLogsParseSteps() {
		new BrowserInfo(FIREFOX_XP);
		// The one-argument constructor traces nothing.
		assertEquals("", m_Log.toString());

		// Passing true turns on INFO tracing of each parse step, including which slash the version
		// was read from.
		new BrowserInfo(FIREFOX_XP, true);
		String theLog = m_Log.toString();
		assertTrue(theLog, theLog.contains("INFO - m_VersionStr \"1.0.7\""));
		assertTrue(theLog, theLog.contains("INFO - 2. m_MainVersionStr \"1\""));
		assertTrue(theLog, theLog.contains("INFO - ** NORMAL: inLastSlash = true"));
	}

	@Test
	public void answersBrowserAndOSQuestions() {
		BrowserInfo theInfo = new BrowserInfo(IE6_XP);
		// The "OrLater" checks are ranges, while isWindows2K and isWindowsXP each match one
		// version, so XP passes both ranges but fails isWindows2K.
		assertTrue(theInfo.isWindowsIE6());
		assertFalse(theInfo.isWindowsIE5());
		assertTrue(theInfo.isWindows());
		assertTrue(theInfo.isWindowsXP());
		assertTrue(theInfo.isWindows2KOrLater());
		assertTrue(theInfo.isWindows98OrLater());
		assertFalse(theInfo.isWindows2K());

		theInfo = new BrowserInfo(IE50_2K);
		assertTrue(theInfo.isWindowsIE5());
		assertTrue(theInfo.isWindows2K());

		theInfo = new BrowserInfo(NETSCAPE4_98);
		assertTrue(theInfo.isOldNetscape());
		assertTrue(theInfo.isWindows98());
		// Win98 is inside the 98-or-later range but below the 2K range.
		assertFalse(theInfo.isWindows2KOrLater());

		theInfo = new BrowserInfo("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.7.12) Gecko/20050923");
		assertTrue(theInfo.isMozilla());
		// A Gecko agent without a Firefox token counts as Mozilla but not as Firefox.
		assertFalse(theInfo.isFirefox());
		assertTrue(theInfo.isLinux());

		assertTrue(new BrowserInfo(FIREFOX_XP).isFirefox());
		assertTrue(new BrowserInfo("Mozilla/4.0 (compatible; MSIE 5.23; Mac_PowerPC)").isMacOS());
		assertTrue(new BrowserInfo("Mozilla/4.5 (compatible; OmniWeb/4.1-v422; Mac_PowerPC)").isOmniWeb());
		assertTrue(new BrowserInfo("Googlebot/2.1 (+http://www.google.com/bot.html)").isGooglebot());
		assertTrue(new BrowserInfo("Mozilla/2.0 (compatible; Ask Jeeves/Teoma)").isJeeves());
		assertTrue(new BrowserInfo("Mozilla/4.76 [en] (X11; U; SunOS 5.8 sun4u)").isSolaris());
	}

	@Test
	public void answersCapabilityQuestions() {
		BrowserInfo theInfo = new BrowserInfo(FIREFOX_XP);
		assertTrue(theInfo.hasProperCSS());
		assertTrue(theInfo.supports_optgroup());

		theInfo = new BrowserInfo(NETSCAPE4_98);
		assertFalse(theInfo.hasProperCSS());
		assertFalse(theInfo.supports_optgroup());

		// IE 5.0 on Windows has proper CSS but no optgroup, IE 5.5 has both.
		theInfo = new BrowserInfo(IE50_2K);
		assertTrue(theInfo.hasProperCSS());
		// The optgroup threshold for Windows IE sits above 5.0, and 5.5 passes it.
		assertFalse(theInfo.supports_optgroup());
		assertTrue(new BrowserInfo("Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)").supports_optgroup());

		assertFalse(new BrowserInfo("Mozilla/4.0 (compatible; MSIE 3.02; Windows 95)").hasProperCSS());
		assertFalse(new BrowserInfo("iCab/2.9.8 (Macintosh; U; PPC)").hasProperCSS());
		assertFalse(new BrowserInfo("Opera/7.54 (Windows NT 5.1; U)").supports_optgroup());
	}

	@Test
	public void companyTestsRunInOrder() {
		// This agent also carries the MSIE token, so the AOL test must run before the IE test.
		assertEquals("AOL", new BrowserInfo("Mozilla/4.0 (compatible; MSIE 6.0; AOL 9.0; Windows NT 5.1)").getName());
		assertEquals("Internet Explorer", new BrowserInfo("Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1) Opera 7.54").getName());
		// Spiders from "jeeves" on are found before the generic mozilla test, Googlebot is not.
		assertEquals("Inktomi", new BrowserInfo("Mozilla/5.0 (compatible; Yahoo! Slurp)").getCompany());
		// The Googlebot test comes after the generic leading-token test, so this agent gets the
		// generic company.
		assertEquals("Netscape", new BrowserInfo("Mozilla/5.0 (compatible; Googlebot/2.1)").getCompany());
		// The known-spider list, whose terms are matched against the lowercased agent.
		assertEquals("Known Spider 0.0", new BrowserInfo("DSurf15a 01").toString());

		BrowserInfo theInfo = new BrowserInfo("SomeNewBrowser/2.5");
		// An unmatched agent still has its version read after the slash, giving "unknown 2.5", and
		// the DEBUG line shows the agent lowercased.
		assertTrue(theInfo.isUnknown());
		assertEquals("unknown 2.5", theInfo.toString());
		assertTrue(m_Log.toString().contains("DEBUG - Unknown browser... \"somenewbrowser/2.5\""));
	}

	@Test
	public void versionRules() {
		// The listed bots read the first slash, Safari the last one.
		assertEquals("1.0", new BrowserInfo("msnbot/1.0 (+http://search.msn.com/msnbot.htm)").getVersion());
		BrowserInfo theInfo = new BrowserInfo(
			"Mozilla/5.0 (Macintosh; U; PPC Mac OS X; en) AppleWebKit/412 (KHTML, like Gecko) Safari/412");
		// "412" has no dot, so the main version is the whole string and the minor version is
		// empty.
		assertEquals("412", theInfo.getVersion());
		assertEquals("412", theInfo.getMainVersion());
		assertEquals("", theInfo.getMinorVersion());
		// Gecko without Firefox reads "rv:", and a leading "pre" is cut from the main version.
		theInfo = new BrowserInfo("Mozilla/5.0 (X11; U; Linux i686; rv:pre1.8) Gecko/20041001");
		// The full version keeps "pre"; only the main version drops it: "pre1.8" gives main "1"
		// and minor "8".
		assertEquals("pre1.8", theInfo.getVersion());
		assertEquals("1", theInfo.getMainVersion());
		assertEquals("8", theInfo.getMinorVersion());
		// IE and AOL read after their token up to the ';'.
		assertEquals("9.0", new BrowserInfo("Mozilla/4.0 (compatible; MSIE 6.0; AOL 9.0; Windows NT 5.1)").getVersion());
	}

	@Test
	public void osChain() {
		// "darwin" holds "win", so the darwin test must come first.
		BrowserInfo theInfo = new BrowserInfo("curl/7.7.2 (powerpc-apple-darwin6.0) libcurl 7.7.2");
		// Only the darwin test keeps this agent from matching Windows through "win".
		assertEquals("Mac OS X", theInfo.getOS());
		assertTrue(theInfo.isMacOSX());
		assertFalse(theInfo.isWindows());

		theInfo = new BrowserInfo("Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.0)");
		// "Windows NT 6.0" is reported as "Windows NT 6"; it falls in both Windows ranges but is
		// not XP.
		assertEquals("Windows NT 6", theInfo.getOS());
		assertTrue(theInfo.isWindows2KOrLater());
		assertTrue(theInfo.isWindows98OrLater());
		assertFalse(theInfo.isWindowsXP());

		// Only IE 5.2 on PowerPC is Mac OS X.
		theInfo = new BrowserInfo("Mozilla/4.0 (compatible; MSIE 5.23; Mac_PowerPC)");
		// The version "5.23" counts as 5.2, so this agent is reported as Mac OS X.
		assertEquals("Mac OS X", theInfo.getOS());
		assertTrue(theInfo.isMacOSX());
		theInfo = new BrowserInfo("Mozilla/4.0 (compatible; MSIE 5.17; Mac_PowerPC)");
		// The version "5.17" fails the 5.2 check, so this agent falls back to "Mac OS PPC".
		assertEquals("Mac OS PPC", theInfo.getOS());
		assertFalse(theInfo.isMacOSX());
	}

	@Test
	public void parseFailureFallsBackToVersionFive() {
		// "x.y" cannot be parsed as a number, so an ERROR holding the lowercased agent is logged
		// and the version falls back to five.
		BrowserInfo theInfo = new BrowserInfo("Mozilla/x.y [en] (Win98; I)");
		assertTrue(m_Log.toString(),
			m_Log.toString().contains("ERROR - Exception: agent was \"mozilla/x.y [en] (win98; i)\""));
		assertEquals("Netscape", theInfo.getName());
		// After the fallback the agent is no longer old Netscape and gains optgroup support.
		assertFalse(theInfo.isOldNetscape());
		assertTrue(theInfo.supports_optgroup());
		// Parsing stops before the minor version is set; toString() still describes the browser.
		assertTrue(new BrowserInfo("Mozilla/4.0 (compatible; MSIE").toString().startsWith("Microsoft Internet Explorer"));
	}
}
