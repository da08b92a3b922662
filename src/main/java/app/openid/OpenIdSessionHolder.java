/*
 * Builds the single shared MarkdownParser when the class loads, with null service and identity
 * fields, its own lock object and a connection callback bound back to it.
 */
package app.openid;

import parser.MarkdownParser;

public abstract class OpenIdSessionHolder {

    public static final MarkdownParser instance;

    static {
        MarkdownParser parser = new MarkdownParser();
        parser.service = null;
        parser.packageName = null;
        parser.signature = null;
        parser.lock = new Object();
        parser.connection = new OpenIdServiceConnection(parser);
        instance = parser;
    }
}
