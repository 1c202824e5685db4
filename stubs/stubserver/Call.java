/*
 * Stand-in server for the app's backend (stubs/stubserver): one API call as a handler sees it,
 * with its parameters (query, form or multipart text fields), uploaded file parts and the
 * logged-in caller, if its token was good.
 */
package stubserver;

import java.util.Map;

public final class Call {

    /** An answer other than success: the code and the msg.dialog text the app shows. */
    public static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String dialog) {
            super(dialog);
            this.code = code;
        }
    }

    /** A file part of a multipart upload. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final StubServer server;
    final Store store;
    final Map<String, String> params;
    final Map<String, Part> files;
    /** The caller whose cust_id and token matched, else null. */
    final Store.Account me;
    /** msg.dialog of a successful answer. */
    String dialog = "";
    /** For a web page (PageCalls): its path without the leading "/", e.g. "help.php". */
    String page;

    Call(StubServer server, Map<String, String> params, Map<String, Part> files, Store.Account me) {
        this.server = server;
        this.store = server.store;
        this.params = params;
        this.files = files;
        this.me = me;
    }

    /** The parameter's value, or "" when it was not sent. */
    String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The parameter's trimmed value; fails the call when it is missing or empty. */
    String need(String name) {
        String v = param(name).trim();
        if (v.length() == 0) throw fail("Missing " + name + ".");
        return v;
    }

    long needLong(String name) {
        String v = need(name);
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw fail("Bad " + name + ": " + v);
        }
    }

    static Failure fail(String dialog) {
        return new Failure(StubServer.FAILED, dialog);
    }
}
