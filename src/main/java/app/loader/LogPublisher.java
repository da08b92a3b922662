/*
 * Forwards app log events to RemoteLogViewer while it is running. The message and any throwable's
 * stack trace are merged into one line and carriage returns become newlines. A non-empty result is
 * formatted, appended to the viewer's buffer and broadcast. Events are dropped while the viewer is
 * stopped or not ready.
 */
package app.loader;

import android.util.Log;

import androidx.annotation.NonNull;

import com.galtavo.transaient.ext.LogEvent;
import com.galtavo.transaient.ext.LogLevel;

import unnamed.StringHelper;

public final class LogPublisher implements app.insets.LogPublisher {
   public static final LogPublisher INSTANCE = new LogPublisher();

   @Override
   public final void publish(@NonNull LogEvent event) {
      RemoteLogViewer viewer = RemoteLogViewer.INSTANCE;
      if (!RemoteLogViewer.running) {
         return;
      }
      Throwable throwable = event.getThrowable();
      String stackTrace;
      if (throwable != null) {
         String stackTraceString = Log.getStackTraceString(throwable);
         kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
         // Drop trailing whitespace from the stack trace
         CharSequence trimmed = "";
         // Scans back from the end to the last non-whitespace character and keeps everything up to
         // it, so "at A\n\n" becomes "at A"; an all-whitespace trace leaves the empty string.
         for (int i = stackTraceString.length() - 1; i >= 0; i--) {
            if (!kotlin.text.CharsKt.isWhitespace(stackTraceString.charAt(i))) {
               trimmed = stackTraceString.subSequence(0, i + 1);
               break;
            }
         }
         stackTrace = StringHelper.appendString("\n", trimmed.toString());
      } else {
         stackTrace = null;
      }

      String suffix = stackTrace != null ? stackTrace : "";
      String line = StringHelper.joinPair(event.getMessage(), suffix);
      String tag = event.getTag();
      LogLevel level = event.getLevel();
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(line, "line");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tag, "tag");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(level, "level");
      if (RemoteLogViewer.running) {
         // Each \r turns into \n, so a \r\n pair yields an empty line rather than a stray carriage
         // return.
         String normalized = kotlin.text.StringsKt.replace(line, '\r', '\n', false);
         if (normalized.length() != 0 && RemoteLogViewer.isReady()) {
            String formatted = RemoteLogViewer.formatLine(viewer, level, tag, normalized);
            RemoteLogViewer.appendToBuffer(formatted);
            RemoteLogViewer.broadcastLine(formatted);
         }
      }
   }
}
