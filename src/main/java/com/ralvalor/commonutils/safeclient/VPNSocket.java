/*
 * Wraps a plain TCP socket for a length-prefixed text exchange. connect must run first, because it
 * creates the streams that sendData and recvData use. Each reply starts with a 4-byte ASCII
 * decimal length followed by that many payload bytes. The methods return 0 or a byte count on
 * success and -1 on failure.
 */
package com.ralvalor.commonutils.safeclient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class VPNSocket {

	private Socket socket = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	private String ip = null;
	private int port = 0;

	public VPNSocket(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	// 关闭socket
	public void close() {
		try {
			if (inputStream != null)
				inputStream.close();
			if (outputStream != null)
				outputStream.close();
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 连接
	public int connect() {
		try {
			socket = new Socket(ip, port);
			// 设置读取的超时时间
			socket.setSoTimeout(20000);
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
			return 0;
		} catch (Exception e) {
			e.getMessage();
			return -1;
		}
	}

	// 发送数据
	public int sendData(String data) {

		try {
			// String.getBytes uses the platform default charset, so the peer must decode with the
			// same one.
			outputStream.write(data.getBytes());
			outputStream.flush();
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	// 接收数据
	public int recvData(byte[] recvBuf) {
		int nTotalRecv = 0;

		try {
			// 循环读到长度字段
			byte[] tmpBuf = new byte[4];
			int nRet = inputStream.read(tmpBuf);
			if (nRet < 0) {
				return -1;
			}
			nTotalRecv = nRet;
			// read may return fewer than four bytes, so this loops until the whole header is in;
			// for example, a header of "0012" makes the next loop read exactly 12 bytes into
			// recvBuf and return 12.
			while (nTotalRecv < 4) {
				nRet = inputStream.read(tmpBuf, nTotalRecv, 4 - nTotalRecv);
				if (nRet < 0) {
					return -1;
				} else {
					nTotalRecv += nRet;
				}
			}
			int DataLen = Integer.parseInt(new String(tmpBuf));

			// 读取Data字段
			nTotalRecv = 0;
			// recvBuf must be at least DataLen bytes long.
			while (nTotalRecv < DataLen) {
				nRet = inputStream.read(recvBuf, nTotalRecv, DataLen
						- nTotalRecv);
				if (nRet < 0) {
					return -1;
				} else {
					nTotalRecv += nRet;
				}
			}
			return DataLen;
		} catch (IOException e) {
			return -1;
		}

	}

}
