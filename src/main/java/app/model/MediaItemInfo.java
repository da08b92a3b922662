/*
 * Plain mutable holder for two untyped lists, a title and a url, all null until set.
 */
package app.model;

import java.util.ArrayList;

public final class MediaItemInfo {

    public ArrayList items;

    public ArrayList extraItems;

    public String title;

    public String url;
}
