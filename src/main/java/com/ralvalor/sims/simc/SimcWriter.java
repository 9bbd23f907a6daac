/*
 * A Writer whose only working path is write(String): the string's default-charset bytes are
 * encrypted and sent through the SSL client, and a result of zero or less is logged with its error
 * description and thrown as an IOException. write(char[], int, int), flush and close do nothing.
 */
package com.ralvalor.sims.simc;

import com.ralvalor.kksslclient.SSLClientErrorCode;
import com.ralvalor.kksslclient.XDJASSLClient;

import java.io.IOException;
import java.io.Writer;

public class SimcWriter extends Writer 
{
	private XDJASSLClient xdjaSSLClient;
		
	public SimcWriter(XDJASSLClient sslClient)
	{
		this.xdjaSSLClient = sslClient;
	}
	
	@Override
	public void close() throws IOException
	{
		
	}

	@Override
	public void flush() throws IOException
	{
		
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException
	{
		
	}
	
	@Override
	public void write(String str) throws IOException
	{
		byte[] data = str.getBytes();
		int result = xdjaSSLClient.encryptSendData(data);
		LogUtil.saveLog("send packet : " + data.length + " bytes");
		if(result <= 0)
		{
			LogUtil.saveLog("send pakcet fail "+ SSLClientErrorCode.getErrorInfo(result));
			throw new IOException("报文发送失败，返回结果为："+ result);
		}
		LogUtil.saveLog("send packet success ");
	}

}
