/*
 * Two kinds a markdown list can have: bulleted or ordered.
 */
package app.markdown.render;

public enum ListType {
    BULLET,
    ORDERED
}
