import com.obmerix.BrowserInfo;
import com.obmerix.encoding.CharEncoding;

import java.util.Locale;

import org.apache.log4j.BasicConfigurator;

/**
 * Prints what BrowserInfo and CharEncoding tell of each User-Agent string given as an argument.
 * Like any calling program, it configures log4j itself, so the library's log lines show.
 */
public class BrowserInfoExample {

	public static void main(String[] inArgs) {
		BasicConfigurator.configure();

		for (String theAgent : inArgs) {
			BrowserInfo theInfo = new BrowserInfo(theAgent);
			System.out.println(theAgent);
			System.out.println("  toString():          " + theInfo);
			System.out.println("  isUnknown():         " + theInfo.isUnknown());
			System.out.println("  hasProperCSS():      " + theInfo.hasProperCSS());
			System.out.println("  supports_optgroup(): " + theInfo.supports_optgroup());
			System.out.println("  best charset:        " +
					CharEncoding.getBestEncoding(theInfo, Locale.getDefault()));
		}
	}
}
