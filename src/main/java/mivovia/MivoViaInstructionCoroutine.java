/*
 * Runs as a coroutine body that, when enabled, reads the latest device instruction matching the
 * activity's "from" extra and hands the activity a mode flag. "ai" reads the cab AI dialog control
 * instruction and wraps its value in ModeZeroFlag. "ai_headset" reads the earphone key event
 * instruction and wraps its action in ModeOneFlag. Any other source, a disabled flag or an
 * instruction of another class leaves the activity untouched. The body never suspends, so it
 * finishes on its first call.
 */
package mivovia;

import android.text.TextUtils;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIDialogControlPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventInstructionPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID;
import com.galtavo.transaient.ui.chat.video.MivoViaActivity;
import com.zenderex.atmosphere.headset.IDeviceManager;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

/**
 * Reads the current device instruction and applies it to the activity, depending on where it was opened from.
 */
public final class MivoViaInstructionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean enabled;

    public final MivoViaActivity activity;

    public MivoViaInstructionCoroutine(boolean enabled, MivoViaActivity mivoViaActivity, Continuation continuation) {
        // Arity 2 matches Function2: the body takes a scope and a completion continuation.
        super(2, continuation);
        this.enabled = enabled;
        this.activity = mivoViaActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start builds a new instance with the same enabled flag and activity, so every run
        // begins from its own object.
        return new MivoViaInstructionCoroutine(this.enabled, this.activity, continuation);
    }

    @Override // routing.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((MivoViaInstructionCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.checkResult(result);
        boolean enabled = this.enabled;
        MivoViaActivity mivoViaActivity = this.activity;
        if (enabled && TextUtils.equals(mivoViaActivity.getIntent().getStringExtra("from"), "ai")) {
            BasePayloadPackInfo instructionInfo = IDeviceManager.Companion.get().getInstructionInfo(CabID.AI_DIALOG_CONTROL);
            // instanceof is false for null, so a device with no stored instruction leaves the
            // activity unchanged.
            if (instructionInfo instanceof CabAIDialogControlPackInfo) {
                mivoViaActivity.extracted(new ModeZeroFlag(((CabAIDialogControlPackInfo) instructionInfo).getValue()));
            }
        } else if (enabled && TextUtils.equals(mivoViaActivity.getIntent().getStringExtra("from"), "ai_headset")) {
            BasePayloadPackInfo instructionInfo2 = IDeviceManager.Companion.get().getInstructionInfo(EarphoneID.NOTIFY_KEYEVENT_INSTRUCTION);
            if (instructionInfo2 instanceof EarphoneKeyeventInstructionPackInfo) {
                mivoViaActivity.extracted(new ModeOneFlag(((EarphoneKeyeventInstructionPackInfo) instructionInfo2).getAction()));
            }
        }
        return Unit.INSTANCE;
    }
}
