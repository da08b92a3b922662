/*
 * Immutable value describing one conversion job: an id, the source file, the target AudioFormat,
 * and the callback that TaskConvertListener feeds with ConvertResult events.
 */
package app.audioconvert;

import com.dalsaria.media.LeradMediaConverter;

import java.io.File;
import java.util.Objects;

public final class ConvertTask {
    public final String id;
    public final File file;
    public final LeradMediaConverter.AudioFormat format;
    public final kotlin.jvm.functions.Function1 callback;

    public ConvertTask(String id, File file, LeradMediaConverter.AudioFormat format,
                       kotlin.jvm.functions.Function1 callback) {
        this.id = id;
        this.file = file;
        this.format = format;
        this.callback = callback;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ConvertTask))
            return false;
        ConvertTask other = (ConvertTask) obj;
        if (!Objects.equals(this.id, other.id))
            return false;
        if (!Objects.equals(this.file, other.file))
            return false;
        if (this.format != other.format)
            return false;
        if (!Objects.equals(this.callback, other.callback))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.id.hashCode();
        result = result * 31 + this.file.hashCode();
        result = result * 31 + this.format.hashCode();
        result = result * 31 + this.callback.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ConvertTask(id=" + id + ", file=" + file + ", format=" + format + ", callback=" + callback + ")";
    }
}
