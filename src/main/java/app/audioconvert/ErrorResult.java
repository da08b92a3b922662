/*
 * ConvertResult variant carrying the Throwable that ended a conversion; equality and hash follow
 * the wrapped error only.
 */
package app.audioconvert;

import java.util.Objects;

public final class ErrorResult extends ConvertResult {
    public final Throwable error;

    public ErrorResult(Throwable error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj
                || (obj instanceof ErrorResult && Objects.equals(error, ((ErrorResult) obj).error));
    }

    @Override
    public int hashCode() {
        // The hash comes from the error alone, matching equals.
        int result = this.error.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Error(e=" + error + ")";
    }
}
