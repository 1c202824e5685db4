/*
 * Stand-in server for the app's backend (stubs/stubserver): the chat socket, on 127.0.0.1 at the
 * port getChatServer hands out together with an auth string (Store.chatAuth). One thread per
 * connection; all chat state is guarded by this ChatSocket.
 *
 * Wire format as the app's protocol/MsgDecoder describes it: a frame is start 0x02 | length int
 * (= frame size - 16) | flag 1 | msgNo long | msgType short | body | checkCode int (XOR of the
 * body bytes, byte i into byte i % 4) | end 0x03; big-endian, strings UTF-8. A reply carries the
 * msgNo of the packet it answers.
 *   1 login   loginType | custId | auth 32  -> 2 login status 200 when auth is the one getChatServer
 *             last gave the cust, else 401 and the connection is closed. An older connection of
 *             the same cust gets 7 (kicked) and is closed. Messages not yet acked follow as 5.
 *   6 heartbeat                             -> 6, the same body echoed.
 *   3 talk    chatType 1: to a friend (else 403); 2: to the members of group chatId except the
 *             sender, who must be one (else 404)  -> 4 send status (200 with a new msgId) to the
 *             sender, 5 to each recipient online; each recipient keeps it until its ack. A talk
 *             with a msgNo the sender used before is answered the same status and not forwarded.
 *   8 ack     custId | msgId                -> nothing; the message is not delivered again.
 * The server's own messages (push) go to the customers it names, as 5, kept until acked like a talk.
 * Anything but a login before the login closes the connection; frames with a wrong check code
 * or end byte are skipped.
 */
package stubserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ChatSocket {

    /** Status codes: sent / logged in, a wrong auth, not friends, not in the group; KICKED goes with type 7. */
    static final int OK = 200, BAD_AUTH = 401, NOT_FRIENDS = 403, NOT_IN_GROUP = 404, KICKED = 409;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One message accepted by the server. */
    static final class Chat {
        long msgNo, msgId, chatId, fromCustId, toCustId, msgTime;
        int chatType;
        String content;
    }

    /** One client connection; custId is 0 until its login succeeds. */
    private final class Conn {
        final Socket socket;
        final OutputStream out;
        long custId;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        /** Writes one frame; a failed write closes the socket, which ends the connection's thread. */
        void write(long msgNo, int msgType, byte[] body) {
            byte[] frame = frame(msgNo, msgType, body);
            synchronized (this) {
                try {
                    out.write(frame);
                    out.flush();
                } catch (IOException e) {
                    drop();
                }
            }
        }

        void drop() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final Store store;
    private final ServerSocket server;
    private final Map<Long, Conn> online = new HashMap<Long, Conn>();
    /** custId -> messages for it not acked yet, oldest first. */
    private final Map<Long, List<Chat>> unacked = new HashMap<Long, List<Chat>>();
    /** "fromCustId/msgNo" -> the accepted message, so a resend is answered without forwarding again. */
    private final Map<String, Chat> accepted = new HashMap<String, Chat>();
    private final List<Chat> log = new ArrayList<Chat>();
    private long nextMsgId = 1;
    private long lastMsgNo;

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
                        final Socket socket = server.accept();
                        Thread t = new Thread("stubserver-chat-conn") {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        };
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        // closed by close(), or a failed accept
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Conn c : online.values()) c.drop();
        }
    }

    // ---- for StubServer's Java API

    synchronized boolean isOnline(long custId) {
        return online.containsKey(custId);
    }

    /** Accepts a message as if fromCustId had sent it: the status code, and its msgId when 200. */
    long[] send(int chatType, long chatId, long fromCustId, long toCustId, String content) {
        return talk(chat(chatType, chatId, fromCustId, toCustId, content));
    }

    /** A message of the server's making, with a new msgNo. */
    private Chat chat(int chatType, long chatId, long fromCustId, long toCustId, String content) {
        Chat c = new Chat();
        c.msgNo = nextMsgNo();
        c.chatType = chatType;
        c.chatId = chatId;
        c.fromCustId = fromCustId;
        c.toCustId = toCustId;
        c.content = content;
        return c;
    }

    /** Messages accepted so far, oldest first. */
    synchronized List<Chat> accepted() {
        return new ArrayList<Chat>(log);
    }

    /** Messages for custId that it has not acked, oldest first. */
    synchronized List<Chat> unacked(long custId) {
        List<Chat> list = unacked.get(custId);
        return list == null ? Collections.<Chat>emptyList() : new ArrayList<Chat>(list);
    }

    // ---- one connection

    private void serve(Socket socket) {
        Conn conn = null;
        try {
            conn = new Conn(socket);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int b = in.read();
                if (b < 0) break;
                if (b != 0x02) continue; // bytes before a start byte are skipped
                int length = in.readInt();
                if (length < 5 || length > (1 << 20)) break;
                in.readByte(); // flag
                long msgNo = in.readLong();
                int msgType = in.readShort();
                byte[] body = new byte[length - 5];
                in.readFully(body);
                int checkCode = in.readInt();
                if (in.readByte() != 0x03 || checkCode != checkCode(body)) continue;
                if (!packet(conn, msgNo, msgType, ByteBuffer.wrap(body))) break;
            }
        } catch (Exception e) {
            // the connection dropped, or a frame too short for its type
        } finally {
            if (conn != null) {
                synchronized (this) {
                    if (online.get(conn.custId) == conn) online.remove(conn.custId);
                }
                conn.drop();
            } else {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Handles one packet; false closes the connection. */
    private boolean packet(Conn conn, long msgNo, int msgType, ByteBuffer body) {
        if (msgType == 1) return login(conn, msgNo, body);
        if (conn.custId == 0) return false;
        if (msgType == 6) {
            conn.write(msgNo, 6, body.array());
        } else if (msgType == 3) {
            Chat c = new Chat();
            c.msgNo = msgNo;
            c.chatType = body.get();
            int loginType = body.get();
            body.position(body.position() + 32); // auth: the connection's login checked it
            body.getInt(); // msgExpireTime
            body.getLong(); // msgTime: the server's clock is the message's time
            c.chatId = body.getLong();
            c.fromCustId = body.getLong();
            c.toCustId = body.getLong();
            byte[] content = new byte[body.getInt()];
            body.get(content);
            c.content = new String(content, UTF8);
            long[] status = c.fromCustId == conn.custId ? talk(c) : new long[] { NOT_FRIENDS, 0 };
            conn.write(msgNo, 4, ByteBuffer.allocate(46).put((byte) c.chatType).put((byte) loginType)
                    .putLong(c.chatId).putLong(c.fromCustId).putLong(c.toCustId).putInt((int) status[0])
                    .putLong(status[0] == OK ? c.msgTime : now()).putLong(status[1]).array());
        } else if (msgType == 8) {
            body.getLong(); // the acking cust: the connection's
            long msgId = body.getLong();
            synchronized (this) {
                List<Chat> list = unacked.get(conn.custId);
                if (list != null) {
                    for (Iterator<Chat> it = list.iterator(); it.hasNext();) {
                        if (it.next().msgId == msgId) it.remove();
                    }
                }
            }
        }
        return true;
    }

    private boolean login(Conn conn, long msgNo, ByteBuffer body) {
        byte loginType = body.get();
        long custId = body.getLong();
        byte[] auth = new byte[32];
        body.get(auth);
        String expected = store.chatAuth(custId);
        boolean ok = expected != null && Arrays.equals(expected.getBytes(UTF8), auth);
        synchronized (this) {
            if (ok) {
                Conn old = online.put(custId, conn);
                if (old != null && old != conn) {
                    old.write(nextMsgNo(), 7, ByteBuffer.allocate(13).put(loginType).putLong(custId).putInt(KICKED).array());
                    old.custId = 0;
                    old.drop();
                }
                conn.custId = custId;
            }
            conn.write(msgNo, 2, ByteBuffer.allocate(13).put(loginType).putLong(custId).putInt(ok ? OK : BAD_AUTH).array());
            if (ok) {
                for (Chat c : unacked(custId)) deliver(conn, c);
            }
        }
        return ok;
    }

    /** Accepts or refuses one message: {status code, msgId}. */
    private synchronized long[] talk(Chat c) {
        Chat before = accepted.get(c.fromCustId + "/" + c.msgNo);
        if (before != null) {
            c.msgTime = before.msgTime;
            return new long[] { OK, before.msgId };
        }
        List<Long> to = new ArrayList<Long>();
        if (c.chatType == 2) {
            to = store.groupMembers(c.chatId);
            if (!to.remove(c.fromCustId)) return new long[] { NOT_IN_GROUP, 0 };
        } else {
            if (!store.areFriends(c.fromCustId, c.toCustId)) return new long[] { NOT_FRIENDS, 0 };
            to.add(c.toCustId);
        }
        return accept(c, to);
    }

    /**
     * A message the server itself hands to these customers (a friend request, a request to join a
     * group), with no friend or member check. Returns its msgId.
     */
    long push(int chatType, long chatId, long fromCustId, long toCustId, List<Long> to, String content) {
        Chat c = chat(chatType, chatId, fromCustId, toCustId, content);
        synchronized (this) {
            return accept(c, to)[1];
        }
    }

    /** Logs c as accepted and delivers it to each recipient: {200, msgId}. */
    private long[] accept(Chat c, List<Long> to) {
        c.msgId = nextMsgId++;
        c.msgTime = now();
        accepted.put(c.fromCustId + "/" + c.msgNo, c);
        log.add(c);
        for (Long custId : to) {
            List<Chat> list = unacked.get(custId);
            if (list == null) unacked.put(custId, list = new ArrayList<Chat>());
            list.add(c);
            Conn conn = online.get(custId);
            if (conn != null) deliver(conn, c);
        }
        return new long[] { OK, c.msgId };
    }

    /** Sends c as a type 5 packet (with the sender's msgNo). */
    private void deliver(Conn conn, Chat c) {
        byte[] content = c.content.getBytes(UTF8);
        conn.write(c.msgNo, 5, ByteBuffer.allocate(41 + content.length).put((byte) c.chatType).putInt((int) c.msgTime)
                .putLong(c.chatId).putLong(c.fromCustId).putLong(c.toCustId).putInt(content.length).put(content)
                .putLong(c.msgId).array());
    }

    private synchronized long nextMsgNo() {
        return lastMsgNo = Math.max(lastMsgNo + 1, System.currentTimeMillis());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- frames

    static byte[] frame(long msgNo, int msgType, byte[] body) {
        return ByteBuffer.allocate(16 + body.length + 5).put((byte) 0x02).putInt(body.length + 5).put((byte) 1)
                .putLong(msgNo).putShort((short) msgType).put(body).putInt(checkCode(body)).put((byte) 0x03).array();
    }

    /** XOR of the body bytes folded into 4 bytes, byte i into byte i % 4, read big-endian. */
    static int checkCode(byte[] body) {
        byte[] x = new byte[4];
        for (int i = 0; i < body.length; i++) x[i % 4] ^= body[i];
        return ByteBuffer.wrap(x).getInt();
    }
}
