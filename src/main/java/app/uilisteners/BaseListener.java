/*
 * Interface that adds nothing to RefreshListener.
 */
package app.uilisteners;

import app.refresh.RefreshListener;

public interface BaseListener extends RefreshListener {
}
