/*
 * Checked exception base that carries a string code next to the message and cause, plus a public
 * source field; toString appends all four. The mask constructor swaps in defaults and then
 * delegates to the three-argument one.
 */
package app.error;

public abstract class AppException extends Exception {
   public String source;
   public final String code;

   @Override
   public final String toString() {
      return super.toString() + "  code=" + this.code + " errorMsg=" + this.getMessage() + " from=" + this.source + " cause=" + this.getCause();
   }

   public AppException(String code, String errorMsg, Throwable cause) {
      super(errorMsg, cause);
      this.code = code;
   }

   // flags in defaultsMask: 1 uses code "-1", 4 drops the cause
   public AppException(String code, String errorMsg, Throwable cause, int defaultsMask) {
      this((defaultsMask & 1) != 0 ? "-1" : code, errorMsg, (defaultsMask & 4) != 0 ? null : cause);
   }
}
