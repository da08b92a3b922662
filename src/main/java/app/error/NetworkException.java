/*
 * AppException for network failures. Both constructors pass mask bit 1, so code is always "-1".
 * The int constructor uses the timeout text for 2 and the empty-data text for any other value.
 */
package app.error;

import app.reflect.ResourceTextKt;
import com.galtavo.string.R;

public final class NetworkException extends AppException {
   public NetworkException(Throwable e) {
      super((String)null, ResourceTextKt.getStringRes(R.string.network_exception_44ed62), e, 1);
   }

   public NetworkException(int code) {
      super((String)null, ResourceTextKt.getStringRes(code != 2 ? R.string.data_is_empty_a1751c : R.string.request_timeout_bdf53f), (Throwable)null, 5);
   }
}
