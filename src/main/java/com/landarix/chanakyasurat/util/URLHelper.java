/*
 * Holds constant strings: the API base URL, ending in the slash Retrofit needs, plus contact-name
 * and barcode prefixes.
 */
package com.landarix.chanakyasurat.util;

public class URLHelper {
    public final static String URL_PREFIX_FOR_API = "https://attendance-api.example/api/";

    public final static String CONTACT_NAME_PREFIX = "BNI CH";
    public final static String BARCODE_PREFIX = "BNI";

}
