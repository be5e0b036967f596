/*
 * Stand-in for the bank-gateway host's ResManager: this host has no translations, so a resource
 * always gives its default (Chinese) text.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String defaultText, String resourceId, String project, Object[] args) {
        return defaultText;
    }
}
