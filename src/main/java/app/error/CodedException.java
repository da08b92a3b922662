/*
 * AppException whose code, message and cause follow the defaultsMask flags.
 */
package app.error;

public final class CodedException extends AppException {
   public CodedException(String code, String errorMsg, Throwable cause, int defaultsMask) {
      super(code, errorMsg, cause, defaultsMask);
   }
}
