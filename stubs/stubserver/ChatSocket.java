/*
 * Stand-in server for the app's backend (stubs/stubserver): the chat socket, on 127.0.0.1 at the
 * port getChatServer hands out together with an auth string (Store.chatAuth).
 *
 * The wire format (protocol/*, AppUtils encoders) is being fixed by helper `push`. Until then
 * the socket takes connections and closes them at once, so the app sees a dropped connection
 * rather than a server that pretends to talk. The place to fill in is serve(Socket): read frames
 * (16-byte header: start 0x02, length, flag, msgNo, msgType; body; check int; end 0x03) and answer
 *   1 login (auth must equal Store.chatAuth(custId))  -> 2 login status; a second login kicks the first with 7,
 *   3 talk                                            -> 4 send status to the sender, 5 to the recipient(s),
 *   6 heartbeat                                       -> a heartbeat reply,
 *   8 receive ack                                     -> nothing.
 */
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

final class ChatSocket {

    private final Store store;
    private final ServerSocket server;

    ChatSocket(Store store, InetAddress loopback) throws IOException {
        this.store = store;
        this.server = new ServerSocket(0, 50, loopback);
    }

    int port() {
        return server.getLocalPort();
    }

    void start() {
        Thread accept = new Thread("stubserver-chat") {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        serve(server.accept());
                    } catch (IOException e) {
                        // closed by close(), or a failed accept
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    /** One client connection; see the comment at the top for what goes here. */
    private void serve(Socket socket) throws IOException {
        socket.close();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }
}
