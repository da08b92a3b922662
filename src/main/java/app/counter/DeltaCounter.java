/*
 * Mutable int tally: add folds a signed amount into the public count, and equals, hashCode and
 * toString all follow the current count, so two counters are equal exactly when their counts
 * match.
 */
package app.counter;

import unnamed.StringHelper;

public final class DeltaCounter
{
  public int count = 0;
  
  public final void add(int paramInt)
  {
    this.count += paramInt;
  }
  
  public final boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if (!(paramObject instanceof DeltaCounter)) {
      return false;
    }
    DeltaCounter localDeltaCounter = (DeltaCounter)paramObject;
    return this.count == localDeltaCounter.count;
  }
  
  public final int hashCode()
  {
    // The hash changes with count, so a counter changed while used as a hash key is no longer
    // found.
    return Integer.hashCode(this.count);
  }
  
  public final String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder("DeltaCounter(count=");
    int i = this.count;
    return StringHelper.appendIntChar(localStringBuilder, i, ')');
  }
}
