package earphone.storage.state;

/**
 * What the earphone storage screen's view model posts to the screen: the header, list and mode
 * changes and a download blocked by the earbuds' app state. Written from its subclasses and the
 * screen that tells them apart by type.
 */
public abstract class EarphoneStorageAction {
}
