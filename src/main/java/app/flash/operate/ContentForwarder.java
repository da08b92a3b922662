/*
 * Passes every edit of the title text straight to the binder's onEditCallback. Submit events do
 * nothing, so the callback sees each intermediate change rather than only the finished text.
 */
package app.flash.operate;

import input.TextChangeListener;

/**
 * Forwards edited title content to {@link FlashTitleViewBinder}.
 */
public final class ContentForwarder implements TextChangeListener {
    public final FlashTitleViewBinder binder;

    public ContentForwarder(FlashTitleViewBinder flashTitleViewBinder) {
        this.binder = flashTitleViewBinder;
    }

    @Override // input.TextChangeListener
    public final void onContentSubmitted(String text) {
    }

    @Override // input.TextChangeListener
    public final void onContentChanged(String content) {
        this.binder.onEditCallback.invoke(content);
    }
}
