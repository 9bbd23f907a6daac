/*
 * Demo screen that opens an XMPP connection through a customised Smack configuration and logs its
 * progress. onCreate copies the ca.cer asset into private storage, because test() later points the
 * root certificate path at getFilesDir()/ca.cer. The Start button verifies a PIN through
 * XDJASolvaBex, connects with SimcConnectCallback reporting state, prints each incoming Message,
 * and then registers a roster IQ provider. The Stop button disconnects any connection and finishes
 * the activity. The login helpers send a LoginIQ over the shared connection field, so test() must
 * have assigned it first.
 */
package com.example.asmack_xdja;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.ralvalor.jxclient.R;
import com.ralvalor.safedevice.StringResult;
import com.ralvalor.safedevice.XDJASolvaBex;
import com.ralvalor.sims.simc.ConnectCallback;
import com.ralvalor.sims.simc.MD5;
import com.ralvalor.sims.simc.login.LoginIQ;
import com.ralvalor.sims.simc.roster.SimpRosterProvider;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

public class MainActivity extends Activity {

	private String TAG = "kksslclientdemo";

	private Button btnStart = null;
	private Button btnStop = null;
	private Connection connection;
	protected String version = "V1.0";
	protected String resource = "simc";
	protected String signstr = "111111";
	private int containNo = 4;
	private int certType = 1;

	@SuppressWarnings("unused")
	private IQ login(String username) {
		XDJASolvaBex tf = XDJASolvaBex.getInstance();
		StringResult r = tf.getSafeCardID();
		String md5 = MD5.getMD5(r.getResult() + "000000").toLowerCase();
		// The resource has the form "<card id>#<lowercase MD5 of card id + "000000">#1001". It
		// overwrites the resource field before delegating.
		resource = r.getResult() + "#" + md5 + "#1001";
		return login(username, resource, version, signstr);
	}

	private IQ login(String username, String resource, String version,
			String signstr) {
		LoginIQ iq = new LoginIQ();
		iq.setType(Type.SET);
		iq.setUsername(username);
		iq.setResource(resource);
		iq.setVersion(version);
		iq.setSignstr(signstr);
		// The collector is created before sending so that a fast reply is not missed, and the
		// packet-ID filter matches only the reply to this request.
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		connection.sendPacket(iq);
		// nextResult returns null when no reply arrives within the reply timeout, so callers can
		// receive null or an error-type IQ.
		IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		// Cancelling detaches the collector so the connection stops queueing packets into it.
		collector.cancel();
		return response;
	}

	/**
	 * Copies the given asset into the app's private files directory.
	 */
	private void moveFile(String file) {

		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = getResources().getAssets().open(file);

			out = openFileOutput(file, MODE_PRIVATE);

			byte[] buffer = new byte[2048];
			int readLen = 0;
			// Only readLen bytes are written each pass, so a final partial 2048-byte chunk is not
			// padded. MODE_PRIVATE replaces any earlier copy.
			while ((readLen = in.read(buffer)) != -1)
				out.write(buffer, 0, readLen);
		} catch (IOException e) {
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	private void test() throws XMPPException {

		XDJASolvaBex tf = XDJASolvaBex.getInstance();
		// The PIN and role passed here are the same ones given to the configuration below.
		tf.safeCardVerify("111111", 0x11);

		ConnectionConfiguration _config = new ConnectionConfiguration(
				"203.0.113.10", 5223);
		_config.setContext(this);
		_config.setUserPin("111111");
		_config.setUserRole((byte) 0x11);
		// This path exists only because onCreate ran moveFile("ca.cer") first.
		_config.setRootCertPath(getFilesDir() + "/ca.cer");
		_config.setContainNo(4);
		_config.setCertType(1);
		_config.setContext(this);
		_config.setTimeout(30);
		_config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);

		// SimcConnectCallback only logs the connection state under TAG.
		connection = new XMPPConnection(_config, new SimcConnectCallback());
		connection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet xmppPacket) {
				System.out.println("RECV:" + xmppPacket.toXML());
			}
		}, new PacketTypeFilter(Message.class));
		connection.connect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The certificate is copied before the buttons are wired, so it is present by the first
		// Start click.
		moveFile("ca.cer");
		// 获取UI
		btnStart = (Button) this.findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					test();
				} catch (XMPPException e) {
					e.printStackTrace();
				}
				// This runs even when test() threw, because the catch only prints the trace.
				ProviderManager.getInstance().addIQProvider("query", "jabber:iq:xdja:roster", new SimpRosterProvider());
			}
		});

		btnStop = (Button) this.findViewById(R.id.btnStop);
		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// connection stays null if Stop is pressed before any Start.
				if (connection != null)
					connection.disconnect();
				finish();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private class SimcConnectCallback implements ConnectCallback {

		@Override
		public boolean checkNetwork() {
			// Always reporting true means the network check never blocks connecting.
			return true;
		}

		@Override
		public void connectFailure(int errorCode, String msg) {
			Log.d(TAG, "connectFailure:" + errorCode + ":" + msg);

			// Logging the thread id shows which thread delivers the callbacks.
			Log.d(TAG, "Thread id" + Thread.currentThread().getId());
		}

		@Override
		public void connectSuccess() {
			Log.d(TAG, "connectSuccess");
		}

		@Override
		public void connecting() {
			Log.d(TAG, "connecting");
		}

	}
}
