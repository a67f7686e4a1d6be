/*
 * Chooses a response character encoding: a Japanese locale gives Shift_JIS, an old Netscape
 * browser gives iso-8859-1, and anything else gives UTF-8. The locale test runs first and so wins
 * over the browser test; a null locale skips it.
 */
package com.obmerix.encoding;

import com.obmerix.BrowserInfo;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class CharEncoding
{
	public CharEncoding() 
	{
	}
		
	
	public static String getBestEncoding(BrowserInfo inInfo, Locale inLocale) {
		if (inLocale != null && inLocale.getLanguage().equals("ja")) {
			return "Shift_JIS";
		}
		else if (inInfo.isOldNetscape()) {
			// for netscape 4.x use ISO-8859-1 instead of UTF-8
			return "iso-8859-1";
		}
		else {
			return "UTF-8";
		}
	}
	
	public static String getBestEncoding(HttpServletRequest inRequest, Locale inLocale)
	{
		if (inLocale != null && inLocale.getLanguage().equals("ja")) {
			return "Shift_JIS";
		}
		else {
			// A new BrowserInfo is parsed from the request's User-Agent on every call.
			BrowserInfo theInfo = new BrowserInfo(inRequest);
			if (theInfo.isOldNetscape()) {
				/*  for netscape 4.x use ISO-8859-1 instead of UTF-8 */
				return "iso-8859-1";
			}
			else {
				return "UTF-8";
			}
		}
	}
	
	/**
	 * With no browser data, only the locale decides.
	 */
	public static String getBestEncoding(Locale inLocale) {
		if (inLocale != null && inLocale.getLanguage().equals("ja")) {
			return "Shift_JIS";
		}
		else {
			return "UTF-8";
		}
	}

}
