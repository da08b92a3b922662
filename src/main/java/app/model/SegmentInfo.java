/*
 * Plain mutable holder for a text, an id and an index; the strings start null and the index starts
 * at 0.
 */
package app.model;

public final class SegmentInfo {

    public String text;

    public String id;

    public int index;
}
