/*
 * A coroutine body that fetches the bitmap for a picture item through a Glide request chain. It
 * then works out a display size that fits a 370pt × 186pt box and keeps the aspect ratio. Unlike
 * its sibling bodies, invoke returns the computed Pair of width and height, not Unit. The body has
 * no suspension point.
 */
package app.chat.ui;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.ui.chat.bean.PictureItem;
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureView;

// PictureSizeCoroutine: computes a scaled size for the picture item.
public final class PictureSizeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AiChatPictureView pictureView;
    public final PictureItem pictureItem;

    public PictureSizeCoroutine(AiChatPictureView pictureView, PictureItem pictureItem, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.pictureView = pictureView;
        this.pictureItem = pictureItem;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new PictureSizeCoroutine(pictureView, pictureItem, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The Pair from invokeSuspend is passed straight back to the caller.
        return ((PictureSizeCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(result);
        // The chain starts from pictureView and the item's path, and its get() result is cast to
        // Bitmap.
        Bitmap bitmap = (Bitmap) com.bumptech.glide.b_2.f(pictureView).k().H(pictureItem.getPath())
                .I(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxHeight = AdaptScreenUtils.pt2Px(186);
        float maxWidth = AdaptScreenUtils.pt2Px(370);
        float floatWidth = width;
        float floatHeight = height;
        // The smaller ratio keeps both sides inside the box. Small images are scaled up as well as
        // down. With a 370×186 px box, a 1000×500 bitmap gives min(0.37, 0.372) = 0.37, so
        // 370×185. A 100×50 bitmap gives 3.7, so also 370×185.
        float scale = Math.min(maxWidth / floatWidth, maxHeight / floatHeight);
        // The cast truncates toward zero, so 370.9 becomes 370.
        Integer scaledWidth = new Integer((int) (floatWidth * scale));
        Integer scaledHeight = new Integer((int) (floatHeight * scale));
        return new kotlin.Pair(scaledWidth, scaledHeight);
    }
}
