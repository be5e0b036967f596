/*
 * Stand-in for the bank-gateway host's DateTimeUtils.
 */
package kd.ebg.egf.common.utils.datetime;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
