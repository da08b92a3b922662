/*
 * An ArrayList that also serves as a ListBase and only looks up or removes Item arguments. For any
 * other type, contains, indexOf, lastIndexOf and remove(Object) answer false or -1 without
 * searching. Null gets the same answer, because null is not an instance of Item.
 */
package app.collection;

import java.util.ArrayList;

import app.model.Item;

public final class TypedList
  extends ArrayList
  implements ListBase
{
  public final boolean contains(Object paramObject)
  {
    if ((paramObject instanceof Item)) {
      return super.contains((Item)paramObject);
    }
    return false;
  }
  
  public final int indexOf(Object paramObject)
  {
    if ((paramObject instanceof Item)) {
      return super.indexOf((Item)paramObject);
    }
    return -1;
  }
  
  public final int lastIndexOf(Object paramObject)
  {
    if ((paramObject instanceof Item)) {
      return super.lastIndexOf((Item)paramObject);
    }
    return -1;
  }
  
  /**
   * Only the Object overload is guarded; remove(int) by index is inherited unchanged.
   */
  public final boolean remove(Object paramObject)
  {
    if ((paramObject instanceof Item)) {
      return super.remove((Item)paramObject);
    }
    return false;
  }
  
  public TypedList(int paramInt)
  {
    super(paramInt);
  }
}
