/*
 * One Runnable class for several deferred AiChatActivity tasks, chosen by kind: switching role,
 * showing the soft keyboard, applying bottom skills or launching the guide screen. Kinds 0, 2 and
 * 3 read mChatRequest and act only when its pageIndex is 2.
 */
package chat.note;

import android.content.Intent;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.transaient.ui.chat.chat.AiChatActivity;
import com.galtavo.transaient.ui.chat.chat.ChatRequest;
import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AiChatRunnable implements Runnable {
    public final int kind;
    public final AiChatActivity activity;

    public AiChatRunnable(AiChatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AiChatActivity activity = this.activity;
        switch (kind) {
            case 0:
                ChatRequest request = activity.mChatRequest;
                // mChatRequest must be set before this runs. If it is still null, the Kotlin
                // helper throws an uninitialized-property exception, so the throw null after it is
                // never reached.
                if (request == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mChatRequest");
                    throw null;
                }
                // Only page index 2 triggers the role switch; any other index returns without
                // effect.
                if (request.pageIndex == 2) {
                    activity.switchToDangXiaoBei();
                }
                return;
            case 1:
                // Kind 1 shows the keyboard and never reads the chat request, so it works even
                // before mChatRequest is set.
                KeyboardUtils.showSoftInput(activity);
                return;
            // Kinds 2 and 3 behave identically. Both apply the bottom skills only on page index 2.
            case 2:
                request = activity.mChatRequest;
                if (request == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mChatRequest");
                    throw null;
                }
                if (request.pageIndex == 2) {
                    activity.applySelvevioBottomSkills();
                }
                return;
            case 3:
                request = activity.mChatRequest;
                if (request == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mChatRequest");
                    throw null;
                }
                if (request.pageIndex == 2) {
                    activity.applySelvevioBottomSkills();
                }
                return;
            // Any other kind launches the Selvevio guide screen through selvevioGuideLauncher.
            default:
                activity.getSelvevioGuideLauncher().launch(new Intent(activity, SelvevioGuideActivity.class));
                return;
        }
    }
}
