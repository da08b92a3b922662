/*
 * ConvertResult variant naming the converted output file; TaskConvertListener sends it only when
 * the output passes its size check, and equality follows the file alone.
 */
package app.audioconvert;

import java.io.File;
import java.util.Objects;

public final class SuccessResult extends ConvertResult {
    public final File file;

    public SuccessResult(File file) {
        this.file = file;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj
                || (obj instanceof SuccessResult && Objects.equals(this.file, ((SuccessResult) obj).file));
    }

    @Override
    public int hashCode() {
        int result = this.file.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Success(file=" + file + ")";
    }
}
