/*
 * Exception wrapper whose message comes from an AppException cause when there is one: first that
 * cause's message, then its own cause's message, else an empty string. For any other cause it uses
 * its own message. toString appends the cause after the usual text.
 */
package app.error;

import android.text.TextUtils;

public final class WrappedException extends Exception {
   @Override
   public final String getMessage() {
      if (this.getCause() instanceof AppException) {
         Throwable cause = this.getCause();
         AppException appException;
         if (cause instanceof AppException) {
            appException = (AppException)cause;
         } else {
            appException = null;
         }

         String message = null;
         if (appException != null) {
            // falls back to the message of the wrapped exception's own cause
            if (!TextUtils.isEmpty(appException.getMessage())) {
               message = appException.getMessage();
            } else if (appException.getCause() != null) {
               message = appException.getCause().getMessage();
            }

            // This covers an AppException with an empty message and no cause, and also a nested
            // cause whose message is null, so an AppException cause never yields a null message.
            if (message == null) {
               message = "";
            }
         }

         return message;
      } else {
         // Any non-AppException cause, or no cause, gives the constructor's message, which is null
         // under mask bit 1.
         return super.getMessage();
      }
   }

   @Override
   public final String toString() {
      return super.toString() + " " + this.getCause();
   }

   // flags in defaultsMask: 1 drops the message, 2 drops the cause
   public WrappedException(String message, Exception cause, int defaultsMask) {
      super((defaultsMask & 1) != 0 ? null : message, (defaultsMask & 2) != 0 ? null : cause);
   }
}
