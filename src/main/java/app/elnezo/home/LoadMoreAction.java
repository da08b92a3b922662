/*
 * List action whose keyword is fixed to the empty string.
 */
package app.elnezo.home;

public final class LoadMoreAction extends ElneZoAction {
    public final String keyword = "";
}
