package app.error;

public final class ApiException extends AppException {
   public ApiException(String code, String errorMsg, Throwable cause) {
      super(code, errorMsg, cause);
   }

   // flags in defaultsMask: 1 uses code "-1", 2 an empty errorMsg, 4 no cause
   public ApiException(String code, String errorMsg, Throwable cause, int defaultsMask) {
      // The defaults are applied here, before the base constructor, which receives no mask.
      this((defaultsMask & 1) != 0 ? "-1" : code, (defaultsMask & 2) != 0 ? "" : errorMsg, (defaultsMask & 4) != 0 ? null : cause);
   }
}
