package app.loadstate;

public final class ErrorInfo extends ErrorPageState {
    public final Throwable cause;
    public final String info;
    public final String reason;

    /**
     * Any argument may be null. toString prints a null info or reason as "null".
     */
    public ErrorInfo(String info, String reason, Throwable cause) {
        this.info = info;
        this.reason = reason;
        this.cause = cause;
    }

    /** An error page with its message only. */
    public ErrorInfo(String info) {
        this(info, "", null);
    }

    // Bits set in mask replace the matching argument with its default value.
    public ErrorInfo(String info, String reason, Throwable cause, int mask) {
        this((mask & 1) != 0 ? "" : info, (mask & 2) != 0 ? "" : reason, (mask & 4) != 0 ? null : cause);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("界面显示信息:").append(this.info).append(",具体的错误原因:").append(this.reason).append('，');
        Throwable cause = this.cause;
        // A missing cause appends the text "null".
        builder.append(cause != null ? cause.getMessage() : null);
        return builder.toString();
    }
}
