/*
 * Wraps a TCP socket to exchange text messages with a server, each framed as a two-byte big-endian
 * length followed by UTF-8 bytes. Callers build it with a host and port and call connect() before
 * any send or receive. They then use sendData and recvData for framed text, or recvDataNolength
 * for a raw block whose size they already know, and finally call close(). The timeout setters take
 * effect at the next connect(), which is where they are applied. Failures print a stack trace and
 * come back as -1 or null rather than being thrown.
 */
package com.ralvalor.autoupdate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class UpdateSocket {
	
    private String ip = null;
    private int port = 0;
    private Socket conn=null;
    public InputStream sin=null;
    private OutputStream sou=null;
    private int mConnectTimeOut=5000;    //连接超时时间（毫秒）
    private int mSoTimeOut =60000;    //读超时时间（毫秒）

    public UpdateSocket(String ip, int port)
    {
            this.ip = ip;
            this.port = port;
    }

    /**
     * Encodes the low 16 bits of value high byte first. For 0x1234, i=0 shifts by 8 giving 0x12
     * and i=1 shifts by 0 giving 0x34. Higher bits are dropped, so 70000 becomes 0x11 0x70.
     */
    public static byte[] intToBytes2(int value)
    {
    int i; 
    byte[] src = new byte[2];
    for (i = 0; i < 2; i++) { 
    src[i] = (byte) ((value>>8*(1-i)) & 0xFF);
    } 
    
    return src;
    }

    /**
     * Reverses intToBytes2: src[0] is the high byte and src[1] the low byte. Masking with 0xff
     * makes a byte such as 0xC8 add 200 instead of sign-extending, so the result lies in 0 to
     * 65535.
     */
    public static int bytes2ToInt(byte[] src)
    {
    int i; 
    int value = 0;
    for (i = 0; i < 2; i++) { 
    value = (value<<8)|(src[i]&0xff); 
    } 
    return value; 
    }
    
    /**
     * Needs a prior successful connect(), since the socket and both streams are only assigned
     * there.
     */
    public void close()
    {
            try {
                    sin.close();
                    sou.close();
                    conn.close();
            } catch (IOException e) {
                    e.printStackTrace();
            }
    }
    
    /**
     * 说明:连接对象
     * 输入:无
     * 输出:无
     * 返回:0，成功
     *     -1，网络异常
     */
    public int connect()
    {
            try
            {
                    // Creates a fresh Socket on each call. The connect timeout bounds only the
                    // handshake, while setSoTimeout makes later reads throw SocketTimeoutException
                    // after mSoTimeOut ms with no data.
                    conn = new Socket();
                    SocketAddress remoteAddr = new InetSocketAddress(ip,port);
                    conn.connect(remoteAddr, mConnectTimeOut);
                    conn.setSoTimeout(mSoTimeOut);
                    sin = conn.getInputStream();
                    sou = conn.getOutputStream();
            } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
            }
            return 0;
    }
    
    public boolean isConnected()
    {
    	// Socket.isConnected reports only that a connection was once made, so it stays true after
    	// the peer or close() ends it.
    	return conn.isConnected();
    }

    /**
     * 说明:接收服务器数据
     * 输入:无
     * 输出:无 
     * 返回：服务器数据，失败返回null
     */
    public String recvData()
    {
            byte[] message_size = new byte[2];
            int readsize = 0;
            int message_length =0;
            int offsize = 0;

            try
            {
                    //获取消息长度
                    readsize = sin.read(message_size);
                    // A single read may return just one of the two length bytes, so the loop reads
                    // until both are in. If the first read hits end of stream it returns -1; the
                    // next read with offset -1 then throws, and the catch turns that into null.
                    while(true)
                    {
                            if (readsize >= 2)
                                    break;
                            int readlen = sin.read(message_size, readsize, 2 - readsize);
                            if (readlen == -1)
                                    return null;
                            readsize += readlen;
                    }
                    // The length is unsigned 16-bit, so a message carries at most 65535 bytes. A
                    // zero length skips the data loop and yields an empty string.
                    message_length = bytes2ToInt(message_size);
                    byte[] message_data = new byte[message_length];
                    // Loops because read may return fewer bytes than asked. A -1 means the peer
                    // closed in the middle of the message.
                    while (offsize < message_length) {
                            int readlen = sin.read(message_data, offsize, message_length - offsize);

                            if(readlen==-1)
                            {
                                    return null;
                            }
                            offsize += readlen;
                    }
                    return new String(message_data,"utf-8");
            }
            catch(Exception e)
            {
                    e.printStackTrace();            
            }
            
            return null;
    }   

    /**
     * 说明:接收服务器没有长度前缀的数据
     * 输入:数据长度
     * 输出:无 
     * 返回：接收到的数据，失败返回null
     */
    public byte[] recvDataNolength(int message_length)
    {
            int offsize = 0;
            try
            {       
                    // With no prefix, the caller supplies the exact byte count. A count of zero
                    // returns an empty array at once.
                    byte[] message_data = new byte[message_length];
                    while(offsize < message_length) {
                            int readlen = sin.read(message_data, offsize, message_length-offsize);
                            // 连接已关闭
                            if(readlen == -1)
                            {
                                    return null;
                            }
                            offsize += readlen;
                    }
                    return message_data;
            }
            catch(IOException e)
            {
                    e.printStackTrace();            
            }
            
            return null;
    }
    
    /**
     * 说明:发送数据
     * 输入:发送数据
     * 输出:无
     * 返回：0，成功。
     *     -1，异常。
     */
    public int sendData(String message)
    {
            int message_length = 0;
            byte[] byte_message = null;
    
            try {
                    // Counts UTF-8 bytes, not chars, so "é" counts as 2. The count must be at most
                    // 65535 to fit the two-byte prefix.
                    message_length = message.getBytes("UTF-8").length;
                    byte_message = new byte[message_length+2];
            } catch (Exception e1) {
                    e1.printStackTrace();
                    return -1;
            }
            
            // Builds the same big-endian prefix that intToBytes2 would, high byte first.
            byte_message[0]=(byte)((message_length>>8) & 0xFF);
            byte_message[1]=(byte)(message_length & 0xFF);
            
            try {
                    System.arraycopy(message.getBytes("UTF-8"), 0, byte_message, 2, message_length);  
                    // The prefix and body go out in one write call, and flush pushes them past any
                    // stream buffering.
                    sou.write(byte_message);
                    sou.flush();
            } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
            }
            return 0;
    }
    
    /**
     * 设置连接超时（毫秒）
     */
    public void setConnectTimeOut(int mConnectTimeOut) 
    {
            this.mConnectTimeOut = mConnectTimeOut;
    }
    
    /**
     * 设置读超时（毫秒）
     */
    public void setTimeOut(int time)
    {
            mSoTimeOut = time;
    }
}
