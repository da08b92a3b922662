/*
 * Plain mutable holder for a title, a url and two untyped lists, all null until set.
 */
package app.model;

import java.util.ArrayList;

public final class MediaItemDetail {

    public ArrayList items;

    public String title;

    public ArrayList extraItems;

    public String url;
}
