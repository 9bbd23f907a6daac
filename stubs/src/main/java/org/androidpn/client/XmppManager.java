/*
 * Stand-in for androidpn's XmppManager as the app's modified copy has it, own code. It connects
 * to the push server that the address list names (MyConfig, plain socket), logs in with SASL as
 * the user name and password SwbgPushService sets (the device id and its MD5), and turns each
 * notification IQ (<tz xmlns="xdja:iq:tz"> with id, package, data) into the broadcast
 * "<package>.PUSH.MESSAGE" that the app's push receivers read, acknowledging it with ReplyIQ.
 */
package org.androidpn.client;

import android.content.Context;
import android.content.Intent;

import com.ralvalor.XdjaPushClient;
import com.ralvalor.push.MyConfig;
import com.ralvalor.push.ReplyIQ;
import com.ralvalor.push.log.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

import support.org.jivesoftware.smack.XMPPConnection;

public class XmppManager {

	private static final String TAG = "Androidpn_XmppManager";
	private static final String XMPP_RESOURCE_NAME = "AndroidpnClient";

	/** A pushed notification: the text of each child of <tz>. */
	static class NotificationIQ extends IQ {
		final Map<String, String> fields = new HashMap<String, String>();

		@Override
		public String getChildElementXML() {
			return null;
		}
	}

	private final Context context;
	private final ExecutorService tasks = Executors.newSingleThreadExecutor();
	private volatile XMPPConnection connection;
	private String username;
	private String password;
	private Thread reconnection;
	/** Guards reconnection alone: login() holds the manager while it waits for the heartbeat's lock. */
	private final Object reconnectionLock = new Object();

	private final PacketListener notificationListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			NotificationIQ notification = (NotificationIQ) packet;
			String id = notification.fields.get("id");
			String packageName = notification.fields.get("package");
			if (packageName == null) {
				packageName = context.getPackageName();
			}
			Intent intent = new Intent(packageName + ".PUSH.MESSAGE");
			intent.setPackage(packageName);
			intent.putExtra("NOTIFICATION_ID", id);
			intent.putExtra("NOTIFICATION_PACKAGE", packageName);
			intent.putExtra("NOTIFICATION_MESSAGE", notification.fields.get("data"));
			context.sendBroadcast(intent);
			XMPPConnection c = connection;
			if (c != null && c.isConnected()) {
				c.sendPacket(new ReplyIQ(id, "1"));
			}
		}
	};

	public XmppManager(NotificationService service) {
		this.context = service;
		ProviderManager.getInstance().addIQProvider(MyConfig.IQTAG, MyConfig.xmlns, new IQProvider() {
			@Override
			public IQ parseIQ(XmlPullParser parser) throws Exception {
				NotificationIQ iq = new NotificationIQ();
				for (int depth = 1; depth > 0;) {
					int event = parser.next();
					if (event == XmlPullParser.START_TAG) {
						iq.fields.put(parser.getName(), parser.nextText());
					} else if (event == XmlPullParser.END_TAG) {
						depth--;
					}
				}
				return iq;
			}
		});
	}

	public static String getXmppResourceName() {
		return XMPP_RESOURCE_NAME;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	public void setConnection(XMPPConnection connection) {
		this.connection = connection;
	}

	public boolean isConnected() {
		XMPPConnection c = connection;
		return c != null && c.isConnected();
	}

	public boolean isAuthenticated() {
		XMPPConnection c = connection;
		return c != null && c.isConnected() && c.isAuthenticated();
	}

	/** Connects and logs in on the manager's own thread. */
	public void connect() {
		tasks.execute(new Runnable() {
			@Override
			public void run() {
				login();
			}
		});
	}

	private synchronized void login() {
		try {
			if (!isConnected()) {
				ConnectionConfiguration config = new ConnectionConfiguration(MyConfig.getXmppHost(context),
						MyConfig.getXmppPort(context));
				config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
				XMPPConnection c = new XMPPConnection(config);
				c.connect();
				c.addPacketListener(notificationListener, new PacketTypeFilter(NotificationIQ.class));
				connection = c;
			}
			if (!connection.isAuthenticated()) {
				connection.login(username, password, XMPP_RESOURCE_NAME);
				synchronized (XdjaPushClient.getSynObject()) {
					XdjaPushClient.getInstance().setLastRecvHeardPackTime(System.currentTimeMillis());
				}
			}
		} catch (XMPPException e) {
			Log.e(TAG, "push login failed: " + e.getMessage());
		} catch (IllegalStateException e) {
			Log.e(TAG, "push connection lost: " + e.getMessage());
		}
	}

	/** Drops the connection and logs in again, waiting longer after each failure. */
	public void startReconnectionThread() {
		synchronized (reconnectionLock) {
			if (reconnection != null && reconnection.isAlive()) {
				return;
			}
			reconnection = new Thread("Androidpn reconnection") {
				@Override
				public void run() {
					int seconds = 10;
					do {
						try {
							Thread.sleep(seconds * 1000L);
						} catch (InterruptedException e) {
							return;
						}
						seconds = Math.min(seconds * 2, 600);
						reset();
						login();
					} while (!isAuthenticated() && !isInterrupted());
				}
			};
			reconnection.start();
		}
	}

	public void stopReconnectionThread() {
		synchronized (reconnectionLock) {
			if (reconnection != null) {
				reconnection.interrupt();
				reconnection = null;
			}
		}
	}

	/** Disconnects; the next connect() starts afresh. */
	public void reset() {
		XMPPConnection c = connection;
		connection = null;
		if (c != null) {
			c.disconnect();
		}
	}
}
