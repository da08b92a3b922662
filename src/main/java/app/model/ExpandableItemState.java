/*
 * Plain mutable holder for an expanded flag and two untyped lists that start null.
 */
package app.model;

import java.util.ArrayList;

public final class ExpandableItemState {

    public ArrayList items;

    public boolean expanded;

    public ArrayList subItems;
}
