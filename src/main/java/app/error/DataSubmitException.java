/*
 * Checked exception for a failed data submission. Its message comes from a string resource, the
 * given cause is kept in the public cause field, and callers fill the other public fields.
 */
package app.error;

import app.reflect.ResourceTextKt;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.string.R;

public final class DataSubmitException extends Exception {
   public String content;
   public String title;
   public NoteInfo noteInfo;
   public int status;
   public final Throwable cause;

   public DataSubmitException(Throwable cause) {
      super(ResourceTextKt.getStringRes(R.string.data_submission_exception_caf718));
      this.cause = cause;
   }
}
