/*
 * A push-service Binder interface in the shape of AIDL output. Stub is the receiving side: it
 * decodes transaction codes 1 to 4 into the four methods. Proxy is the calling side: it writes
 * each call into a Parcel and sends it over an IBinder. Both sides must agree on the descriptor
 * string, the code for each method and the order of fields in each parcel. Stub.asInterface
 * returns the local object when one is registered under the descriptor and a Proxy otherwise.
 */
package com.zendatec.jingyinghui.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zendatec.jingyinghui.protocol.EliteMsg;

public interface IPushService extends IInterface{
	/**
	 * Arguments travel by position, so the names userId and channelId used in Stub and Proxy refer
	 * to the second and third parameters here.
	 */
	public void registerDevice(String appKey, String chatAppKey, String deviceToken) throws RemoteException;

	public int sendMessage(EliteMsg msg) throws RemoteException;

	public boolean addTopic(String topic) throws RemoteException;
	
	public boolean setPushEnabled(boolean enabled)	throws RemoteException;
	
	/**
	 * Implementations subclass Stub; the constructor registers this object under the descriptor so
	 * queryLocalInterface can find it in-process.
	 */
	public static abstract class Stub extends Binder implements IPushService{
		public Stub()
		{
			this.attachInterface(this, "com.zendatec.jingyinghui.aidl.IPushService");
		}
		
		public static IPushService asInterface(IBinder obj)
		{
			// A null binder gives null rather than a Proxy.
			if (obj == null) {
				return null;
			}
			IInterface iIn = obj.queryLocalInterface("com.zendatec.jingyinghui.aidl.IPushService");
			if ((iIn != null) && (iIn instanceof IPushService)) {
				return (IPushService) iIn;
			}
			return new Stub.Proxy(obj);
		}
		
		public IBinder asBinder()
		{
			return this;
		}

		/**
		 * Each case checks the interface token that Proxy wrote, reads arguments in Proxy's order,
		 * then writes writeNoException followed by any return value, which Proxy reads back in the
		 * same order.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean result;
			
			switch (code) {
			case 1: {
				data.enforceInterface("com.zendatec.jingyinghui.aidl.IPushService");
				
				String appKey = data.readString();
				String userId = data.readString();
				String channelId = data.readString();
				this.registerDevice(appKey, userId, channelId);
				reply.writeNoException();
				result = true;
				break;
			}
			case 2: {
				data.enforceInterface("com.zendatec.jingyinghui.aidl.IPushService");
				
				EliteMsg msg;
				
				// A leading int says whether a parcelable follows: 0 means null.
				if (0 != data.readInt())
					msg = (EliteMsg) EliteMsg.CREATOR.createFromParcel(data);
				else
					msg = null;
					
				
				int msgId = this.sendMessage(msg);
				reply.writeNoException();
				reply.writeInt(msgId);
				result = true;
				break;
			}
			case 3: {
				data.enforceInterface("com.zendatec.jingyinghui.aidl.IPushService");
				
				String topic = data.readString();
				boolean value = this.addTopic(topic);
				reply.writeNoException();
				// Booleans cross the binder as int 1 or 0.
				reply.writeInt(value ? 1 : 0);
				result = true;
				break;
			}
			case 4: {
				data.enforceInterface("com.zendatec.jingyinghui.aidl.IPushService");
				
				boolean enabled = 0 != data.readInt();
				boolean value = this.setPushEnabled(enabled);
				reply.writeNoException();
				reply.writeInt(value ? 1 : 0);
				result = true;
				break;
			}
			// The code for IBinder.INTERFACE_TRANSACTION, answered with the descriptor string.
			case 1598968902: {
				reply.writeString("com.zendatec.jingyinghui.aidl.IPushService");
				result = true;
				break;
			}
			default: {
				// Unknown codes fall back to Binder's default handling.
				result = super.onTransact(code, data, reply, flags);
				break;
			}
			}
			
			return result;
		}
		
		static final class Proxy implements IPushService {
			private IBinder remote;
			
			Proxy(IBinder binder){
				remote = binder;
			}

			/**
			 * Returns the remote binder, not this proxy.
			 */
			public final IBinder asBinder() {
				return this.remote;
			}

			public final void registerDevice(String appKey, String userId, String channelId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.zendatec.jingyinghui.aidl.IPushService");
					_data.writeString(appKey);
					_data.writeString(userId);
					_data.writeString(channelId);
					
					// Flags 0 makes a two-way call that waits for the reply; readException
					// rethrows an exception the remote side wrote into the reply.
					this.remote.transact(1, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Both parcels come from Parcel.obtain's pool and are recycled in finally even
					// when transact throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			public final int sendMessage(EliteMsg msg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.zendatec.jingyinghui.aidl.IPushService");
					// Mirrors the flag that case 2 of onTransact reads: 1 followed by the message,
					// or 0 for null.
					if (msg != null) {
						_data.writeInt(1);
						msg.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					this.remote.transact(2, _data, _reply, 0);
					_reply.readException();
					int result = _reply.readInt();
					
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public final boolean addTopic(String topic) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					boolean result = false;
					_data.writeInterfaceToken("com.zendatec.jingyinghui.aidl.IPushService");
					_data.writeString(topic);
					
					this.remote.transact(3, _data, _reply, 0);
					_reply.readException();
					result = 0 != _reply.readInt();
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public final boolean setPushEnabled(boolean enabled) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					boolean result = false;
					_data.writeInterfaceToken("com.zendatec.jingyinghui.aidl.IPushService");
					_data.writeInt(enabled ? 1 : 0);
					
					this.remote.transact(4, _data, _reply, 0);
					_reply.readException();
					result = 0 != _reply.readInt();
					return result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
