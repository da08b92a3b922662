/*
 * Interface exposing a searching flag that can be read and written.
 */
package app.language3;

public interface EarphoneSearchController {

    boolean isSearching();

    void setSearching(boolean value);
}
