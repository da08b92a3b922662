package app.chat.ui;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.ui.chat.bean.PictureItem;
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureView;

// PictureSizeCoroutine: computes a scaled size for the picture item.
public final class PictureSizeCoroutine extends jg.h_2 implements qg.n_2 {
    public final AiChatPictureView pictureView;
    public final PictureItem pictureItem;

    public PictureSizeCoroutine(AiChatPictureView pictureView, PictureItem pictureItem, hg.f_2 continuation) {
        super(2, continuation);
        this.pictureView = pictureView;
        this.pictureItem = pictureItem;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new PictureSizeCoroutine(pictureView, pictureItem, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PictureSizeCoroutine) create((fj.a0_2) scope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 coroutineSuspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);
        Bitmap bitmap = (Bitmap) com.bumptech.glide.b_2.f(pictureView).k().H(pictureItem.getPath())
                .I(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxHeight = AdaptScreenUtils.pt2Px(186);
        float maxWidth = AdaptScreenUtils.pt2Px(370);
        float floatWidth = width;
        float floatHeight = height;
        // Takes the smaller ratio so the image fits inside 370x186pt with its aspect ratio kept;
        // small images are enlarged. At 2 px per pt the box is 740x372 px, so a 1000x500 bitmap
        // gets min(0.74, 0.744) = 0.74 and becomes 740x370.
        float scale = Math.min(maxWidth / floatWidth, maxHeight / floatHeight);
        // The cast truncates toward zero.
        Integer scaledWidth = new Integer((int) (floatWidth * scale));
        Integer scaledHeight = new Integer((int) (floatHeight * scale));
        // Width first, then height.
        return new cg.k_2(scaledWidth, scaledHeight);
    }
}
