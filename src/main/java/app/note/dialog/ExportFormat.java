/*
 * Value holder for one export option: a name, a type code and an icon resource id. Equality,
 * hashing and the text form are all built from these three fields.
 */
package app.note.dialog;

public final class ExportFormat {
    public final int icon;
    public final String name;
    public final int type;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ExportFormat) {
                ExportFormat exportFormat = (ExportFormat) obj;
                // Names are compared with a null-aware equality check, while type and icon are
                // compared by value.
                return kotlin.jvm.internal.Intrinsics.areEqual(this.name, exportFormat.name) && this.type == exportFormat.type && this.icon == exportFormat.icon;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Name, type and icon are folded in that order with factor 31, so equal formats give equal
        // hashes.
        return (((this.name.hashCode() * 31) + this.type) * 31) + this.icon;
    }

    @Override
    public final String toString() {
        String name = this.name;
        int type = this.type;
        return "ExportFormat(name=" + name + ", type=" + type + ", icon=" + this.icon + ")";
    }

    public ExportFormat(String name, int type, int icon) {
        this.name = name;
        this.type = type;
        this.icon = icon;
    }
}
