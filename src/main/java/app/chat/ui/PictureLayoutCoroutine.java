/*
 * A coroutine body that adds one picture state view to the picture list layout, sizes it and shows
 * the item's upload state. The creator supplies the view, the view model, the item and its width
 * and height. The view model's data count chooses between a fixed square and the supplied size.
 * The body never suspends, and invoke returns Unit.
 */
package app.chat.ui;

import app.insets.ViewExtensionsKt;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.ui.chat.bean.BaseFunChatVm;
import com.galtavo.transaient.ui.chat.bean.BaseFunItem;
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm;
import com.galtavo.transaient.ui.chat.bean.PictureItem;
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureStateView;
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureView;
import com.galtavo.transaient.ui.view.DbLinerLayout;

// PictureLayoutCoroutine: adds a state view for the picture item, sized 84pt when there are several pictures.
public final class PictureLayoutCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AiChatPictureView pictureView;
    public final ChatPictureFunVm funVm;
    /**
     * These are pixel dimensions, used only when the view model holds at most one item.
     */
    public final int itemWidth;
    public final int itemHeight;
    public final PictureItem pictureItem;

    public PictureLayoutCoroutine(AiChatPictureView pictureView, ChatPictureFunVm funVm, int itemWidth, int itemHeight, PictureItem pictureItem, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.pictureView = pictureView;
        this.funVm = funVm;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.pictureItem = pictureItem;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new PictureLayoutCoroutine(pictureView, funVm, itemWidth, itemHeight, pictureItem, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PictureLayoutCoroutine coroutine = (PictureLayoutCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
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
        // This throws if the binding has no picture list layout, before any view is added.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(layout, "layoutChatRecyclerviewPictureList");
        int itemWidth;
        int itemHeight;
        BaseFunItem pictureItem;
        // The view is added to the layout before its params and state are set. The later calls
        // need it attached to this layout.
        AiChatPictureStateView view = (AiChatPictureStateView) ViewExtensionsKt.addViewOfType(layout, AiChatPictureStateView.class, new PictureBinder(itemWidth = this.itemWidth, itemHeight = this.itemHeight, 2, pictureItem = this.pictureItem));
        BaseFunChatVm vm = this.funVm;
        // With more than one data entry, both sides become pt2Px(84). For example, three pictures
        // give an 84pt square each, while one picture keeps the supplied 300×180. An empty list
        // also keeps the supplied size.
        ViewExtensionsKt.setLinearLayoutParams(view, vm.getData().size() > 1 ? AdaptScreenUtils.pt2Px(84) : itemWidth, vm.getData().size() > 1 ? AdaptScreenUtils.pt2Px(84) : itemHeight, new PictureLayoutParamsInit(pictureView, 1));
        // The state comes from the item at run time, so the new view starts in the item's current
        // upload state.
        view.setState(pictureItem.getMChatUploadState());
        return kotlin.Unit.INSTANCE;
    }
}
