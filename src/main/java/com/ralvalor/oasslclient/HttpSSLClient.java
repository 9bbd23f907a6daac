/*
 * Wraps an SSLClient to offer blocking and callback-driven TLS authentication, sending, and
 * reception of whole HTTP responses. The instance registers itself as the SSLClient's callback.
 * Its eventNotify runs under the instance monitor, wakes threads blocked in syncAuthenticate or
 * syncReceive, and forwards other events to listeners registered with user data. Incoming bytes
 * build up in a buffer that is reparsed after each read until a full message is recognised from
 * Content-Length, chunked framing, or the end of the headers alone. That message is handed out
 * once by syncReceive or asyncReceive and then cleared.
 */
package com.ralvalor.oasslclient;

import android.content.Context;
import android.util.Log;

import com.ralvalor.safedevice.ByteArrayResult;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Locale;
import java.util.ArrayList;

public class HttpSSLClient implements XDJASSLClientCallBack {
	/**
	 * Encryption mode values passed unchanged to SSLClient through the encMode constructors.
	 */
	public static final int ENC_MODE_SOFT = 0;
	public static final int ENC_MODE_HD = 1;
	public static final int ENC_MODE_PLAINTEXT = 2;

	private SSLClient sslclient = null;
	private int eventType = 0;
	private int errorCode = 0;
	private boolean stopCurrentOperation = false;
	private ArrayList<XDJAHttpsClientCallBackInterface> callBackList = new ArrayList<XDJAHttpsClientCallBackInterface>();
	private ArrayList<Object> objectList = new ArrayList<Object>();
	/**
	 * Zero-length array used only as a monitor for the two listener lists, separate from the
	 * instance monitor that guards authentication and receive state.
	 */
	private byte[] lock = new byte[0];
	/**
	 * Set by eventNotify and polled by syncAuthenticate, together with ErrorOccurred; both are
	 * reset at the start of each synchronous attempt.
	 */
	private boolean authenticated = false;
	private boolean ErrorOccurred = false;
	/**
	 * Per instance, so the sync/async mode chosen last applies only to this instance's eventNotify.
	 */
	private boolean isSyncAuth = false;

	/**
	 * Raw bytes from every read since the last clear, reparsed as a whole each time more arrive.
	 */
	private ByteArrayOutputStream httpOutputStream = new ByteArrayOutputStream();
	/**
	 * True once appHttpData holds a complete message not yet taken by the app.
	 */
	private boolean haveCanReadHttpData = false;
	private byte[] appHttpData = null;
	private int appHasReadHttpDataLength = 0;
	private int appHttpDataLegnth = 0;

	public HttpSSLClient() {
		sslclient = new SSLClient();
	}

	public HttpSSLClient(String url, int port, int sendTimeoutSeconds, int receiveTimeoutSeconds, Context context) {
		sslclient = new SSLClient(url, port, sendTimeoutSeconds, receiveTimeoutSeconds, context);
	}

	public HttpSSLClient(String url, int port, int sendTimeoutSeconds, int receiveTimeoutSeconds, Context context,
			int encMode) {
		sslclient = new SSLClient(url, port, sendTimeoutSeconds, receiveTimeoutSeconds, context, encMode);
	}

	public HttpSSLClient(String url, int port, int sendTimeoutSeconds, int receiveTimeoutSeconds, String ciEncFilePath) {
		sslclient = new SSLClient(url, port, sendTimeoutSeconds, receiveTimeoutSeconds, ciEncFilePath);
	}

	public HttpSSLClient(String url, int port, int sendTimeoutSeconds, int receiveTimeoutSeconds, String ciEncFilePath,
			int encMode) {
		sslclient = new SSLClient(url, port, sendTimeoutSeconds, receiveTimeoutSeconds, ciEncFilePath, encMode);
	}

	public int syncAuthenticate(String url, int port, String anchorPath, long timeoutMS) {
		int retCode;
		synchronized (this) {
			// The callback and flags are set before the start call, so stale results from an
			// earlier attempt cannot end the wait.
			sslclient.setCallBack(this);
			isSyncAuth = true;
			authenticated = false;
			ErrorOccurred = false;
			Log.d("oasslclient.so", "syncAuthenticate start");
			retCode = sslclient.asyncAuthenticate(url, port, anchorPath);
			if (retCode == 0) {
				// Another thread's eventNotify blocks on this monitor until wait releases it, so
				// the flags can already be set here only if the event was delivered on this thread
				// during the start call.
				if (!authenticated && !ErrorOccurred) {
					long waitTime = timeoutMS;
					long curTime = System.currentTimeMillis();
					long bTime = curTime;
					try {
						// Looping guards against spurious wakeups, and the remaining time shrinks
						// by the elapsed time: 5000 ms with a wakeup after 1200 ms leaves 3800 ms.
						while (!authenticated && !ErrorOccurred && waitTime > 0) {
							Log.d("oasslclient.so", "wait asyncAuthenticate retrun");
							this.wait(waitTime);
							curTime = System.currentTimeMillis();
							waitTime -= (curTime - bTime);
							bTime = curTime;
						}
					} catch (InterruptedException e) {
						// The interrupt status is restored and the outcome is decided from the
						// flags, which gives -1201 if neither was set.
						Thread.currentThread().interrupt();
					}

				}
				Log.d("oasslclient.so", "asyncAuthenticate retrun , authenticated = " + authenticated);
				// A non-zero code from the start call is returned as is. Otherwise success gives
				// 0, a reported error gives the stored errorCode, and a timeout gives -1201.
				if (authenticated) {
					retCode = 0;
				} else if (ErrorOccurred) {
					retCode = errorCode;
				} else {
					retCode = -1201;
				}
			}
		}
		return retCode;
	}

	public int asyncAuthenticate(String url, int port, String anchorPath) {
		// Clearing the sync flag routes authentication success and error events to the registered
		// listeners instead of the waiting fields.
		isSyncAuth = false;
		sslclient.setCallBack(this);
		return sslclient.asyncAuthenticate(url, port, anchorPath);
	}

	private int sendFile(String filePath) {
		return 0;
	}

	/**
	 * Retries until asyncSend reports bytes written (then returns 0) or returns a negative code,
	 * or until an earlier error event is recorded, the cancel flag is seen, or the thread is
	 * interrupted.
	 */
	public int syncSend(byte[] data) {
		int sendReturn = 0;
		// 每10毫秒重试，直到数据发出、出错或被中止
		do {
			if (stopCurrentOperation) {
				stopCurrentOperation = false;
				sendReturn = SSLClientErrorCode.SSLCLIENT_CACEL_CURRENT_OPERATION;
				break;
			}
			// eventType holds the last event delivered, so an earlier connection error stops the
			// retries with its code.
			if (eventType == kXDJASSLClientEventErrorOccurred) {
				sendReturn = errorCode;
				break;
			}
			sendReturn = asyncSend(data);
			// A positive result counts as sent; zero means nothing was accepted yet, so the loop
			// sleeps and tries again.
			if (sendReturn > 0) {
				sendReturn = 0;
				break;
			} else if (sendReturn != 0) {
				break;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				sendReturn = SSLClientErrorCode.SSLCLIENT_CACEL_CURRENT_OPERATION;
				break;
			}
		} while (true);
		return sendReturn;
	}

	public int asyncSend(byte[] data) {
		return sslclient.asyncSend(data);
	}

	/**
	 * Blocks up to timeoutMS for a complete message, then returns a copy with code 0 and clears
	 * the cache, or returns null data with the receive-timeout code. A timeout of 0 or less checks
	 * once without waiting.
	 */
	public ByteArrayResult syncReceive(long timeoutMS) {
		ByteArrayResult result;
		byte[] data = null;
		int retCode = 0;
		synchronized (this) {
			if (!haveCanReadHttpData) {
				long waitTime = timeoutMS;
				long curTime = System.currentTimeMillis();
				long bTime = curTime;
				try {
					while (!haveCanReadHttpData && waitTime > 0) {
						this.wait(waitTime);
						curTime = System.currentTimeMillis();
						waitTime -= (curTime - bTime);
						bTime = curTime;
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			if(haveCanReadHttpData) {
				data = new byte[appHttpDataLegnth];
				System.arraycopy(appHttpData, 0, data, 0, appHttpDataLegnth);
				appCacheClearZero();
			} else {
				retCode = SSLClientErrorCode.SSLCLIENT_NET_REC_TIMEOUT;
			}
			result = new ByteArrayResult(retCode, data);
		}
		return result;
	}

	public int asyncReceive(byte[] data, int offset, int dataLength) {
		synchronized (this) {
			// The caller's array needs room for the whole message from offset, or arraycopy throws
			// IndexOutOfBoundsException; 0 is returned when nothing complete is ready.
			if (haveCanReadHttpData) { //数据是例必须是一次性取完
				int copyDataLength = appHttpDataLegnth;
				System.arraycopy(appHttpData, 0, data, offset, appHttpDataLegnth);
				appCacheClearZero();
				return copyDataLength;
			} else {
				return 0;
			}
		}
	}

	public void releaseResource() {
		sslclient.releaseResource();
		errorCode = 0;
	}

	public void closeAuthenticate() {
		// Clearing the cache drops partial bytes, so a later connection does not append to
		// leftovers.
		sslclient.closeAuthenticate();
		errorCode = 0;
		synchronized (this) {
			appCacheClearZero();
		}
	}

	/**
	 * The two lists stay parallel, with the same index holding a listener and its userData, and
	 * the same listener may be added more than once.
	 */
	public void registerXDJAHttpsClientCallBackInterface(XDJAHttpsClientCallBackInterface callBackInterface,
			Object userData) {
		synchronized (lock) {
			callBackList.add(callBackInterface);
			objectList.add(userData);
		}
	}

	public void unregisterXDJAHttpsClientCallBackInterface(XDJAHttpsClientCallBackInterface callBackInterface,
			Object userData) {
		synchronized (lock) {
			// Only the first entry with this listener is removed, along with its paired userData;
			// the userData argument is not compared.
			int index = callBackList.indexOf(callBackInterface);
			if (index != -1) {
				callBackList.remove(index);
				objectList.remove(index);
			}
		}
	}

	/**
	 * Listeners run in registration order while the lock is held; when called from eventNotify,
	 * the instance monitor is held too.
	 */
	private void makeCallBackInterface(int eventType, int errorCode) {
		synchronized (lock) {
			int i, len = callBackList.size();
			if (len > 1) {
				for (i = 0; i < len; i++) {
					Log.d("oasslclient.so", "callbackinterface: " + callBackList.get(i).toString());
					Log.d("oasslclient.so", "object: " + String.valueOf(objectList.get(i)));
				}
			}
			for (i = 0; i < callBackList.size(); i++) {
				callBackList.get(i).eventNotify(eventType, errorCode, objectList.get(i));
			}
		}
	}

	/**
	 * Every caller holds the instance monitor, and both the accumulated bytes and the ready
	 * message are reset together.
	 */
	private void appCacheClearZero() {
		httpOutputStream.reset();
		haveCanReadHttpData = false;
		appHttpData = null;
		appHasReadHttpDataLength = 0;
		appHttpDataLegnth = 0;
	}

	/**
	 * Returns true and fills appHttpData when dataString is one complete response. dataString is
	 * decoded as ISO-8859-1, so character indices equal byte offsets and getBytes restores the
	 * original bytes.
	 */
	private boolean recombineHttpDataPackage(String dataString) {
		String crlf = "\r\n";
		String content = "";
		int httpHeadLength = dataString.indexOf(crlf + crlf, 0);
		if (httpHeadLength == -1) {
			return false;

		}
		// httpHeadLength now includes the blank line, so it is the offset where the body starts.
		httpHeadLength += (crlf + crlf).length();
		String headString = dataString.substring(0, httpHeadLength);
		String contentLengthString = "Content-Length: ";
		// Field names are case-insensitive (RFC 7230): a server may send "Content-length".
		String headerNames = headString.toLowerCase(Locale.ROOT);
		int contentLengthIndex = headerNames.indexOf(contentLengthString.toLowerCase(Locale.ROOT), 0);
		if (contentLengthIndex != -1) { //短数据包处理
			int cIndexStart = contentLengthIndex + contentLengthString.length();
			int cIndexEnd = dataString.indexOf("\r\n", cIndexStart);
			if (cIndexEnd == -1) {
				return false;
			}
			int contentLength;
			try {
				// The value must be only digits up to the CRLF; trailing spaces make parseInt
				// fail, and the message is then treated as incomplete.
				contentLength = Integer.parseInt(dataString.substring(cIndexStart, cIndexEnd));
			} catch (NumberFormatException e) {
				return false;
			}
			if (contentLength < 0) {
				return false;
			}
			// Only an exact total counts: a 40-character head with Content-Length: 12 is complete
			// at 52 characters. Shorter or longer buffers return false and accumulation continues,
			// and the long cast keeps the sum from overflowing.
			if ((long) httpHeadLength + contentLength == dataString.length()) {
				try {
					appHttpData = dataString.getBytes("ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				appHasReadHttpDataLength = 0;
				appHttpDataLegnth = appHttpData.length;
				return true;
			}
		} else { // 可能是大段数据的处理
			String tes = "Transfer-Encoding: chunked";
			int tesIndex = headerNames.indexOf(tes.toLowerCase(Locale.ROOT), 0);
			// With neither Content-Length nor chunked encoding, the data is taken as complete once
			// the headers end.
			if (tesIndex == -1) {
				try {
					appHttpData = dataString.getBytes("ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				appHasReadHttpDataLength = 0;
				appHttpDataLegnth = appHttpData.length;
				return true;
			}
			int i = httpHeadLength;
			// Walks size lines and chunk data, collecting the data without its framing. For the
			// body 5 CRLF hello CRLF 0 CRLF CRLF, size 5 appends hello and skips its CRLF, then
			// size 0 with the trailing blank line yields the head plus hello.
			while (i < dataString.length()) {
				int lineIndex = dataString.indexOf(crlf, i);
				if (lineIndex == -1) {
					return false;
				}
				BigInteger chunkSize;
				try {
					chunkSize = new BigInteger(dataString.substring(i, lineIndex), 16);
				} catch (NumberFormatException e) {
					return false;
				}
				// Negative sizes and sizes over 31 bits are rejected so intValue cannot wrap; a
				// size line carrying extensions fails to parse and also returns false.
				if (chunkSize.signum() < 0 || chunkSize.bitLength() > 31) {
					return false;
				}
				int cLength = chunkSize.intValue();
				i = lineIndex + crlf.length();
				if ((cLength == 0) && dataString.endsWith(crlf + crlf)) {
					// 最后一个分块已到，拼接出去掉分块标记的完整数据
					try {
						appHttpData = (headString + content).getBytes("ISO-8859-1");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					appHasReadHttpDataLength = 0;
					appHttpDataLegnth = appHttpData.length;
					return true;
				} else {
					// A chunk whose data and CRLF have not fully arrived ends this pass with
					// false, and the next read reparses from the start.
					if (((long) i + cLength) >= dataString.length()) {
						return false;
					}
					content += (dataString.substring(i, i + cLength));
					i += cLength + crlf.length();
				}
				if (i >= dataString.length()) {
					return false;
				}
			}
			return false;
		}
		return false;

	}

	@Override
	public void eventNotify(int eventType, int errorCode) {
		synchronized (this) {
			this.eventType = eventType;
			this.errorCode = errorCode;
			// Authentication outcomes are recorded here only in synchronous mode; in async mode
			// they fall through to the listeners.
			if (isSyncAuth && this.eventType == kXDJASSLClientEventErrorOccurred) {
				ErrorOccurred = true;
				Log.d("oasslclient.so", "kXDJASSLClientEventErrorOccurred, notifyAll");
				this.notifyAll();
			} else if (isSyncAuth && this.eventType == kXDJASSLClientAuthenticateSuccess) {
				authenticated = true;
				Log.d("oasslclient.so", "kXDJASSLClientAuthenticateSuccess, notifyAll");
				this.notifyAll();
			} else if (kXDJASSLClientEventHasBytesAvailable == this.eventType) {
				// For a bytes-available event, the errorCode argument is the byte count and sizes
				// the read buffer.
				byte[] receiveData = new byte[this.errorCode];
				int receivedLength = sslclient.asyncReceive(receiveData, 0, receiveData.length);
				if (receivedLength < 0) {
					// A negative read result is passed to listeners as event 8 with that code; a
					// zero-length read does nothing.
					makeCallBackInterface(8, receivedLength);
				} else if (receivedLength > 0) {
					httpOutputStream.write(receiveData, 0, receivedLength);
					String totalData = "";
					try {
						totalData = new String(httpOutputStream.toByteArray(), "ISO-8859-1");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// The whole buffer is reparsed after each read, so a message split across
					// several reads is recognised once its last part arrives.
					boolean isOK = recombineHttpDataPackage(totalData);
					if (isOK) { // 等于真表示已经取得完整的数据，可以转交App并清零
						// Waiters in syncReceive are woken before listeners get event 2 with the
						// message length.
						haveCanReadHttpData = true;
						this.notifyAll();
						// 得到完整数据包后回调app告之能取数据了
						makeCallBackInterface(2, appHttpDataLegnth);
					}
				}
			} else {
				makeCallBackInterface(eventType, errorCode);
			}
		}
	}
}
