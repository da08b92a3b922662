/*
 * Ends a load-more or refresh pass, with a boolean reporting success.
 */
package app.loadstate;

public interface RefreshHandler {
    void finishLoadMore(boolean z);

    void finishRefresh(boolean z);
}
