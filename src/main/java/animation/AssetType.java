/*
 * Lists the asset kinds a source entry can be tagged with.
 */
package animation;

public enum AssetType {
     UNKNOWN("unknown"),
     IMG("img"),
     TXT("txt");

     private AssetType(String value) {
     }
}
