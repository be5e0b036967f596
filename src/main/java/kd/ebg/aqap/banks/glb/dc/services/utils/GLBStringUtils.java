/*
 * String helpers for the bank's XML interface. replaceBlank drops spaces, tabs, carriage returns
 * and line feeds, so that the text sent to the signing service and the text posted to the bank are
 * the same compact XML.
 */
package kd.ebg.aqap.banks.glb.dc.services.utils;

public class GLBStringUtils {

    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("[ \t\r\n]", "");
    }
}
