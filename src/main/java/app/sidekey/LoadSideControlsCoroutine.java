/*
 * Fills the side-key screen with its two rows once the charging case state is known. A
 * single-click row and a long-press row are each paired with an info view model built from the
 * same CabStatePackInfo and with the item that model reports as selected. Both rows are then
 * handed to the activity's adapter, which is redrawn before the page is marked successful.
 * Everything runs in one step with no suspension point.
 */
package app.sidekey;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue;
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter;
import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity;
import com.zenderex.atmosphere.headset.bean.CabSideLongPressInfoVm;
import com.zenderex.atmosphere.headset.bean.CabSideSingleClickInfoVm;
import com.zenderex.atmosphere.headset.bean.SideControlVm;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.collections.CollectionsKt;

public final class LoadSideControlsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final CabStatePackInfo info;
    public final SideBySideActivity activity;

    public LoadSideControlsCoroutine(SideBySideActivity activity, CabStatePackInfo info, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A new instance per launch keeps the same activity and case state but takes the caller's
        // continuation.
        return new LoadSideControlsCoroutine(activity, info, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        LoadSideControlsCoroutine loadSideControlsCoroutine = (LoadSideControlsCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loadSideControlsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SideBySideActivity activity = this.activity;
        // getClass() only dereferences activity, so a null activity fails here before any view
        // model is built.
        activity.getClass();
        // Both info view models read the same info snapshot, so the two rows reflect one reading
        // of the case.
        CabSideLongPressInfoVm longPressClickInfoVm = new CabSideLongPressInfoVm(this.info);
        CabSideSingleClickInfoVm singleClickInfoVm = new CabSideSingleClickInfoVm(this.info);
        MultiTypeAdapter adapter = activity.adapter;

        /*--------------------协程中↓↓↓-------------------------*/

        SideControlVm xSideControlVmSingleClick = new SideControlVm(EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK);
        xSideControlVmSingleClick.setMCabSideSingleClickInfoVm(singleClickInfoVm);
        // The preselected option comes from findSelectItem on the single-click info; the
        // long-press row repeats this below with its own info.
        xSideControlVmSingleClick.setMCabSideSingleClickSelectItemInfo(singleClickInfoVm.findSelectItem());

        SideControlVm xSideControlVmLongPress = new SideControlVm(EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS);
        xSideControlVmLongPress.setMCabSideLongPressInfoVm(longPressClickInfoVm);
        xSideControlVmLongPress.setMCabSideLongPressSelectItemInfo(longPressClickInfoVm.findSelectItem());

        /*--------------------协程中↑↑↑-------------------------*/

        adapter.setItems(CollectionsKt.listOf(new SideControlVm[]{
                xSideControlVmSingleClick,
                xSideControlVmLongPress
        }));

        // The list puts single click first and long press last, so SideControlBinder hides the
        // divider under the long-press row; after setItems, notifyDataSetChanged redraws every
        // row.
        adapter.notifyDataSetChanged();
        activity.showSuccess();
        return Unit.INSTANCE;
    }
}
