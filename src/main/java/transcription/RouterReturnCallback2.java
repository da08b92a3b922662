/*
 * Runs after a router jump completes and decides what the transcription activity does next, based
 * on the action code given at construction. Codes 0 to 3 only close the activity. Any other code
 * first posts a HomeSwitchPageEvent for the note page on the application-scoped event bus and then
 * closes it. TranscriptionClickListener creates it with codes 0 to 3 for its page jumps and with
 * code 4 for the jump to the main route.
 */
package transcription;

import com.galtavo.entity.event.HomeSwitchPageEvent;
import com.galtavo.transaient.proider.event.GlobalEvent;
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity;
import com.zenderex.atmosphere.router.link.RouterGoAfterCallback;
import com.zenderex.flowbus.ApplicationScopeViewModelProvider;
import com.zenderex.flowbus.EventBusCore;

import kotlin.jvm.internal.Intrinsics;

public final class RouterReturnCallback2 implements RouterGoAfterCallback {
    public final int action;
    public final TranscriptionActivity activity;

    public RouterReturnCallback2(TranscriptionActivity transcriptionActivity, int action) {
        this.action = action;
        this.activity = transcriptionActivity;
    }

    @Override
    public final void onRouterGoAfter() {
        int action = this.action;
        TranscriptionActivity transcriptionActivity = this.activity;
        // Codes 0, 1, 2 and 3 behave identically, so giving one code a different effect means
        // editing that case alone.
        switch (action) {
            case 0:
                int i2 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                transcriptionActivity.finish();
                break;
            case 1:
                int i3 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                transcriptionActivity.finish();
                break;
            case 2:
                int i4 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                transcriptionActivity.finish();
                break;
            case 3:
                int i5 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                transcriptionActivity.finish();
                break;
            default:
                int i6 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                GlobalEvent globalEvent = GlobalEvent.INSTANCE;
                HomeSwitchPageEvent homeSwitchPageEvent = new HomeSwitchPageEvent("note");
                // Asks the home page to switch to the note tab
                ((EventBusCore) ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore.class)).postEvent(0L, HomeSwitchPageEvent.class.getName(), homeSwitchPageEvent);
                // Finishing comes after the post, so the event is sent while the activity is still
                // alive; postEvent receives the event's class name along with the event object.
                transcriptionActivity.finish();
                break;
        }
    }
}
