/*
 * Orders by a delegate comparator first and breaks ties by kind: 0 compares IfaceIp by
 * RemoteLogViewer.ipPriority, 1 compares IfaceIp ip strings, and any other kind puts newer
 * TipMessage items first.
 */
package app.loader;

import java.util.Comparator;

import predicate.TipMessage;
import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
   public final Comparator delegate;
   public final int kind;

   public SortComparator(Comparator delegate, int kind) {
      this.kind = kind;
      this.delegate = delegate;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch(this.kind) {
         case 0:
            int byDelegate = this.delegate.compare(first, second);
            if (byDelegate == 0) {
               // Ascending ipPriority, so the lower value wins a tie.
               byDelegate = ComparisonsKt.compareValues(RemoteLogViewer.ipPriority(((IfaceIp)first).ip), RemoteLogViewer.ipPriority(((IfaceIp)second).ip));
            }

            return byDelegate;
         case 1:
            int byDelegateThenIp = this.delegate.compare(first, second);
            if (byDelegateThenIp == 0) {
               return ComparisonsKt.compareValues(((IfaceIp)first).ip, ((IfaceIp)second).ip);
            }

            return byDelegateThenIp;
         default:
            int byDelegateThenTime = this.delegate.compare(first, second);
            // The arguments are swapped here, so createdAt 200 sorts before 100: newest first.
            return byDelegateThenTime == 0 ? ComparisonsKt.compareValues(Long.valueOf(((TipMessage)second).createdAt), Long.valueOf(((TipMessage)first).createdAt)) : byDelegateThenTime;
      }
   }
}
