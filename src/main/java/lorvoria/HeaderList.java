/*
 * Wraps its own ArrayList copy of a header list; EMPTY wraps an empty list.
 */
package lorvoria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HeaderList {
  public static final HeaderList EMPTY = new HeaderList(Collections.emptyList());
  public final ArrayList headers;

  public HeaderList(List list) {
    headers = new ArrayList(list);
  }
}
