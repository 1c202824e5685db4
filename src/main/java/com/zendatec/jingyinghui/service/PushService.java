package com.zendatec.jingyinghui.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.data.Session;
import com.zendatec.jingyinghui.entities.SyncInfo;
import com.zendatec.jingyinghui.database.FriendsRequestDao;
import com.zendatec.jingyinghui.database.GroupTalkDao;
import com.zendatec.jingyinghui.database.MessageDao;
import com.zendatec.jingyinghui.database.NewsDao;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.message.MessageFormatter;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;
import com.zendatec.jingyinghui.protocol.MsgBase;
import com.zendatec.jingyinghui.protocol.MsgDecoder;
import com.zendatec.jingyinghui.protocol.MsgHeartBeat;
import com.zendatec.jingyinghui.protocol.MsgLoginSend;
import com.zendatec.jingyinghui.protocol.MsgLoginStatus;
import com.zendatec.jingyinghui.protocol.MsgRecvStatus;
import com.zendatec.jingyinghui.protocol.MsgTalkSend;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 聊天推送服务
 * <p>
 * Runs in the ":push" process and keeps the chat connection: asks the API for the chat server
 * (LoginTask), connects, logs in, sends heartbeats (HeartbeatTask) and the messages the screens
 * hand it through the binder (PushServiceBinder), reads the server's packets (MsgDecoder gives
 * the wire format), saves received messages and tells the app by broadcasts.
 */
public class PushService extends Service {

	private static final String ACTION_PUSH_MSG_RECIVE = "com.zendatec.jingyinghui.ACTION_PUSH_MSG_RECIVE";
	private static final String UPDATE_MSG_SEND_STAUTS_ACTION = "com.zendatec.jingyinghui.msg.UPDATE_MSG_SEND_STAUTS_ACTION";
	private static final String UPDATE_CONN_STAUTS_ACTION = "com.zendatec.jingyinghui.UPDATE_CONN_STAUTS_ACTION";

	/**
	 * Milliseconds between heartbeats.
	 */
	private static final long HEARTBEAT_PERIOD = 30 * 1000L;

	Connection connection;
	/**
	 * Whether the device has a network.
	 */
	boolean connected;
	boolean loginInProgress;
	/**
	 * True while no user is logged in or after being kicked out; no connection is made then.
	 */
	private boolean stopped = true;
	private String custId = "";
	private NetworkChangeReceiver networkReceiver;

	/**
	 * A message the screens asked to send, kept until the server confirms it.
	 */
	static final class Pending {
		EliteMsg message;
		boolean sent;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		connection = new Connection(this);
		// connected starts from the current state, so onDelayElapsed has a value before any
		// network change arrives.
		connected = AppUtils.isNetworkConnected(getApplicationContext());
		networkReceiver = new NetworkChangeReceiver(this);
		registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		// stopped and custId come from the saved session, so a recreated service reconnects for
		// the user still logged in.
		stopped = Session.getInstance().isLogout();
		custId = Session.getInstance().getCustId();
		if (!stopped) {
			connection.reconnect();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Started again by the app (for example when a send found no binding): connect if a user
		// is logged in and nothing is under way.
		if (!Session.getInstance().isLogout()) {
			stopped = false;
			if (!connection.online && !loginInProgress) {
				connection.reconnect();
			}
		}
		// START_STICKY has the system restart the service after it is killed, possibly with a null
		// intent. The intent is never read here.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new PushServiceBinder(this);
	}

	@Override
	public void onDestroy() {
		// stopped is set before the socket closes, so a Reader or LoginTask still running does not
		// open a new connection.
		stopped = true;
		connection.close();
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Called after login with the user's id; a different user drops the previous user's
	 * connection and database.
	 */
	final void registerDevice(String custId, String deviceToken, String accountName) {
		// A null id or the same id changes nothing. The connection is left closed until
		// setPushEnabled(false) or onStartCommand reopens it.
		if (custId != null && !custId.equals(this.custId)) {
			connection.close();
			// The previous user's queued messages must not go out under the next login.
			connection.pending.clear();
			connection.joinedChats.clear();
			JingYingHuiApplication.getInstance().releaseChatService();
			this.custId = custId;
		}
	}

	/**
	 * The connector passes false after a login and true on logout or when kicked out, so true
	 * closes the connection and keeps it closed, false (re)connects.
	 */
	final void setPushEnabled(boolean enabled) {
		// Set before closing or connecting, so threads already running see the new state.
		stopped = enabled;
		if (enabled) {
			connection.close();
			connection.pending.clear();
		} else if (!connection.online && !loginInProgress) {
			connection.reconnect();
		}
	}

	final void sendAppBroadcast(Intent intent) {
		// Limits the broadcast to this app's own receivers.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * The socket to the chat server. reconnect, onConnected and onDelayElapsed run on the main
	 * thread (through handler); the socket is read on its own thread.
	 */
	final class Connection {
		Handler handler;
		int heartbeatCount = 0;
		PushService owner;
		String serverIp;
		int serverPort;
		/**
		 * Added to from binder threads and read on the reader thread. Copy-on-write lets
		 * onSendStatus iterate without ConcurrentModificationException.
		 */
		List<Pending> pending = new CopyOnWriteArrayList<Pending>();
		/**
		 * Group chats the user takes part in, as seen from messages sent and received.
		 */
		Collection<Long> joinedChats = Collections.synchronizedSet(new HashSet<Long>());
		/**
		 * True once the server accepted the login.
		 */
		volatile boolean online = false;
		private Socket socket;
		private OutputStream output;
		private Timer heartbeatTimer;

		Connection(PushService owner) {
			this.owner = owner;
			this.handler = new MessageHandler(this);
		}

		/**
		 * Drops the socket and logs in again after a second.
		 */
		final void reconnect() {
			// Closing first makes the old Reader fail. Its socket is then no longer current, so it
			// does not start a reconnect of its own.
			close();
			if (owner.stopped) {
				return;
			}
			new Thread(new DelayedMessageRunnable(this)).start();
		}

		final void onDelayElapsed() {
			// Only one login runs at a time, and without a network nothing starts here.
			if (owner.stopped || !owner.connected || owner.loginInProgress || online) {
				return;
			}
			// Set before the thread starts, so another delayed reconnect returns at the check
			// above.
			owner.loginInProgress = true;
			Intent intent = new Intent(UPDATE_CONN_STAUTS_ACTION);
			intent.putExtra("status_code", 100);
			owner.sendAppBroadcast(intent);
			new Thread(new LoginTask(this)).start();
		}

		/**
		 * The chat server's address is known (serverIp, serverPort): connect and log in.
		 */
		final void onConnected() {
			if (owner.stopped) {
				// No Reader will run to clear the flag, so it is cleared here.
				owner.loginInProgress = false;
				return;
			}
			new Thread(new Reader(serverIp, serverPort)).start();
		}

		/**
		 * Sends one message: returns 1 when written, 2 when there is no connection to write to.
		 */
		final int sendMessage(EliteMsg message) {
			if (!online) {
				return 2;
			}
			// Recorded so a later 404 send status for this group leads to a refetch.
			if (message.chatType == 2 && message.chatId > 0) {
				joinedChats.add(message.chatId);
			}
			return write(encode(AppUtils.toProtocolMsg(message)));
		}

		/**
		 * Hands a message to the app's receivers and screens as if it had come from the server;
		 * isLast tells them whether more follow at once.
		 */
		final void sendMessage(EliteMsg message, boolean isLast) {
			Intent intent = new Intent(ACTION_PUSH_MSG_RECIVE);
			intent.putExtra("message", message);
			intent.putExtra("is_last_msg", isLast);
			owner.sendAppBroadcast(intent);
		}

		final void addTopic(String id) {
			// id must be a decimal chat id; other text throws NumberFormatException.
			joinedChats.add(Long.valueOf(id));
		}

		final synchronized void close() {
			online = false;
			if (heartbeatTimer != null) {
				heartbeatTimer.cancel();
				heartbeatTimer = null;
			}
			// The socket is nulled before it is closed, so the failing Reader's lost() sees it as
			// stale. With output null, write returns 2. Calling close twice is harmless.
			Socket s = socket;
			socket = null;
			output = null;
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		private byte[] encode(MsgBase msg) {
			if (msg instanceof MsgTalkSend) {
				return AppUtils.encodeTalkSend((MsgTalkSend) msg);
			} else if (msg instanceof MsgLoginSend) {
				return AppUtils.encodeLoginSend((MsgLoginSend) msg);
			} else if (msg instanceof MsgHeartBeat) {
				return AppUtils.encodeHeartBeat((MsgHeartBeat) msg);
			} else if (msg instanceof MsgRecvStatus) {
				return AppUtils.encodeRecvStatus((MsgRecvStatus) msg);
			}
			return null;
		}

		private int write(byte[] packet) {
			// A message type that encode does not know gives null, and it counts as written.
			if (packet == null) {
				return 1;
			}
			Socket s;
			// One lock for every writer (binder threads, heartbeat timer, reader) keeps packets
			// from interleaving on the stream.
			synchronized (this) {
				s = socket;
				if (output == null) {
					return 2;
				}
				try {
					output.write(packet);
					output.flush();
					return 1;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs outside the lock. It reconnects only if s is still the current socket.
			lost(s);
			return 2;
		}

		/**
		 * The socket s failed; unless it was already replaced, log in again.
		 */
		private void lost(Socket s) {
			synchronized (this) {
				// A stale s that was closed (socket null) clears the login flag. One already
				// replaced by a newer socket changes nothing.
				if (s == null || s != socket) {
					if (s != null && socket == null) {
						owner.loginInProgress = false;
					}
					return;
				}
			}
			// 3 clears the login flag and reconnects on the main thread.
			handler.sendEmptyMessage(3);
		}

		private void onPacket(MsgBase packet, boolean isLast) throws IOException {
			// Any packet shows the connection is alive, which answers the last heartbeat.
			heartbeatCount = 0;
			if (packet.msgType == 2) {
				if (((MsgLoginStatus) packet).statusCode == 200) {
					onLoggedIn();
				} else {
					// Thrown out of the read loop, so Reader calls lost() and a refused login is
					// retried by reconnecting.
					throw new IOException("login refused: " + ((MsgLoginStatus) packet).statusCode);
				}
			} else if (packet.msgType == 4) {
				onSendStatus(AppUtils.toEliteMsg(packet));
			} else if (packet.msgType == 5) {
				onTalk(AppUtils.toEliteMsg(packet), isLast);
			} else if (packet.msgType == 7) {
				// Signed in on another device: stay offline and let the app log out.
				owner.stopped = true;
				// stopped is set before close, so the read that now fails ends in lost() without
				// reconnecting.
				close();
				sendMessage(AppUtils.toEliteMsg(packet), true);
			}
		}

		private void onLoggedIn() {
			synchronized (this) {
				online = true;
				heartbeatCount = 0;
				heartbeatTimer = new Timer();
				// The first heartbeat comes one period after login, then one every 30 s. The timer
				// is made under the lock, so close() always sees it.
				heartbeatTimer.schedule(new HeartbeatTask(this), HEARTBEAT_PERIOD, HEARTBEAT_PERIOD);
			}
			owner.loginInProgress = false;
			Intent intent = new Intent(UPDATE_CONN_STAUTS_ACTION);
			intent.putExtra("status_code", 200);
			owner.sendAppBroadcast(intent);
			// Messages queued while offline go out now.
			new Thread(new ResendTask(this)).start();
		}

		private void onSendStatus(EliteMsg status) {
			int code = Integer.parseInt(status.statusCode);
			// Every pending entry with this msgNo is marked. Entries are not removed here.
			for (Pending p : pending) {
				if (p.message != null && p.message.msgNo.equals(status.msgNo)) {
					p.sent = true;
				}
			}
			// Only 200 stores "y"; 403, 404 and any other code store "n". The server's msgTime
			// goes with it.
			new MessageDao().updateSendStatus(status.msgNo,
					Long.parseLong(Session.getInstance().getCustId()), code == 200 ? "y" : "n", status.msgTime);
			Intent intent = new Intent(UPDATE_MSG_SEND_STAUTS_ACTION);
			intent.putExtra("msg_no", status.msgNo);
			intent.putExtra("status_code", code);
			intent.putExtra("msg_time", status.msgTime);
			owner.sendAppBroadcast(intent);
			// 404: the group is gone for this user; its details are fetched again.
			if (code == 404 && status.chatType == 2 && joinedChats.contains(status.chatId)) {
				JingYingHuiApplication.getInstance().sendInBackground(Session.getInstance().getCustId(),
						status.chatId + "", "push", new KickOutListener(this));
			}
		}

		private void onTalk(EliteMsg msg, boolean isLast) {
			// The server is told the message arrived, also when it is one already stored.
			EliteMsg ack = new EliteMsg();
			// Type 8 receive ack. The received message's msgNo and msgId identify it to the
			// server.
			ack.msgType = "8";
			ack.msgNo = msg.msgNo;
			ack.msgId = msg.msgId;
			sendMessage(ack);

			// Categories 14 and 26 are neither stored nor listed, only broadcast.
			if (!msg.category.equals("14") && !msg.category.equals("26")) {
				msg.sendStatus = "y";
				// insertTime becomes the local receive time.
				msg.insertTime = System.currentTimeMillis() + "";
				long id = new MessageDao().saveMessage(msg, false);
				// When saveMessage returns -1, the message is neither listed nor broadcast.
				if (id == -1) {
					return;
				}
				msg.id = id;
				if (msg.chatType == 2 && msg.chatId > 0) {
					joinedChats.add(msg.chatId);
				}
				saveTopMsg(msg);
				if (msg.category.equals("28")) {
					saveFriendRequest(msg);
				}
				if (msg.category.equals("11")) {
					// news from 10002: NewsActivity reads them from the NEWS table
					new NewsDao().saveNews(msg);
				}
			}
			sendMessage(msg, isLast);
		}

		/**
		 * A friend request (category 28) goes to the new friends list (UserRequestListActivity),
		 * under its message id, which acceptFriend takes as notice_id.
		 */
		private void saveFriendRequest(EliteMsg msg) {
			// SyncInfo carries the request: lastSyncTime is the notice id (msgId must be numeric),
			// syncSize the sender, token the sender's name, appVersion the text.
			SyncInfo request = new SyncInfo();
			request.lastSyncTime = Long.parseLong(msg.msgId);
			request.syncSize = msg.fromCustId;
			request.token = msg.fromCustName;
			request.deviceId = "";
			request.appVersion = msg.content;
			request.account = "";
			request.osVersion = "";
			// Time in ms as text. Example: msgTime 1500 s stores "1500000".
			request.model = msg.msgTime * 1000 + "";
			request.channel = "created";
			new FriendsRequestDao().saveRequest(request);
			// The Relations tab counts it on its badge; PushMsgReceiver notifies.
			Intent intent = new Intent("com.zendatec.jingyinghui.friends.NEWS_FRIENDS_REQUEST_ACTION");
			intent.putExtra("count", 1);
			intent.putExtra("message", msg);
			owner.sendAppBroadcast(intent);
		}

		/**
		 * Puts the message at the top of its conversation in the talk list.
		 */
		private void saveTopMsg(EliteMsg msg) {
			String myId = Session.getInstance().getCustId();
			// Compares the sender with the logged-in user as text.
			boolean mine = myId.equals(msg.fromCustId + "");
			EliteTopMsg topMsg = new EliteTopMsg();
			// The conversation key is the group id for groups, and the other person for private
			// chats.
			if (msg.chatType == 2) {
				topMsg.fromCustId = msg.chatId;
				topMsg.fromName = GroupTalkDao.getById(msg.chatId).name;
			} else if (mine) {
				topMsg.fromCustId = msg.toCustId;
			} else {
				topMsg.fromCustId = msg.fromCustId;
				topMsg.fromName = msg.fromCustName;
			}
			topMsg.msgNo = msg.msgNo;
			topMsg.msgId = msg.msgId;
			topMsg.msgType = msg.category;
			topMsg.chatType = msg.chatType;
			topMsg.msgTime = msg.msgTime;
			topMsg.category = msg.category;
			topMsg.content = MessageFormatter.format(msg);
			if (msg.category.equals("11")) {
				// news: the row shows the first headline
				try {
					topMsg.content = new JSONObject(msg.content).getJSONArray("list").getJSONObject(0).getString("title");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Example: stored count "3" and a message from someone else saves 4. Own messages keep
			// 3, and a missing count starts at 0.
			String count = TopMsgDao.getMsgCount(topMsg.fromCustId, topMsg.chatType);
			topMsg.msgCount = TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
			if (!mine) {
				topMsg.msgCount += 1;
			}
			new TopMsgDao().saveTopMsg(topMsg);
			// A group this device has not loaded yet (one the user was added to): its details,
			// and with them the conversation's name, are fetched.
			if (msg.chatType == 2 && TextUtils.isEmpty(topMsg.fromName)) {
				JingYingHuiApplication.getInstance().sendInBackground(myId, msg.chatId + "", "push", null);
			}
		}

		/**
		 * Connects, logs in and reads the server's packets until the socket closes.
		 */
		private final class Reader implements Runnable {
			private final String ip;
			private final int port;

			Reader(String ip, int port) {
				this.ip = ip;
				this.port = port;
			}

			@Override
			public final void run() {
				Socket s = new Socket();
				try {
					// Connecting waits at most 30 s.
					s.connect(new InetSocketAddress(ip, port), 30 * 1000);
					// A server silent for three heartbeat periods (no login answer, no echo) counts
					// as lost.
					s.setSoTimeout((int) (HEARTBEAT_PERIOD * 3));
					// Under the lock so close() and another Reader cannot interleave. Any older
					// socket is dropped before this one is installed.
					synchronized (Connection.this) {
						close();
						if (owner.stopped) {
							// logged out while connecting
							owner.loginInProgress = false;
							s.close();
							return;
						}
						socket = s;
						output = s.getOutputStream();
					}
					EliteMsg login = new EliteMsg();
					login.msgType = "1";
					// Login goes out only after output is set, because write needs it. The answer
					// arrives as type 2.
					write(encode(AppUtils.toProtocolMsg(login)));
					InputStream in = s.getInputStream();
					// The loop ends only by an exception: read timeout, end of stream or a refused
					// login.
					while (true) {
						MsgBase packet = MsgDecoder.readPacket(in);
						if (packet != null) {
							// isLast is true when nothing more is buffered, so receivers can
							// refresh once per burst.
							onPacket(packet, in.available() == 0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A socket that never connected was never current, so lost() would not retry. This
				// path retries instead.
				if (!s.isConnected()) {
					// The server could not be reached: 3 tries again from the start.
					handler.sendEmptyMessage(3);
					return;
				}
				lost(s);
			}
		}
	}
}
