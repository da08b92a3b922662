/*
 * Turns a Basic Authorization header into one whose value is the Base64-decoded token: matches
 * selects the header by an exact, case-sensitive name, and modify rewrites it.
 */
package com.galtavo.transaient.proider.net.interceptor;

import android.util.Base64;

import lorvoria.Header2;

public class BasicAuthorizationHeaderModifier {

    public BasicAuthorizationHeaderModifier() {
    }

    public boolean matches(Header2 header) {
        return "Authorization".equals(header.name) && header.value.startsWith("Basic");
    }

    public Header2 modify(Header2 header) {
        try {
            // For example, "Basic dXNlcjpwYXNz" yields the token dXNlcjpwYXNz, which decodes to
            // "user:pass". Malformed Base64 throws, and the original header is returned.
            String token = header.value.replace("Basic", "").trim();
            String appToken = new String(Base64.decode(token, 2));
            return new Header2(header.name, appToken);
        } catch (Exception ex) {
            ex.printStackTrace();
            return header;
        }
    }
}
