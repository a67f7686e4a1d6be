package com.obmerix;

import javax.servlet.http.HttpServletRequest;

/**************************************************************************
 * Use this class if you want to know much information about the client's
 * browser.<br>
 * It extends <code>{@link AbstractBrowserInfo}</code>, so be sure to read
 * that javadoc too.
 **************************************************************************/
public class BrowserInfo extends AbstractBrowserInfo
{
    private boolean m_isIE;
    /**
     * Set only by setVersion, and only for IE.
     */
    private boolean m_isIE50;
    private boolean m_isIE60;
    private boolean m_isWindows;

    /**
     * setCompany clears all of these flags and then sets at most one.
     */
    private boolean m_isOpera;
    private boolean m_isOmniWeb;
    private boolean m_isNetscape;
    private boolean m_isAOL;
    private boolean m_isLynx;
    private boolean m_isAmaya;
    private boolean m_isSafari;
    private boolean m_isDefinitelyMozilla;
    private boolean m_isDefinitelyFirefox;
    private boolean m_isGooglebot;
    private boolean m_isJeeves;
    private boolean m_isWebClipping;
    private boolean m_isPerlLibWWW;
    private boolean m_isBobby;
    private boolean m_isChimera;
    private boolean m_isIsilo;
    private boolean m_isSlurp;
    private boolean m_isAlmaden;
    private boolean m_Gulperbot;
    private boolean m_IsOtherSpider;
    private boolean m_isWebcrawler;
    private boolean m_isSurveybot;
    private boolean m_isNPBot;
    private boolean m_isZyborg;
    private boolean m_isWDG;
    private boolean m_isICab;
    private boolean m_isCURL;
    private boolean m_isSteeler;
    private boolean m_isMsWebDAV;
    private boolean m_isKonqueror;
    private boolean m_isJava;
    private boolean m_isAlexa;
    private boolean m_isAllTheWeb;
    private boolean m_isMSNBot;
    private boolean m_isFrontier;
    private boolean m_isBlogSnow;

    /**
     * Set only by setOS, together with m_isWindows.
     */
    private boolean m_IsMacOS;
    private boolean m_IsMacOSX;
    private boolean m_IsLinux;
    private boolean m_IsSolaris;
    private boolean m_IsWin98;
    private boolean m_IsWin98OrLater;
    private boolean m_IsWin2K;
    private boolean m_IsWin2KOrLater;
    private boolean m_IsWinXP;

    /**
     * Default constructor for usage with a HttpServletRequest object
     *
     * @param inRequest The HttpServletRequest obect
     */
    public BrowserInfo(HttpServletRequest inRequest)
    {
        super(inRequest);
    }

    /**
     * Default constructor for usage with a String object
     *
     * @param inUserAgentStr String object with the HTTP UserAgent String
     */
    public BrowserInfo(String inUserAgentStr)
    {
        super(inUserAgentStr);
    }

    /**
     * Custom constructor for advanced use
     *
     * @param inUserAgentStr String object with the HTTP UserAgent String
     * @param inDebug Some more log output coming from this object
     */
    public BrowserInfo(String inUserAgentStr, boolean inDebug)
    {
        super(inUserAgentStr, inDebug);
    }

    /**
     * Here all the browsers and operating system information will be extracted
     * from the HTTP UserAgent string
     */
    @Override
    protected void getInformation()
    {
        // setCompany runs first because setVersion picks its parsing rule from the browser flags
        // it sets. setOS runs last because its Mac IE check reads m_VersionStr.
        setCompany();
        setVersion();

        // The test is > 0, so a leading dot keeps the whole string as the main version. Example:
        // "1.7.12" gives main "1" and minor "7.12". The main part may still start with "pre",
        // which is cut before parseInt. An empty main part becomes 0, and any other main part must
        // parse as an int.
        int thePointPos = m_VersionStr.indexOf('.');
        if (thePointPos > 0) {
            // this string could be 6.0, so cut the 6 here
            m_MainVersionStr = m_VersionStr.substring(0,thePointPos);
            // take the part "0" and store into m_MinorVersionStr
            m_MinorVersionStr = m_VersionStr.substring(thePointPos + 1).trim();
        }
        else {
            // With no dot, e.g. "412", the whole string is the main version and the minor version
            // is empty.
            m_MainVersionStr = m_VersionStr;
            m_MinorVersionStr = "";
        }

        if (m_Debug == true) {
            m_Logger.info("m_Agent \"" + m_Agent + "\"");
            m_Logger.info("m_VersionStr \"" + m_VersionStr + "\"");
            m_Logger.info("1. m_MainVersionStr \"" + m_MainVersionStr + "\"");
            m_Logger.info("1. m_MinorVersionStr \"" + m_MinorVersionStr + "\"");
        }

        // remove "pre" of the main version if it starts with with
        if (m_MainVersionStr.startsWith("pre"))
            m_MainVersionStr = m_MainVersionStr.substring(3,m_MainVersionStr.length());

        // transfer possible main version string to a int value
        m_MainVersionNumber =
            (m_MainVersionStr.length() < 1) ? 0 : Integer.parseInt(m_MainVersionStr);

        if (m_Debug == true) {
            m_Logger.info("2. m_MainVersionStr \"" + m_MainVersionStr + "\"");
            m_Logger.info("2. m_MinorVersionStr \"" + m_MinorVersionStr + "\"");
        }

        // finally set the OS
        setOS();
    }

    /**
     * Detect the company that developed this browser
     */
    protected void setCompany()
    {
        // Every browser flag is cleared first, so that on a repeated run only the matching branch
        // leaves one set.
        m_isBlogSnow = false;
        m_isDefinitelyFirefox = false;
        m_isFrontier = false;
        m_isMSNBot = false;
        m_isAllTheWeb = false;
        m_isAlexa = false;
        m_isKonqueror = false;
        m_isMsWebDAV = false;
        m_isJava = false;
        m_isSteeler = false;
        m_isCURL = false;
        m_isICab = false;
        m_IsOtherSpider = false;
        m_isZyborg = false;
        m_isWDG = false;
        m_isNPBot = false;
        m_isWebcrawler = false;
        m_Gulperbot = false;
        m_isSurveybot = false;
        m_isAlmaden = false;
        m_isSlurp = false;
        m_isIsilo = false;
        m_isChimera = false;
        m_isSafari = false;
        m_isBobby = false;
        m_isPerlLibWWW = false;
        m_isWebClipping = false;
        m_isJeeves = false;
        m_isGooglebot = false;
        m_isAmaya = false;
        m_isLynx = false;
        m_isAOL = false;
        m_isIE = false;
        m_isDefinitelyMozilla = false;
        m_isNetscape = false;
        m_isOmniWeb = false;
        m_isOpera = false;

        // The first match wins, so the order of these tests decides the result. An agent holding
        // both "aol" and "msie" is AOL, and one holding "msie" and "opera" is IE. The spider tests
        // from "jeeves" to "blogsnowbot" come before the generic "mozilla" test, so those spiders
        // are found even in a Mozilla-style agent. Googlebot, MSNBot and every test after them
        // only match agents that contain neither "mozilla" nor "gecko".
        if (m_Agent.indexOf("aol") >= 0) {
            m_Company = "America Online";
            m_BrowserName = "AOL";
            m_isAOL = true;
        }
        else
        if (m_Agent.indexOf("msie") >= 0) {
            m_Company = "Microsoft";
            m_BrowserName = "Internet Explorer";
            m_isIE = true;
        }
        else
        if (m_Agent.indexOf("opera") >= 0) {
            m_Company = "Opera Software";
            m_BrowserName = "Opera";
            m_isOpera = true;
        }
        else
        if (m_Agent.indexOf("icab") >= 0) {
            m_Company = "iCab Company";
            m_BrowserName = "iCab";
            m_isICab = true;
        }
        else
        if (m_Agent.indexOf("omni") >= 0) {
            m_Company = "Omni";
            m_BrowserName = "OmniWeb";
            m_isOmniWeb = true;
        }
        else
        if (m_Agent.indexOf("konqueror") >= 0) {
            m_Company = "KDE.org";
            m_BrowserName = "Konqueror";
            m_isKonqueror = true;
        }
        else
        if (m_Agent.indexOf("safari") >= 0) {
            m_Company = "Apple";
            m_BrowserName = "Safari";
            m_isSafari = true;
        }
        else
        if (m_Agent.indexOf("chimera") >= 0) {
            m_Company = "MozDev";
            m_BrowserName = "Camino";
            m_isChimera = true;
        }
        else
        if (m_Agent.indexOf("firefox") >= 0 && m_Agent.indexOf("rv:") >= 0) {
            m_Company = "Mozilla Foundation";
            m_BrowserName = "Firefox";
            m_isDefinitelyFirefox = true;
        }
        else
        if (m_Agent.indexOf("gecko") >= 0 && m_Agent.indexOf("rv:") >= 0 &&
            m_Agent.indexOf("netscape") < 0) {
            // Reached only for agents with "gecko" and "rv:" but no "netscape" that did not match
            // Firefox. Gecko agents naming Netscape fall through to the Netscape branch below.
            m_Company = "Mozilla Foundation";
            m_BrowserName = "Mozilla";
            m_isDefinitelyMozilla = true;
        }

        // all the spiders (including some bots...)
        else
        if (m_Agent.indexOf("jeeves") >= 0) {
            m_Company = "Ask Jeeves";
            m_BrowserName = "Spider";
            m_isJeeves = true;
        }
        else
        if (m_Agent.indexOf("gulper web") >= 0) {
            m_Company = "???";
            m_BrowserName = "Gulperbot";
            m_Gulperbot = true;
        }
        else
        if (m_Agent.indexOf("slurp") >= 0) {
            m_Company = "Inktomi";
            m_BrowserName = "Slurp";
            m_isSlurp = true;
        }
        else
        if (m_Agent.indexOf("bobby") >= 0) {
            m_Company = "Watchfire";
            m_BrowserName = "Bobby";
            m_isBobby = true;
        }
        else
        if (m_Agent.indexOf("isilo") >= 0) {
            m_Company = "DC & Co";
            m_BrowserName = "Isilo";
            m_isIsilo = true;
        }
        else
        if (m_Agent.indexOf("zyborg") >= 0) {
            m_Company = "WiseNut/LookSmart";
            m_BrowserName = "Zyborg";
            m_isZyborg = true;
        }
        else
        if (m_Agent.indexOf("blogsnowbot") >= 0) {
            // This is the only branch that leaves m_Company null, so code reading the company must
            // allow for it.
            m_Company = null;
            m_BrowserName = "BlogSnow";
            m_isBlogSnow = true;
        }
        else
        if (m_Agent.indexOf("mozilla") >= 0 || m_Agent.indexOf("gecko") >= 0) {
            m_Company = "Netscape";
            m_BrowserName = "Netscape";
            m_isNetscape = true;
        }
        else
        if (m_Agent.indexOf("lynx") >= 0) {
            m_Company = "Lynx";
            m_BrowserName = "Lynx";
            m_isLynx = true;
        }
        else
        if (m_Agent.indexOf("googlebot") >= 0 || m_Agent.indexOf("mediapartners-google") >= 0) {
            m_Company = "Google";
            m_BrowserName = "Spider";
            m_isGooglebot = true;
        }
        else
        if (m_Agent.indexOf("msnbot") >= 0) {
            m_Company = "Microsoft";
            m_BrowserName = "MSNBot";
            m_isMSNBot = true;
        }
        else
        if (m_Agent.indexOf("ia_archiver") >= 0) {
            m_Company = "Alexa";
            m_BrowserName = "Spider";
            m_isAlexa = true;
        }
        else
        if (m_Agent.indexOf("amaya") >= 0) {
            m_Company = "W3C";
            m_BrowserName = "Amaya";
            m_isAmaya = true;
        }

        else
        if (m_Agent.indexOf("webclipping.com") >= 0) {
            m_Company = "AllResearch";
            m_BrowserName = "WebClipping";
            m_isWebClipping = true;
        }
        else
        if (m_Agent.indexOf("libwww-perl") >= 0) {
            m_Company = "Perl";
            m_BrowserName = "libWWW";
            m_isPerlLibWWW = true;
        }
        else
        if (m_Agent.indexOf("surveybot") >= 0) {
            m_Company = "Whois";
            m_BrowserName = "Surveybot";
            m_isSurveybot = true;
        }
        else
        if (m_Agent.indexOf("yahoo-verticalcrawler-formerwebcrawler") >= 0) {
            m_Company = "AllTheWeb.com";
            m_BrowserName = "Crawler";
            m_isAllTheWeb = true;
        }
        else
        if (m_Agent.indexOf("almaden.ibm.com") >= 0) {
            m_Company = "IBM";
            m_BrowserName = "Almaden Crawler";
            m_isAlmaden = true;
        }
        else
        if (m_Agent.indexOf("fast-webcrawler") >= 0) {
            m_Company = "Fast";
            m_BrowserName = "Webcrawler";
            m_isWebcrawler = true;
        }
        else
        if (m_Agent.indexOf("npbot") >= 0) {
            m_Company = "NameProtect";
            m_BrowserName = "NPBot";
            m_isNPBot = true;
        }
        else
        if (m_Agent.indexOf("wdg_validator") >= 0 ||
            m_Agent.indexOf("wdg_sitevalidator") >= 0) {
            m_Company = "WDG";
            m_BrowserName = "Validator";
            m_isWDG = true;
        }
        else
        if (m_Agent.indexOf("curl") >= 0) {
            m_Company = "Haxx";
            m_BrowserName = "CURL";
            m_isCURL = true;
        }
        else
        if (m_Agent.indexOf("microsoft-webdav") >= 0) {
            m_Company = "Microsoft";
            m_BrowserName = "WebDAV";
            m_isMsWebDAV = true;
        }
        else
        if (m_Agent.indexOf("steeler") >= 0) {
            m_Company = "University of Tokyo";
            m_BrowserName = "Steeler";
            m_isSteeler = true;
        }
        else
        if (m_Agent.indexOf("java/1.4") == 0) { // start with java/1.4
            m_Company = "Sun";
            m_BrowserName = "JDK";
            m_isJava = true;
        }
        else
        if (m_Agent.indexOf("java/1.3") == 0) { // start with java/1.3
            m_Company = "Sun";
            m_BrowserName = "JDK 1.3.x";
            m_isJava = true;
        }
        else
        if (m_Agent.indexOf("java/1.") == 0) { // start with java/1.
            m_Company = "Sun";
            m_BrowserName = "pre-JDK 1.3";
            m_isJava = true;
        }
        else
        if (m_Agent.indexOf("frontier") == 0) { // start with frontier
            m_Company = "Userland";
            m_BrowserName = "Frontier";
            m_isFrontier = true;
        }

        else
        if (m_Agent.length() < 1 ||
            m_Agent.indexOf("w3c_validator") >= 0 || // other validators
            m_Agent.indexOf("microsoft url control") >= 0 ||
            m_Agent.indexOf("lycos_spider") >= 0 ||
            m_Agent.indexOf("w3c_css_validator") >= 0 ||
            m_Agent.indexOf("scooter") >= 0 ||
            m_Agent.indexOf("openfind") >= 0 ||
            m_Agent.indexOf("dsurf") >= 0 ||
            m_Agent.indexOf("lnspiderguy") >= 0 ||
            m_Agent.indexOf("mercator") >= 0 ||
            m_Agent.indexOf("slysearch") >= 0 ||
            m_Agent.indexOf("webcopier") >= 0 ||
            m_Agent.indexOf("relevare.com") >= 0 ||
            m_Agent.indexOf("wget") >= 0 || m_Agent.indexOf("http_get") >= 0 ||
            m_Agent.indexOf("mfc foundation class") >= 0 ||
            m_Agent.indexOf("baiduspider") >= 0 ||
            m_Agent.indexOf("plucker") >= 0 ||
            m_Agent.indexOf("python-urllib") >= 0 ||
            m_Agent.indexOf("henrythemiragorobot") >= 0 ||
            m_Agent.indexOf("flickbot") >= 0 ||
            m_Agent.indexOf("harvest") >= 0 ||
            m_Agent.indexOf("turnitinbot") >= 0 ||
            m_Agent.indexOf("nutchorg") >= 0 ||
            m_Agent.indexOf("ipiumbot laurion") >= 0 ||
            m_Agent.indexOf("netresearchserver") >= 0 ||
            m_Agent.indexOf("pompos") >= 0 ||
            m_Agent.indexOf("vagabondo") >= 0 ||
            m_Agent.indexOf("quepasacreep") >= 0 ||
            m_Agent.indexOf("aspseek") >= 0 ||
            m_Agent.indexOf("blogosphere") >= 0 ||
            m_Agent.indexOf("blogshares bot") >= 0 ||
            m_Agent.indexOf("blogtricks") >= 0 ||
            m_Agent.indexOf("obidos-bot") >= 0 ||
            m_Agent.indexOf("boitho.com-robot") >= 0 ||
            m_Agent.indexOf("cowbot") >= 0 ||
            m_Agent.indexOf("gulli") >= 0 ||
            m_Agent.indexOf("bravobrian") >= 0 ||
            m_Agent.indexOf("exalead") >= 0 ||
            m_Agent.indexOf("waypath scout") >= 0 ||
            m_Agent.indexOf("homerbot") >= 0 ||
            m_Agent.indexOf("daadle.com") >= 0 ||
            m_Agent.indexOf("larbin") >= 0 ||
            m_Agent.indexOf("igetter") >= 0 ||
            m_Agent.indexOf("nutscrape") >= 0 ||
            m_Agent.indexOf("webster pro") >= 0 ||
            m_Agent.indexOf("iltrovatore-setaccio") >= 0 ||
            m_Agent.indexOf("internet ninja") >= 0 ||
            m_Agent.indexOf("kulokobot") >= 0 ||
            m_Agent.indexOf("kuloko-bot") >= 0 ||
            m_Agent.indexOf("spiderku") >= 0 ||
            m_Agent.indexOf("religionexplorer.com") >= 0 ||
            m_Agent.indexOf("the world as a blog") >= 0 ||
            m_Agent.indexOf("sitecheck.internetseer.com") >= 0 ||
            m_Agent.indexOf("technoratibot") >= 0 ||
            m_Agent.indexOf("webrescuer") >= 0 ||
            m_Agent.indexOf("asterias") >= 0 ||
            m_Agent.indexOf("linkwalker") >= 0 ||
            m_Agent.indexOf("cometsystems.com") >= 0 ||
            m_Agent.indexOf("aipbot") >= 0 ||
            m_Agent.indexOf("mj12bot") >= 0 ||
            m_Agent.indexOf("versus crawler") >= 0 ||
            m_Agent.indexOf("irlbot") >= 0 ||
            m_Agent.indexOf("exabot") >= 0 ||
            m_Agent.indexOf("blogwise-cachebuilder") >= 0 ||
            m_Agent.indexOf("gigabot") >= 0 ||
            m_Agent.indexOf("seekbot") >= 0 ||
            m_Agent.indexOf("miva") >= 0)
        {
            // An empty agent also lands here and is counted as a known spider, not as unknown.
            m_Company = "Known";
            m_BrowserName = "Spider";
            m_IsOtherSpider = true;
        }
        else {
            m_Logger.debug("Unknown browser... \"" + m_Agent + "\"");
            m_Company = UNKNOWN_STRING;
            m_BrowserName = UNKNOWN_STRING;
            m_Unknown = true;
        }
    }

    /**
     * Fills the version string
     */
    protected void setVersion()
    {
        // "0.0" stays for the spiders below whose version is not read, and also when
        // handleNormalVersionString finds no slash. getInformation then yields main version 0 and
        // minor "0".
        m_VersionStr = "0.0";
        m_isIE60 = false;
        m_isIE50 = false;

        // all other browsers
        if (!m_isIE && !m_isAOL && !m_isICab) {
            // no version check for the following spiders/crawlers
            if (!m_IsOtherSpider && !m_isWebClipping && !m_isJeeves && !m_isAlmaden &&
                !m_Gulperbot && !m_isNPBot && !m_isBlogSnow) {
                // for the following the version follows the first slash
                if (m_isGooglebot || m_isSlurp || m_isSurveybot ||
                    m_isWebcrawler || m_isZyborg || m_isSteeler ||
                    m_isCURL || m_isMSNBot || m_isAmaya || m_isFrontier)
                    handleNormalVersionString(false);
                else
                if (m_isSafari || m_isChimera || m_isDefinitelyFirefox) {
                    // These browsers use the last slash, e.g. "... gecko/20050915 firefox/1.0.7"
                    // gives "1.0.7". The bots in the test above use the first slash, e.g.
                    // "msnbot/1.0 (...)" gives "1.0" even if later slashes follow.
                    handleNormalVersionString();
                }
                else
                // this include Netscape 6 and 7
                if (m_Agent.indexOf("netscape6") >= 0 ||
                    m_Agent.indexOf("netscape/7") >= 0) {
                    handleNormalVersionString();
                }
                else
                if (m_Agent.indexOf("gecko") >= 0) {
                    // take the version from the "rv:" part of a gecko agent string
                    int theRVIndex = m_Agent.indexOf("rv:");
                    // The test is > 0, not >= 0, so an agent starting with "rv:" counts as having
                    // none. Example: "mozilla/5.0 (...; rv:1.7.12) gecko/20050915" gives "1.7.12".
                    // Without "rv:", or without a ')' after it, the version falls back to "6.0".
                    if (theRVIndex > 0) {
                        int theBracketPos = m_Agent.indexOf(')',theRVIndex + 3);
                        if (theBracketPos >= 0)
                            m_VersionStr = m_Agent.substring(theRVIndex + 3,theBracketPos);
                        else
                            m_VersionStr = "6.0";
                    }
                    else
                        m_VersionStr = "6.0";
                }
                else
                // other browser
                    handleNormalVersionString();
            }
        }
        else {
            String theVersStr;

            // Skips the token and one following character, so "msie 6.0; windows nt 5.1" yields
            // "6.0". iCab also skips 5 characters, and AOL skips 4: three letters plus one
            // separator.
            if (m_isIE)
                theVersStr = m_Agent.substring(m_Agent.indexOf("msie") + 5);
            else
            if (m_isICab)
                theVersStr = m_Agent.substring(m_Agent.indexOf("icab") + 5);
            else
                theVersStr = m_Agent.substring(m_Agent.indexOf("aol") + 4);

            // The version ends at the first ';'. Without one it ends at the first ')'. Without
            // either it runs to the end of the agent.
            int theSCPos = theVersStr.indexOf(';');
            if (theSCPos >= 0)
                m_VersionStr = theVersStr.substring(0,theSCPos);
            else {
                int theBracketPos = theVersStr.indexOf(')');
                if (theBracketPos >= 0)
                    m_VersionStr = theVersStr.substring(0,theBracketPos);
                else
                    m_VersionStr = theVersStr;
            }

            if (m_isIE) {
                // These are substring tests, so "6.0b" also counts as 6.0. 6.0 is tested first, so
                // at most one of the two flags is set, and IE 5.5 sets neither.
                if (m_VersionStr.indexOf("6.0") >= 0)
                    m_isIE60 = true;
                else
                if (m_VersionStr.indexOf("5.0") >= 0)
                    m_isIE50 = true;
            }
        }
    }

    /**
     * This is an internal method.<br>
     * It sets the m_VersionString with a normal agent string. Normal
     * means in this case that the version string is behind the
     * last slash in the HTTP UserAgent String. e.g
     * "FooBrowser/6.1". After these handling the version would be
     * m_VersionString == "6.1".
     */
    private void handleNormalVersionString()
    {
        handleNormalVersionString(true);
    }

    /**
     * This is an internal method.<br>
     * It sets the m_VersionString with a normal agent string. Normal
     * means in this case that the version string is behind the
     * last slash in the HTTP UserAgent String. e.g
     * "FooBrowser/6.1". After these handling the version would be
     * m_VersionString == "6.1".
     *
     * @param inLastSlash sets the flag if the last or the first slash will
     *                    be checked
     */
    protected void handleNormalVersionString(boolean inLastSlash)
    {
        // With no slash, indexOf and lastIndexOf return -1 and startPos becomes 0. The test below
        // then skips parsing and leaves m_VersionStr as the caller set it.
        int startPos = (inLastSlash == true) ?
                        (m_Agent.lastIndexOf('/') + 1) : (m_Agent.indexOf('/') + 1);

        if (m_Debug == true)
            m_Logger.info("** NORMAL: inLastSlash = " + inLastSlash + ", start = " + startPos);

        if (startPos >= 1) {
            String theAdjustedStr;
            // The version is cut at the first ';' after the slash, then at the first space. With
            // no space, a trailing ')' is dropped: "safari/412" gives "412" and "foo/6.1)" gives
            // "6.1". A space right after the slash yields an empty version, which getInformation
            // turns into main version 0.
            int theSCPos = m_Agent.indexOf(';', startPos);
            if (theSCPos >= 0)
                theAdjustedStr = m_Agent.substring(startPos, theSCPos);
            else
                theAdjustedStr = m_Agent.substring(startPos);

            if (m_Debug == true)
                m_Logger.info("adjusted = \"" + theAdjustedStr + "\"");

            int endPos = theAdjustedStr.indexOf(' ');
            if (endPos < 0) {
                // maybe this string ends with a bracket...
                if (theAdjustedStr.endsWith(")"))
                    m_VersionStr = theAdjustedStr.substring(0,theAdjustedStr.length() - 1);
                else
                    m_VersionStr = theAdjustedStr;

                if (m_Debug == true)
                    m_Logger.info("** NORMAL: no next space, vers = \"" + m_VersionStr + "\"");
            }
            else {
                if (m_Debug == true)
                    m_Logger.info("** NORMAL: endPos = " + endPos);

                String tmpString = theAdjustedStr.substring(0, endPos).trim();
                if (m_Debug == true)
                    m_Logger.info("** NORMAL: tmpString = \"" + tmpString + "\"");

                int theIndex = tmpString.indexOf(' ');
                if (theIndex >= 0) {
                    m_VersionStr = tmpString.substring(0, theIndex);
                    if (m_Debug == true)
                        m_Logger.info("** NORMAL: index >= 0, vers = \"" + m_VersionStr + "\"");
                } else {
                    m_VersionStr = tmpString;
                    if (m_Debug == true)
                        m_Logger.info("** NORMAL: index < 0, vers = \"" + m_VersionStr + "\"");
                }
            }
        }
    }

    /**
     * Here the used operating system from the clients side will be
     * extracted. This method cares about Windows based systems,
     * some Unix or Linux systems, and all kinds of MacOS systems.
     */
    protected void setOS()
    {
        m_IsWin98OrLater = false;
        m_IsWin98 = false;
        m_IsWin2KOrLater = false;
        m_IsWin2K = false;
        m_IsWinXP = false;
        m_IsSolaris = false;
        m_IsLinux = false;
        m_IsMacOSX = false;
        m_IsMacOS = false;
        m_isWindows = false;

        // The "powerpc-apple-darwin" test must stay ahead of the "win" test below, because
        // "darwin" contains "win" and such an agent would otherwise be reported as Windows.
        if (m_Agent.indexOf("powerpc-apple-darwin") >= 0) {
            m_OS = "Mac OS X";
            m_IsMacOS = true;
            m_IsMacOSX = true;
        }
        else
        if (m_Agent.indexOf("os/2") >= 0 || m_Agent.indexOf("ibm-webexplorer") >= 0)
            m_OS = "OS/2";
        else
        if (m_Agent.indexOf("sunos") >= 0) {
            m_OS = "Solaris";
            m_IsSolaris = true;
        }
        else
        if (m_Agent.indexOf("aix") >= 0)
            m_OS = "AIX";
        else
        if (m_Agent.indexOf("inux") >= 0) {
            // checked for both upper- and lowercase
            m_OS = "Linux";
            m_IsLinux = true;
        }
        else
        if (m_Agent.indexOf("win") >= 0) {
            // windows 98, win98
            if (m_Agent.indexOf("windows 98") >= 0 || m_Agent.indexOf("win98") >= 0) {
                m_OS = "Windows 98";
                m_IsWin98OrLater = true;
                m_IsWin98 = true;
            }
            // windows 2000, win2000...
            else
            if (m_Agent.indexOf("2000") >= 0) {
                m_OS = "Windows 2000";
                m_IsWin2K = true;
            }
            else
            if (m_Agent.indexOf("windows xp") >= 0) {
                m_OS = "Windows XP";
                m_IsWinXP = true;
            }
            // windows 95, win95...
            else
            if (m_Agent.indexOf("windows 95") >= 0 || m_Agent.indexOf("win95") >= 0)
                m_OS = "Windows 95";
            else
            if (m_Agent.indexOf("windows nt 4") >= 0)
                m_OS = "Windows NT 4";
            else
            if (m_Agent.indexOf("windows nt 5.1") >= 0) {
                m_OS = "Windows XP";
                m_IsWinXP = true;
            }
            else
            if (m_Agent.indexOf("windows nt 5") >= 0) {
                m_OS = "Windows 2000";
                m_IsWin2K = true;
            }
            else
            if (m_Agent.indexOf("windows nt 6") >= 0) {
                // NT 6 sets both "or later" flags itself, because the block after the chain only
                // does so for XP and 2000. Windows 95, NT 4, plain NT, 3.x and unnamed Windows
                // keep both flags false.
                m_OS = "Windows NT 6";
                m_IsWin98OrLater = true;
                m_IsWin2KOrLater = true;
            }
            else
            // windows nt, winnt...
            if (m_Agent.indexOf("windows nt") >= 0 || m_Agent.indexOf("winnt") >= 0)
                m_OS = "Windows NT";
            else
            // win16 = Windows 3.x
            if (m_Agent.indexOf("win16") >= 0 || m_Agent.indexOf("16bit") >= 0 ||
                m_Agent.indexOf("windows 16-bit") >= 0 || m_Agent.indexOf("windows 3.") >= 0) {
                m_OS = "Windows 3.x";
            }
            else
                m_OS = "Windows";

            // Set for every branch of the Windows chain, including 95 and 3.x.
            m_isWindows = true;

            if (m_IsWinXP == true || m_IsWin2K == true) {
                m_IsWin98OrLater = true;
                m_IsWin2KOrLater = true;
            }
        }
        else
        if (m_Agent.indexOf("mac") >= 0) {
            m_IsMacOS = true;
            if (m_Agent.indexOf("mac os x") >= 0) {
                m_OS = "Mac OS X";
                m_IsMacOSX = true;
            }
            else
            if (m_Agent.indexOf("ppc") >= 0 || m_Agent.indexOf("powerpc") >= 0) {
                // IE 5.2 on PowerPC is reported as Mac OS X. This reads m_VersionStr, so
                // setVersion must have run first.
                if (m_isIE && m_VersionStr.startsWith("5.2")) { // Mac OS X indeed!
                    m_OS = "Mac OS X";
                    m_IsMacOSX = true;
                }
                else
                    m_OS = "Mac OS PPC";
            }
            else
            if (m_Agent.indexOf("68k") >= 0 || m_Agent.indexOf("68000") >= 0)
                m_OS = "Mac OS 68K";
            else
                m_OS = "Mac OS";
        }
        else
        if (m_Agent.indexOf("microsoft") >= 0) {
            // Reached only when the agent holds neither "win" nor "mac", e.g. "microsoft url
            // control".
            m_OS = "Windows";
            m_isWindows = true;
        }
        else
            m_OS = UNKNOWN_STRING;
    }

    /**
     * This method tells you if the used browser is OmniWeb.
     *
     * @return the check if the used browser is OmniWeb
     */
    public boolean isOmniWeb() {
        return m_isOmniWeb;
    }

    /**
     * This method tells you if the used browser is definitely Mozilla.<br>
     * Please be aware that Netscape 6+ is a Gecko based engine and might be
     * detected as a Mozilla too.
     *
     * @return the check if the used browser is definitely Mozilla
     */
    public boolean isMozilla() {
        return m_isDefinitelyMozilla;
    }

    /**
     * This method tells you if the used browser is definitely Firefox.<br>
     *
     * @return the check if the used browser is definitely Firefox
     */
    public boolean isFirefox() {
        return m_isDefinitelyFirefox;
    }

    /**
     * This method tells you if the used browser is Googles spider Googlebot.
     *
     * @return the check if the used browser is Googles spider Googlebot
     */
    public boolean isGooglebot() {
        return m_isGooglebot;
    }

    /**
     * This method tells you if the used browser is AskJeeves spider.
     *
     * @return the check if the used browser is AskJeeves spider
     */
    public boolean isJeeves() {
        return m_isJeeves;
    }

    /**
     * This method tells you if the used browser is Netscape below version 5.
     *
     * @return the check if the used browser is Netscape below version 5
     */
    public boolean isOldNetscape() {
        // m_isNetscape is only set in setCompany's generic Mozilla branch, where the Mozilla and
        // Firefox flags stay false. So the result turns on main version <= 4, which includes 0
        // when no version was parsed.
        return m_isNetscape && !m_isDefinitelyMozilla && !m_isDefinitelyFirefox && m_MainVersionNumber <= 4;
    }

    /**
     * This method tells you if the used browser is IE for Windows 5.
     *
     * @return the check if the used browser is IE for Windows 5
     */
    public boolean isWindowsIE5() {
        // Needs both the IE 5.0 flag from setVersion and a Windows OS from setOS, so IE 5.5 or IE
        // on a Mac gives false.
        return m_isIE50 && m_isWindows;
    }

    /**
     * This method tells you if the used browser is IE for Windows 6.
     *
     * @return the check if the used browser is IE for Windows 6
     */
    public boolean isWindowsIE6() {
        return m_isIE60 && m_isWindows;
    }

    /**
     * This method tells you if the used operating system is Windows.
     *
     * @return the check if the used operating system is Windows
     */
    public boolean isWindows() {
        return m_isWindows;
    }

    /**
     * This method tells you if the used operating system is Windows XP.
     *
     * @return the check if the used operating system is Windows XP
     */
    public boolean isWindowsXP() {
        return m_IsWinXP;
    }

    /**
     * This method tells you if the used operating system is Windows 2000.
     *
     * @return the check if the used operating system is Windows 2000
     */
    public boolean isWindows2K() {
        return m_IsWin2K;
    }

    /**
     * This method tells you if the used Windows-OS is 2000 or later.
     *
     * @return the check if the used Windows-OS is 2000 or later
     */
    public boolean isWindows2KOrLater() {
        return m_IsWin2KOrLater;
    }

    /**
     * This method tells you if the used operating system is in face of
     * Windows 98.
     *
     * @return the check if the used operating system is Windows 98
     */
    public boolean isWindows98() {
        return m_IsWin98;
    }

    /**
     * This method tells you if the used Windows-OS is 98 or later.
     *
     * @return the check if the used Windows-OS is 98 or later
     */
    public boolean isWindows98OrLater() {
        return m_IsWin98OrLater;
    }

    /**
     * This method tells you if the used Mac-OS is Mac OS X
     *
     * @return the check if the used Mac-OS is Mac OS X
     */
    public boolean isMacOSX() {
        return m_IsMacOSX;
    }

    /**
     * This method tells you if the used operating system is some kind of Mac OS
     * (including Mac OS X)
     *
     * @return the check if the used operating system is some kind of Mac OS
     */
    public boolean isMacOS() {
        return m_IsMacOS;
    }

    /**
     * This method tells you if the used operating system is some kind of Linux
     *
     * @return the check if the used operating system is some kind of Linux
     */
    public boolean isLinux() {
        return m_IsLinux;
    }

    /**
     * This method tells you if the used operating system is some kind of Solaris
     *
     * @return the check if the used operating system is some kind of Solaris
     */
    public boolean isSolaris() {
        return m_IsSolaris;
    }

    @Override
    public boolean hasProperCSS()
    {
        // In effect, iCab and Netscape up to version 4 never qualify, and IE only qualifies from
        // main version 4. Every other agent qualifies, since !m_isIE already covers Mozilla,
        // Firefox, Safari and Chimera.
        return ((m_isDefinitelyMozilla || m_isDefinitelyFirefox ||
                 m_isSafari || m_isChimera ||
               !m_isIE || m_MainVersionNumber >= 4) && !isOldNetscape()) && !m_isICab;
    }

    @Override
    public boolean supports_optgroup()
    {
        // && binds tighter than ||, so the IE 5 test only limits the bracketed group, and Mozilla
        // and Firefox always return true. Every other agent needs main version 5 or more and must
        // not be old Netscape, Opera, OmniWeb or IE 5.0 on Windows. IE 5.5 parses to main version
        // 5 and its version string lacks "5.0", so it passes.
        return m_isDefinitelyMozilla || m_isDefinitelyFirefox ||
            (!isOldNetscape() && !m_isOpera && !m_isOmniWeb &&
            m_MainVersionNumber >= 5) && !isWindowsIE5();
    }
}
