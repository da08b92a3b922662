/*
 * Handles a routed activity result whose outcome is carried in data: code 100 means a LanguageBean
 * is stored as JSON under the "data" extra, and other codes mean no bean. Kinds 0 and 1 report the
 * parsed bean or null to a callback; kind 1 first clears LanguageActivity's temporary language
 * state. The default kind pushes the outcome into an OfflineNoteDetailsActivity's request, its
 * overview callback and its translate icon. resultCode is not read anywhere in the handler.
 */
package app.language3;

import android.content.Intent;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.gson.GsonHelper;
import com.galtavo.transaient.ui.language.LanguageActivity;
import com.galtavo.transaient.ui.note.NoteDetailsRequest;
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity;
import com.zenderex.atmosphere.router.link.RouterReturnCallback;

import app.note2.NormalNoteDetailsStatus;
import app.note2.LanguageListener;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

/**
 * Dispatches a routed result by kind. Kinds 0 and 1 hand a parsed LanguageBean to a Function1 callback;
 * any other kind updates an OfflineNoteDetailsActivity.
 */
public final class ActivityResultHandler implements RouterReturnCallback
{
    /**
     * Selects the branch taken in onActivityResult.
     */
    public final int kind;
    public final Object payload;

    /**
     * payload must suit kind: a Function1 for 0 and 1, an OfflineNoteDetailsActivity otherwise. A
     * mismatch fails the cast.
     */
    public ActivityResultHandler(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onActivityResult(int resultCode, int data, Intent intent) {
        int kind;
        Object payload;
        switch (kind = this.kind) {
            case 0:
                payload = (Function1) this.payload;
                Intrinsics.checkNotNullParameter(payload, "$callback");
                // Any code other than 100 reports null to the callback without reading the intent.
                if (data != 100) {
                    ((Function1) payload).invoke(null);
                    break;
                } else {
                    LanguageBean localLanguageBean;
                    localLanguageBean = null;
                    try {
                        // Any exception from reading the extra or parsing it, including one from a
                        // null intent, is caught and printed, which leaves the bean null; Gson
                        // also returns null for a null string.
                        localLanguageBean = (LanguageBean) GsonHelper.INSTANCE.getGson().fromJson(intent.getStringExtra("data"), LanguageBean.class);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (localLanguageBean == null) {
                        ((Function1) payload).invoke(null);
                    } else {
                        ((Function1) payload).invoke(localLanguageBean);
                    }
                }
                break;
            case 1:
                payload = (Function1) this.payload;
                Intrinsics.checkNotNullParameter(payload, "$callback");
                LanguageActivity.Companion.getClass();
                // The temporary lists and bean are cleared before data is checked, so they are
                // reset whatever the outcome is.
                LanguageActivity.Companion.setTempSupportLanguageBeanLists(null);
                LanguageActivity.Companion.setTempLanguageBean(null);
                if (data != 100) {
                    ((Function1) payload).invoke(null);
                    break;
                } else
                {
                    LanguageBean selectedBean = null;
                    try {
                        selectedBean = GsonHelper.INSTANCE.getGson().fromJson(intent.getStringExtra("data"), LanguageBean.class);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // The parsed value is logged and passed straight to the callback, whether or
                    // not it is null.
                    Log.e("SelectLanguageView", "resultCode:" + selectedBean);
                    ((Function1) payload).invoke(selectedBean);
                }
                break;
            default:
                payload = (OfflineNoteDetailsActivity) this.payload;
                int constant = OfflineNoteDetailsActivity.NO_TAB_INDEX;
                Intrinsics.checkNotNullParameter(payload, "this$0");
                // Code 99 changes nothing. Any other code besides 100 posts status 0 to
                // noteStateData; for example, data 5 does only that, while data 10 also clears the
                // language, notifies overviewCallback and turns the icon off.
                if (data != 99) {
                    if (data != 100) {
                        NoteDetailsRequest request = ((OfflineNoteDetailsActivity) payload).request;
                        // request is a late-initialized property; reading it before it has been
                        // set throws.
                        if (request == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("request");
                            throw null;
                        }
                        NormalNoteDetailsStatus status = new NormalNoteDetailsStatus(0);
                        request.noteStateData.postValue(status);
                        // Only code 10 also resets the note language and the translate icon.
                        if (data == 10) {
                            request = ((OfflineNoteDetailsActivity) payload).request;
                            if (request == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("request");
                                throw null;
                            }
                            request.setLanguage(null);
                            LanguageListener overviewCallback = ((OfflineNoteDetailsActivity) payload).overviewCallback;
                            if (overviewCallback != null) {
                                overviewCallback.onLanguageChanged();
                            }
                            ((OfflineNoteDetailsActivity) payload).setTranslateIcon(false);
                        }
                    } else {
                        LanguageBean langBean = null;
                        try {
                            langBean = GsonHelper.INSTANCE.getGson().fromJson(intent.getStringExtra("data"), LanguageBean.class);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        // A failed parse turns the icon off and clears the request's language. A
                        // parsed bean goes only to overviewCallback, and nothing happens if that
                        // callback is null.
                        if (langBean == null) {
                            ((OfflineNoteDetailsActivity) payload).setTranslateIcon(false);
                            NoteDetailsRequest request = ((OfflineNoteDetailsActivity) payload).request;
                            if (request == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("request");
                                throw null;
                            }
                            request.setLanguage(null);
                        } else {
                            LanguageListener overviewCallback = ((OfflineNoteDetailsActivity) payload).overviewCallback;
                            if (overviewCallback != null) {
                                overviewCallback.setLanguage(langBean);
                            }
                        }
                    }
                }
                break;
        }
    }
}
