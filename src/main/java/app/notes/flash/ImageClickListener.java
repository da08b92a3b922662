/*
 * Click handler for the zoom image view that forwards a tap to the view's add-image callback. The
 * id from the constructor picks a branch, but both branches read the same callback and invoke it,
 * so id 0 and any other id act alike.
 */
package app.notes.flash;

import android.view.View;

import com.galtavo.transaient.ui.flash_record.details.view.ElneZoImageView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

public final class ImageClickListener implements View.OnClickListener {
    public final int id;
    public final ElneZoImageView imageView;

    public ImageClickListener(ElneZoImageView elneZoImageView, int id) {
        this.id = id;
        this.imageView = elneZoImageView;
    }

    @Override
    public final void onClick(View view) {
        if (this.id != 0) {
            ElneZoImageView this_apply = this.imageView;
            int i = ElneZoImageView.defaultValue;
            Intrinsics.checkNotNullParameter(this_apply, "this$0");
            Function0 listener = this_apply.getOnAddImageClickListener();
            // With no callback set, the tap is ignored. The callback is read at click time, so one
            // set after this listener was attached still fires.
            if (listener != null) {
                listener.invoke();
            }
        } else {
            ElneZoImageView this_apply2 = this.imageView;
            int i2 = ElneZoImageView.defaultValue;
            Intrinsics.checkNotNullParameter(this_apply2, "this$0");
            Function0 listener2 = this_apply2.getOnAddImageClickListener();
            if (listener2 != null) {
                listener2.invoke();
            }
        }
    }
}
