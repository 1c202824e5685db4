// Stand-in for the Tencent Open SDK internal com.tencent.open.a.g (not served by any registry):
// one text buffer of the SDK's double-buffered log writer (com.tencent.open.a.a).
package com.tencent.open.a;

import java.io.IOException;
import java.io.Writer;

public class g {
    private final StringBuilder text = new StringBuilder();

    public void a(String message) {
        synchronized (text) {
            text.append(message);
        }
    }

    /** Chars held. */
    public int a() {
        synchronized (text) {
            return text.length();
        }
    }

    /** Writes the buffer through the char array; a null writer writes nothing. */
    public void a(Writer writer, char[] chunk) throws IOException {
        if (writer == null || chunk == null || chunk.length == 0) {
            return;
        }
        synchronized (text) {
            int length = text.length();
            for (int start = 0; start < length; start += chunk.length) {
                int end = Math.min(length, start + chunk.length);
                text.getChars(start, end, chunk, 0);
                writer.write(chunk, 0, end - start);
            }
        }
        writer.flush();
    }

    public void b() {
        synchronized (text) {
            text.setLength(0);
        }
    }
}
