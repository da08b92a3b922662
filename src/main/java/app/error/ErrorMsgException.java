/*
 * AppException with a code and message; mask 4 keeps the cause null.
 */
package app.error;

public final class ErrorMsgException extends AppException {
   public ErrorMsgException(String code, String errorMsg) {
      super(code, errorMsg, (Throwable)null, 4);
   }
}
