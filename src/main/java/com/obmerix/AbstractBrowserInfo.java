/*
 * Parses a browser's User-Agent string into company, name, version and OS fields, which the
 * getters and toString expose. Each constructor stores the raw string and a lowercased copy in
 * m_Agent (empty when absent), then calls the subclass's getInformation to fill the other fields.
 */
package com.obmerix;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

abstract public class AbstractBrowserInfo {


	protected String m_OriginalAgentStr;
	protected String m_Agent;
	protected String m_Company;
	protected String m_BrowserName;
	protected String m_VersionStr;
	protected String m_MainVersionStr;
	protected String m_MinorVersionStr;
	protected String m_OS;

	protected int m_MainVersionNumber;
	protected boolean m_Unknown;
	protected boolean m_Debug;

	protected static final String UNKNOWN_STRING = "unknown";

	protected abstract void getInformation();

	public AbstractBrowserInfo(HttpServletRequest inRequest) {
		_init();
		m_Debug = false;

		m_OriginalAgentStr = inRequest.getHeader("User-Agent");
		// A missing header becomes an empty string, so subclasses can match on m_Agent without a
		// null check.
		m_Agent = (m_OriginalAgentStr == null) ? "" : m_OriginalAgentStr.toLowerCase();

		try {
			// getInformation runs inside this constructor, before the subclass's field
			// initializers, so a subclass field declared with a value will overwrite whatever
			// getInformation set.
			getInformation();
		} catch (Exception err) {
			m_Logger.error( "Exception: agent was \"" +
							m_Agent + "\"" );
			m_MainVersionNumber = 5;
		}
	}

	public AbstractBrowserInfo(String inUserAgentStr) {
		this(inUserAgentStr, false);
	}

	public AbstractBrowserInfo(String inUserAgentStr, boolean inDebug) {
		_init();
		m_Debug = inDebug;
		m_OriginalAgentStr = inUserAgentStr;
		m_Agent = (inUserAgentStr == null) ? "" : inUserAgentStr.toLowerCase();

		try {
			getInformation();
		} catch (Exception err) {
			// Any parsing failure keeps the fields set so far and falls back to main version 5.
			m_Logger.error( "Exception: agent was \"" +
							m_Agent + "\"" );
			m_MainVersionNumber = 5;
		}
	}

	private void _init() {
		m_Logger = Logger.getLogger("Main");
		m_Unknown = false;
	}

	public String getVersion() { return m_VersionStr; }
	public String getMainVersion() { return m_MainVersionStr; }
	public String getMinorVersion() { return m_MinorVersionStr; }
	public String getCompany() { return m_Company; }
	public String getName() { return m_BrowserName; }
	public String getOS() { return m_OS; }
	public String getUserAgent() { return m_OriginalAgentStr; }

	public boolean isUnknown() { return m_Unknown; }

	public abstract boolean hasProperCSS();
	public abstract boolean supports_optgroup();

	public String toString() {
		StringBuffer b = new StringBuffer(100);

		if( m_OS != null && m_OS != UNKNOWN_STRING && m_OS.length() > 0 )
			b.append(m_OS + " / ");

		// For example, OS "Windows", company "Mozilla", name "Firefox", main "3" and minor "6"
		// give "Windows / Mozilla Firefox 3.6"; when company equals name it is printed once.
		if( m_Company != null && m_BrowserName != null && m_Company.equals(m_BrowserName) )
			b.append(m_Company);
		else
			b.append(m_Company + " " + m_BrowserName);

		b.append(" " + m_MainVersionStr);

		if (m_MinorVersionStr != null && m_MinorVersionStr.length() >= 1)
			b.append("." + m_MinorVersionStr);

		return b.toString();
	}

	protected Logger m_Logger;
}
