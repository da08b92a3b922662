/*
 * Plain data holder for an event's type, url, content and visibility, with value equality, a
 * matching hash and a readable string form.
 */
package model.event;


import java.util.Objects;

public final class EventModel {
   public String type;
   public String url;
   public String content;
   public boolean visible;

   @Override
   public final boolean equals(Object o) {
      // Two models are equal only if the other object is an EventModel with the same visible flag
      // and null-safe equal type, url and content; any mismatch leaves result false.
      boolean isModel = o instanceof EventModel;
      boolean notEqual = false;
      if (!isModel) {
         return false;
      } else {
         EventModel other = (EventModel) o;
         boolean otherVisible = other.visible;
         boolean result = notEqual;
         if (this.visible == otherVisible) {
            result = notEqual;
            if (Objects.equals(this.type, other.type)) {
               result = notEqual;
               if (Objects.equals(this.url, other.url)) {
                  result = notEqual;
                  if (Objects.equals(this.content, other.content)) {
                     result = true;
                  }
               }
            }
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // Hashes the same four fields that equals compares, so equal models give equal hashes.
      return Objects.hash(this.type, this.url, this.content, this.visible);
   }

   @Override
   public final String toString() {
      return new StringBuilder("EventModel{type='").append(this.type).append("', url='").append(this.url)
            .append("', content='").append(this.content).append("', visible=").append(this.visible).append('}').toString();
   }
}
