/*
 * Writes each log line to a console-style sink. Kind 0 treats the sink as a PrintStream and any
 * other kind treats it as a PrintWriter.
 */
package app.logging;

import app.common.util.CommonUtils;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class ConsoleLogWriter extends CommonUtils {
    public final int kind;
    public final Object sink;

    public ConsoleLogWriter(Object sink, int kind) {
        this.kind = kind;
        this.sink = sink;
    }

    @Override
    public void writeLine(String line) {
        switch (this.kind) {
            case 0: {
                // Throws ClassCastException if the sink passed to the constructor does not match
                // the kind.
                PrintStream printStream = (PrintStream) this.sink;
                printStream.println(line);
                break;
            }

            default:
                PrintWriter printWriter = (PrintWriter) this.sink;
                printWriter.println(line);
        }
    }
}
