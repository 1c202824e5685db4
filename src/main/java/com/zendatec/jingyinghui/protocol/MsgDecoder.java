package com.zendatec.jingyinghui.protocol;

import com.zendatec.jingyinghui.common.AppUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * 解码服务端发来的消息包
 * <p>
 * Wire format of the chat socket (TCP, every number big-endian, strings UTF-8):
 * <pre>
 * frame   = header(16) | body | checkCode int(4) | end 0x03(1)
 * header  = start 0x02(1) | length int(4) | flag(1) = 1 | msgNo long(8) | msgType short(2)
 *           length = frame size - 16 (body + checkCode + end)
 * checkCode: XOR of the body bytes folded into 4 bytes (body byte i goes into byte i % 4, a
 *           short last group counts as zero-padded); the 4 bytes are sent in that order.
 * msgNo:    number the sender gives a packet (client: its clock in ms); a reply to a packet
 *           carries the msgNo of the packet it answers.
 * loginAuth: the "auth" that getChatServer returns, exactly 32 ASCII bytes (a 32-char hex
 *           string), written without terminator or padding.
 *
 * client to server
 *  1 login        (62)    loginType byte(=1) | fromCustId long | loginAuth 32
 *  6 heartbeat    (62)    loginType byte(=1) | fromCustId long | loginAuth 32
 *  3 talk send    (95+n)  chatType byte (1 private, 2 group) | loginType byte(=1) | loginAuth 32
 *                         | msgExpireTime int (-1 none) | msgTime long (s) | chatId long (0 in a
 *                         private chat) | fromCustId long | toCustId long (0 in a group chat)
 *                         | contentLen int = n | content n bytes
 *  8 receive ack  (37)    fromCustId long (own id) | msgId long; header msgNo = msgNo of the
 *                         received type 5 packet
 *
 * server to client (decoded here)
 *  2 login status (34)    loginType byte | fromCustId long | statusCode int (200 = logged in)
 *  4 send status  (67)    chatType byte | loginType byte | chatId long | fromCustId long
 *                         | toCustId long | statusCode int (200 sent, 403 not friends, 404 not
 *                         in the group) | msgTime long (s) | msgId long; header msgNo = msgNo
 *                         of the type 3 packet it answers
 *  5 talk receive (62+n)  chatType byte (0 = decide by chatId) | msgTime int (s) | chatId long
 *                         | fromCustId long | toCustId long | contentLen int = n | content n
 *                         bytes | msgId long
 *  6 heartbeat    (62)    the client's heartbeat echoed, same fields
 *  7 kicked       (34)    loginType byte | fromCustId long | statusCode int
 *
 * content (type 3 and 5) is a JSON object: {"type": category int, "content": text or file url,
 * "from_cust_name"}, plus by category 1 {"at": comma-separated cust ids}, 4 {"second"},
 * 6 {"name", "size"}, 17 {"longitude", "latitude"}, 39 {"pic", "url"}, 40 {"memo"}; received
 * messages may also carry "is_sys", "from_cust_id", "to_cust_id", "chat_id", "video".
 * </pre>
 */
public final class MsgDecoder {

	/**
	 * Reads one frame from the stream and decodes it. Returns null for a frame whose end byte or
	 * check code is wrong, or whose type is not one the server sends; throws at the end of the
	 * stream.
	 */
	public static MsgBase readPacket(InputStream in) throws IOException {
		// DataInputStream reads ahead nothing, so wrapping the stream anew on each call loses no
		// bytes. It is not closed, because that would close the caller's stream.
		DataInputStream input = new DataInputStream(in);
		// Bytes before a start byte are skipped.
		int b;
		do {
			b = input.read();
			if (b < 0) {
				throw new IOException("end of stream");
			}
		} while ((byte) b != MsgConstants.START_BYTE);
		// length counts everything after the 16-byte header: body + check code (4) + end byte (1).
		int length = input.readInt();
		// Under 5 cannot hold the check code and end byte. The rest of this frame stays in the
		// stream, and the next call skips it up to the next start byte.
		if (length < 5) {
			return null;
		}
		// Example: a login status frame is 34 bytes, so length is 18 and the body is 13 bytes.
		byte[] frame = new byte[16 + length];
		frame[0] = (byte) b;
		// Start byte and length are written back so decode reads the whole header from the array.
		ByteBuffer.wrap(frame, 1, 4).order(ByteOrder.BIG_ENDIAN).putInt(length);
		input.readFully(frame, 5, frame.length - 5);
		return decode(frame);
	}

	/**
	 * Decodes one whole frame.
	 */
	public static MsgBase decode(byte[] frame) throws IOException {
		ByteBuffer buffer = ByteBuffer.wrap(frame);
		buffer.order(ByteOrder.BIG_ENDIAN);
		byte start = buffer.get();
		int length = buffer.getInt();
		byte flag = buffer.get();
		long msgNo = buffer.getLong();
		short msgType = buffer.getShort();

		// The body ends where the check code starts. For length 18: bodyEnd 29, check code at
		// 29..32, end byte at 33.
		int bodyEnd = 16 + length - 5;
		if (frame[frame.length - 1] != MsgConstants.END_BYTE) {
			return null;
		}
		byte[] body = Arrays.copyOfRange(frame, 16, bodyEnd);
		int checkCode = ByteBuffer.wrap(frame, bodyEnd, 4).order(ByteOrder.BIG_ENDIAN).getInt();
		if (checkCode != AppUtils.xorFold(body, body.length)) {
			return null;
		}

		// Only the end byte and check code were verified; start and flag are stored as read. The
		// buffer sits at 16, so each type reads its body fields in wire order.
		MsgBase msg;
		if (msgType == 2) {
			MsgLoginStatus loginStatus = new MsgLoginStatus();
			loginStatus.loginType = buffer.get();
			loginStatus.fromCustId = buffer.getLong();
			loginStatus.statusCode = buffer.getInt();
			msg = loginStatus;
		} else if (msgType == 4) {
			MsgTalkSendStatus sendStatus = new MsgTalkSendStatus();
			sendStatus.chatType = buffer.get();
			sendStatus.loginType = buffer.get();
			sendStatus.chatId = buffer.getLong();
			sendStatus.fromCustId = buffer.getLong();
			sendStatus.toCustId = buffer.getLong();
			sendStatus.statusCode = buffer.getInt();
			sendStatus.msgTime = buffer.getLong();
			sendStatus.msgId = buffer.getLong();
			msg = sendStatus;
		} else if (msgType == 5) {
			MsgTalkRecv talkRecv = new MsgTalkRecv();
			talkRecv.chatType = buffer.get();
			// msgTime is an unsigned 4-byte seconds value. The mask keeps values above 2^31-1
			// positive in the long.
			talkRecv.msgTime = buffer.getInt() & 0xffffffffL;
			talkRecv.chatId = buffer.getLong();
			talkRecv.fromCustId = buffer.getLong();
			talkRecv.toCustId = buffer.getLong();
			talkRecv.contentLen = buffer.getInt();
			byte[] content = new byte[talkRecv.contentLen];
			buffer.get(content);
			talkRecv.content = new String(content, "utf-8");
			talkRecv.msgId = buffer.getLong();
			msg = talkRecv;
		} else if (msgType == 6) {
			MsgHeartBeat heartBeat = new MsgHeartBeat();
			heartBeat.loginType = buffer.get();
			heartBeat.fromCustId = buffer.getLong();
			// The rest of the body up to the check code is the auth. Example: a 41-byte body minus
			// 9 bytes of fields leaves 32.
			byte[] auth = new byte[bodyEnd - buffer.position()];
			buffer.get(auth);
			heartBeat.loginAuth = new String(auth, "utf-8");
			msg = heartBeat;
		} else if (msgType == 7) {
			MsgKicked kicked = new MsgKicked();
			kicked.loginType = buffer.get();
			kicked.fromCustId = buffer.getLong();
			kicked.statusCode = buffer.getInt();
			msg = kicked;
		} else {
			// Types 1, 3 and 8 only go from client to server.
			return null;
		}
		msg.startByte = start;
		msg.length = length;
		msg.flag = flag;
		msg.msgNo = msgNo;
		msg.msgType = msgType;
		msg.checkCode = checkCode;
		msg.endByte = frame[frame.length - 1];
		return msg;
	}
}
