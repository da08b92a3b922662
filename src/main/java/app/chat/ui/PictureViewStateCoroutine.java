/*
 * A coroutine body that appends a picture state view for one item to the picture list layout. It
 * always sizes the view as an 84pt square and shows the item's current upload state. The layout's
 * params are applied through PictureLayoutParamsInit with the value 0. PictureLayoutCoroutine
 * instead uses 1 and chooses the size from the data count. The body never suspends, and invoke
 * returns Unit.
 */
package app.chat.ui;

import app.insets.ViewExtensionsKt;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.ui.chat.bean.PictureItem;
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureStateView;
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureView;
import com.galtavo.transaient.ui.view.DbLinerLayout;

public final class PictureViewStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AiChatPictureView pictureView;
    public final PictureItem pictureItem;

    public PictureViewStateCoroutine(AiChatPictureView pictureView, PictureItem pictureItem, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.pictureView = pictureView;
        this.pictureItem = pictureItem;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new PictureViewStateCoroutine(pictureView, pictureItem, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PictureViewStateCoroutine coroutine = (PictureViewStateCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(result);
        AiChatPictureView pictureView = this.pictureView;
        DbLinerLayout layout = pictureView.binding.layoutChatRecyclerviewPictureList;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(layout, "layoutChatRecyclerviewPictureList");
        PictureItem pictureItem;
        // The view is created and added through addViewOfType before it is sized or given a state.
        AiChatPictureStateView view = (AiChatPictureStateView) ViewExtensionsKt.addViewOfType(layout, AiChatPictureStateView.class, new PictureImageConfigurer(2, pictureItem = this.pictureItem));
        float size = 84;
        // Both sides are pt2Px(84), so the square size does not depend on the picture's own
        // dimensions or on how many pictures there are.
        ViewExtensionsKt.setLinearLayoutParams(view, AdaptScreenUtils.pt2Px(size), AdaptScreenUtils.pt2Px(size), new PictureLayoutParamsInit(pictureView, 0));
        view.setState(pictureItem.getMChatUploadState());
        return kotlin.Unit.INSTANCE;
    }
}
