/*
 * Bridges an SSL client and an XMPP connection. Decrypted bytes from the client's data events go
 * into a queue, and a single consumer thread copies them into a pipe whose input end the XMPP side
 * reads through getInputStream. Connect, success and failure events are forwarded to the
 * XMPPConnection, with success announced from a separate executor that retries. Every constructor
 * builds the pipe and starts the consumer before creating the client and registering this as its
 * callback. close() stops the client, ends the consumer with an empty wake-up item, and closes
 * both pipe ends.
 */
package com.ralvalor.sims.simc;

import android.content.Context;
import android.util.Log;

import com.ralvalor.kksslclient.SSLClientErrorCode;
import com.ralvalor.kksslclient.XDJASSLClient;
import com.ralvalor.kksslclient.XDJASSLClientCallBack;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class SimcProxy implements XDJASSLClientCallBack
{
	private static final String THIS_FILE = "SimcProxy";
	
	private XMPPConnection simcConnection;
	private XDJASSLClient xdjaSSLClient;
	private PipedOutputStream pos;
	private PipedInputStream pis;

	/**
	 * Hands bytes from the callback thread to the consumer. The queue is unbounded, so add() never
	 * blocks the callback.
	 */
	private BlockingQueue<byte[]> xmppDataQueue = new LinkedBlockingQueue<byte[]>();

	/**
	 * volatile so the consumer thread sees the false that close() writes.
	 */
	private volatile boolean isConsuming = true;
	
	public SimcProxy(XMPPConnection connection, Context mContext)
	{
		simcConnection = connection;
		try
		{
			initPipe();
			startConsumer();					
			xdjaSSLClient = new XDJASSLClient(mContext);
			xdjaSSLClient.setCallBack(this);
		} catch (IOException e)
		{
			Log.e("asmack", e.getMessage(), e);
		}
	}

	public SimcProxy(XMPPConnection connection, Context mContext, String logParentPath,byte logLevel, int maxLogSize, int logCount, int lineBufSize)
	{
		simcConnection = connection;
		try
		{
			initPipe();
			startConsumer();					
			xdjaSSLClient = new XDJASSLClient(mContext, logParentPath,logLevel, maxLogSize, logCount, lineBufSize);
			xdjaSSLClient.setCallBack(this);
		} catch (IOException e)
		{
			Log.e("asmack", e.getMessage(), e);
		}		
	}

	public SimcProxy(XMPPConnection connection, Context mContext, String logParentPath,byte logLevel, int maxLogSize, int logCount, int lineBufSize,int executorTimeout)
	{
		simcConnection = connection;
		try
		{
			initPipe();
			startConsumer();					
			xdjaSSLClient = new XDJASSLClient(mContext, logParentPath,logLevel, maxLogSize, logCount, lineBufSize,executorTimeout);
			xdjaSSLClient.setCallBack(this);
		} catch (IOException e)
		{
			Log.e("asmack", e.getMessage(), e);
		}		
	}	
			
	/**
	 * The input end keeps PipedInputStream's default 1024-byte buffer. A writer blocks when that
	 * buffer is full until the reader drains it.
	 */
	private void initPipe() throws IOException
	{
		pos = new PipedOutputStream();
		pis = new PipedInputStream(pos);
	}
	
	private void startConsumer()
	{
		final ExecutorService consumer = Executors.newSingleThreadExecutor();
		consumer.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// The executor's thread ends once this task returns.
				consumer.shutdown();
				while (isConsuming)
				{
					try
					{
						// Blocks until an item arrives. After close() that item is the empty
						// array, and the flag check below ends the loop.
						byte[] data = xmppDataQueue.take();
						if (!isConsuming)
						{
							break;
						}
						if (data != null)
						{
							// After closePipe() has nulled both ends, a new pipe is built, and
							// getInputStream() then returns its new input end.
							if (pos == null)
							{
								initPipe();
							}
							pos.write(data);
							// Wakes the reader now: unflushed, the bytes wait for its next poll, up to 1 s.
							pos.flush();
							LogUtil.saveLog("put xmppdata to pipe: " + data.length + " bytes");
						}
					} catch (Throwable e)
					{
						Log.e("asmack", e.getMessage(), e);
					}
				}
				
			}
		});
	}
	
	/**
	 * The flag is cleared before the wake-up item is queued, so the consumer's check right after
	 * take() sees false and exits without writing.
	 */
	public void close() throws IOException
	{
		if(xdjaSSLClient != null)
		{
			xdjaSSLClient.closeSafeConnection();
		}		
		isConsuming = false;
		// Wakes the consumer if it is waiting on an empty queue.
		xmppDataQueue.add(new byte[0]);
		closePipe();
	}
	
	/**
	 * Nulling the fields lets getInputStream() or the consumer build a fresh pipe later.
	 */
	public void closePipe() throws IOException
	{
		if (pis != null)
		{			
			pis.close();
			pis = null;
		}
		if (pos != null)
		{
			pos.close();
			pos = null;
		}
	}
			
	/**
	 * A negative result is an error code and becomes an XMPPException carrying its description.
	 * Zero or positive returns normally.
	 */
	public void connect(String ipStr, int port,String promotUUID) throws XMPPException
	{
		int reuslt= xdjaSSLClient.establishSafeConnection(ipStr, port, promotUUID);
		if(reuslt < 0)
		{
			String errorInfo = SSLClientErrorCode.getErrorInfo(reuslt);
			throw new XMPPException("建立安全连接失败，错误码为："+ reuslt +";错误原因为："+ errorInfo);
		}		
	}

	/**
	 * Runs the success notifier off the callback thread. It is recreated in eventNotify if it has
	 * been shut down.
	 */
	private ExecutorService es = Executors.newSingleThreadExecutor();

	/**
	 * True while the notifier runs, so a repeated success event does not queue a second notifier.
	 */
	private boolean isNotifyConnectSuccess = false;

	/**
	 * Calls connectSuccess() until it succeeds, retrying every 500 ms. It stops early if the
	 * client is gone or its state leaves 2.
	 */
	private Runnable notifyconnectSuccessRunable=new Runnable()
	{
		private boolean isNotifySuccess=false;
		@Override
		public void run()
		{
			isNotifyConnectSuccess = true;
			isNotifySuccess = false;
			// 2: 安全连接已建立
			while(!isNotifySuccess&&xdjaSSLClient!=null&&xdjaSSLClient.getState()==2)
			{		
				try
				{
					simcConnection.connectSuccess();
					isNotifySuccess=true;
					LogUtil.saveLog("执行openstream成功");
				}
				catch (XMPPException e)
				{
					LogUtil.saveLog("执行openstream失败 暂停500ms"+e.getMessage());
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e1){}
				}
			}
				// Clearing the flag lets a later success event start a new notification round.
				isNotifyConnectSuccess = false;
		}

	};
		
	@Override
	public void eventNotify(int event, int error)
	{
		switch(event)
		{
			case kXDJASSLClientBeginAuthenticate: // 正在连接
			{
				if(simcConnection!=null)
				{
					LogUtil.saveLog("正在建立安全连接");	
					simcConnection.connecting();
				}
				
			}
			break;	
			case kXDJASSLClientAuthenticateSuccess: // 连接成功
			{
				LogUtil.saveLog("建立安全连接成功");
				if(simcConnection!=null&&!isNotifyConnectSuccess)
				{
					if(es == null || es.isTerminated() || es.isShutdown())
					{
						es = Executors.newSingleThreadExecutor();
					}
					es.execute(notifyconnectSuccessRunable);
				}	
				
			}
			break;
			case kXDJASSLClientEventHasBytesAvailable: // 收到数据
			{
				
				// Only queues the decrypted bytes. The pipe write happens on the consumer thread,
				// so this callback never blocks on a full pipe.
				byte[] data = xdjaSSLClient.dncryptReceiveData();
				if(data != null)
				{
					xmppDataQueue.add(data);
					LogUtil.saveLog("recv packet: " + data.length + " bytes");
				}
				
			}
			break;	
			case kXDJASSLClientEventErrorOccurred: // 连接失败
			{
				if(simcConnection != null)
				{			
					String errorInfo =  SSLClientErrorCode.getErrorInfo(error);
					LogUtil.saveLog("建立安全连接失败："+ errorInfo);
					// The failure goes to the connection and also to its connectCallback when one
					// is set.
					simcConnection.connectFailure(error, errorInfo);
					if(simcConnection.connectCallback != null)
					{
						Log.d(THIS_FILE, "call xmpp connection callback.");
						simcConnection.connectCallback.connectFailure(error, errorInfo);
					}
				}
				
			}	
			break;	

		}
		
	}

	/**
	 * Builds the pipe if it is closed. Returns null if that fails.
	 */
	public PipedInputStream getInputStream()
	{
		if (pis == null)
		{
			try
			{
				initPipe();
			} catch (IOException e)
			{
				Log.e("asmack", "发生初始化流管道异常", e);
			}
		}
		return pis;
	}
	public XDJASSLClient getSSLClient()
	{
		return xdjaSSLClient;
	}
}
