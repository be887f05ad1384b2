package com.ixdanix.encryption.message;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs an event's parameters: HMAC-SHA256 in hex, keyed by the package name and the user id.
 */
public class MessageSH {

    public static String getSH(String postParams, String packageName, String spilUid) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key is the two strings joined; for example, "com.game" and "42" give
            // "com.game42".
            mac.init(new SecretKeySpec((packageName + spilUid).getBytes("UTF-8"), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(postParams.getBytes("UTF-8"))) {
                // Two lowercase hex digits per byte, so -1 gives "ff" and the 32-byte MAC makes 64
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure gives an empty string instead of an exception.
            return "";
        }
    }
}
