/*
 * Coroutine body that imports a file the user picked. It resolves the uri to a local file and
 * checks that the file exists, is readable and is at most 10 MB. It then passes the file's path to
 * the chat fragment's file uploader in a background job. Each failed check shows a toast and ends
 * the run. The body never suspends, so one call of invokeSuspend performs the whole import and
 * returns Unit.
 */
package chat.note;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.beauty.ResultKt;
import app.error.RequestHelper;
import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import app.tws.BleTracer;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import com.blankj.utilcode.util.FileUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.gson.GsonHelper;
import com.galtavo.transaient.ui.chat.chat.AiChatActivity;
import com.galtavo.transaient.ui.chat.chat.AiChatFragment;
import com.galtavo.transaient.ui.chat.chat.ChatRequest;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import coroutine.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import unnamed.StringHelper;

import java.io.File;
import java.util.ArrayList;

public final class FileImportCoroutine extends SuspendLambda implements Function2 {
  public final AiChatActivity activity;
  public final Uri uri;

  public FileImportCoroutine(AiChatActivity activity, Uri uri, Continuation continuation) {
    super(2, continuation);
    this.activity = activity;
    this.uri = uri;
  }

  public final Continuation create(Object obj, Continuation continuation) {
    return new FileImportCoroutine(this.activity, this.uri, continuation);
  }

  /**
   * Builds a fresh copy bound to the given continuation and runs it straight away with Unit as the
   * resume value.
   */
  public final Object invoke(Object obj, Object obj2) {
    return ((FileImportCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows a failure passed in as the resume value before any work starts.
    ResultKt.throwOnFailure(obj);
    // The tag of this helper is read later as the toast text when resolution yields no file.
    BleTracer fileResolutionHelper = new BleTracer(1);
    AiChatActivity aiChatActivity = this.activity;
    File file = com.bumptech.glide.d_2.r(aiChatActivity, this.uri, fileResolutionHelper);
    Log.e("SelectedFile", "文件路径: " + file);
    File file2 = null;
    if (file != null) {
      if (!TextUtils.isEmpty(FileUtils.getFileExtension(file))) {
        file2 = file;
      } else {
        // Files without an extension are renamed to a timestamped .mp3
        String str = (System.currentTimeMillis() / 1000) + ".mp3";
        // If the rename fails, file2 stays null and the user gets the failure toast. On success
        // the new path is rebuilt as the parent directory, the separator and the new name.
        if (FileUtils.rename(file, str)) {
          file2 = new File(StringHelper.joinTripleStr(file.getParent(), File.separator, str));
        }
      }
    }
    Unit unit = Unit.INSTANCE;
    if (file2 == null) {
      // Falls back to the generic import-failed string when the helper left its tag empty.
      if (TextUtils.isEmpty(fileResolutionHelper.tag)) {
        ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.import_failed_fddcd7));
      } else {
        ViewExtensionsKt.showToast(fileResolutionHelper.tag);
      }
    } else if (!file2.canRead()) {
      ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.file_unreadable_e53d2e));
    } else if (file2.length() > 10485760L) {
      ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.file_size_cannot_be_greater_than_10m_9c39e2));
    } else {
      AiChatFragment aiChatFragment = aiChatActivity.baseFragment;
      // Without a base fragment the valid file is dropped silently: there is no toast and no
      // upload.
      if (aiChatFragment != null) {
        ArrayList arrayList = new ArrayList();
        String absolutePath = file2.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        arrayList.add(absolutePath);
        ChatRequest chatRequest = aiChatActivity.mChatRequest;
        if (chatRequest != null) {
          aiChatFragment.showSuccess();
          ChatRequest chatRequest2 = aiChatFragment.chatRequest;
          if (chatRequest2 != null) {
            Intent intent = new Intent();
            // The single path is sent as a JSON array string under the "path" extra.
            intent.putExtra("path", GsonHelper.INSTANCE.getGson().toJson(arrayList));
            // The activity request's pageSize is passed as the conversation type, and 1 as the
            // skill type.
            InitEventRequest chatRequestInit = new InitEventRequest(chatRequest.pageSize, 1, intent);
            ChatFileUploader chatSummaryIntercepter = chatRequest2.fileSummaryHandler;
            chatSummaryIntercepter.getClass();
            CoroutineScope coroutineScope = CompatUtils.getViewModelScope(chatSummaryIntercepter.viewModel);
            MessageProcessor2 summaryCoroutine = new MessageProcessor2(chatRequestInit, chatSummaryIntercepter, 1, null);
            // The launched job is stored on the uploader, replacing any earlier job reference. It
            // runs on the background dispatcher inside the view model's scope.
            chatSummaryIntercepter.uploadJob = RequestHelper.launchWithContext(coroutineScope, Dispatchers.background, summaryCoroutine);
          } else {
            // If the fragment's request is unset, the exception comes after showSuccess has
            // already run. If the activity's request is unset, it throws before anything is shown.
            Intrinsics.throwUninitializedPropertyAccessException("mChatRequest");
            throw null;
          }
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("mChatRequest");
          throw null;
        }
      }
    }
    return unit;
  }
}
