/*
 * Wraps a file path so image loading can tell a local file apart from a url or a resource id.
 * Equality and hash depend on the path alone, so two wrappers of the same path are
 * interchangeable. toString renders as ImageFileSource(path=...).
 */
package app.image;

import unnamed.StringHelper;

public final class ImageFileSource {
    public final String path;

    public ImageFileSource(String path) {
        this.path = path;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageFileSource)) {
            return false;
        }
        ImageFileSource imageFileSource = (ImageFileSource) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.path, imageFileSource.path)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.path.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ImageFileSource(path=");
        return StringHelper.appendStringChar(sb, this.path, ')');
    }
}
