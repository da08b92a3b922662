/*
 * Lists where an animation source comes from: unknown, network or local.
 */
package animation;

public enum SourceType {
     UNKNOWN("unknown"),
     NET("net"),
     LOCAL("local");

     private SourceType(String value) {
     }
}
