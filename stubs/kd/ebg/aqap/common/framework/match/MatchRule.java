/*
 * Stand-in for the bank-gateway host's MatchRule: a detail row's structured data is the JSON object
 * of the row's child elements, and a receipt number is made from the account, the date and that
 * JSON.
 */
package kd.ebg.aqap.common.framework.match;

import com.google.gson.JsonObject;

import org.jdom2.Element;

public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public String getDetailJsonWithStructuredData(Element row) {
        JsonObject json = new JsonObject();
        for (Element field : row.getChildren()) {
            json.addProperty(field.getName(), field.getTextTrim());
        }
        return json.toString();
    }

    public String getReceiptNo(String accNo, String transDate, String json) {
        return accNo + "-" + transDate + "-" + String.format("%08x", json.hashCode());
    }
}
