/*
 * Static helpers for reading and writing whole files, reading packaged assets, hex-dumping bytes
 * and showing a one-button alert. Each read sizes its buffer from available() and fills it with a
 * single read() call. Each write opens, writes and closes its stream, and swallows any close
 * error. Failures are reported by return value rather than by exception: null for the reads when
 * the open fails, false or 1 for the writes. The class keeps no state.
 */
package com.ralvalor.sims.simc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Function 
{
	
	/**
	 * Returns null if the file cannot be opened; the IOException is printed, not thrown.
	 */
	public static byte[] ReadFile(String path)
	{
		byte[] data = null;
		FileInputStream is = null;
		try
		{
            is = new FileInputStream(path);
            // available() is the byte count the stream says it can supply without blocking, so it
            // sets the buffer length.
            data = new byte[is.available()];  
            is.read(data); 
        }
		catch (IOException e)
		{
            e.printStackTrace();
                        
        }
		finally
		{
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException ex)
				{
				}
			}
		}                
        
        return data;
	}
	
	/**
	 * Text is encoded with the platform default charset. bAppend=true adds to the end of the file,
	 * false truncates it first.
	 */
	public static boolean WriteFile(String path,String text,boolean bAppend)
	{
		FileOutputStream os = null;
		try
		{
			os = new FileOutputStream(path, bAppend);
			
			os.write(text.getBytes());
			os.flush();					
		}
		catch (IOException e)
		{
			return false;
		}
		finally
		{
			try
			{
				if(os != null)
				{
					os.close();
				}
			}
			catch (IOException ex)
			{
			
			}
		}
		
		return true;
	}
	
	/**
	 * Writes data[0..length). A length larger than data.length throws IndexOutOfBoundsException,
	 * which the IOException handler does not catch.
	 */
	public static boolean WriteFile(String path,byte[] data,int length,boolean bAppend)
	{
		FileOutputStream os = null;
		try
		{
			os = new FileOutputStream(path, bAppend);
			
			os.write(data, 0,length);
			os.flush();					
		}
		catch (IOException e)
		{
			return false;
		}
		finally
		{
			try
			{
				if(os != null)
				{
					os.close();
				}
			}
			catch (IOException ex)
			{
			
			}
		}
		
		return true;
	}	
	
	 /**
	  * Each byte becomes two lowercase hex digits plus a space, so {0x0A, (byte)0xFF} gives "0a ff
	  * " with a trailing space, and an empty array gives "".
	  */
	 public static String byte2HexString(byte[] bs){
	 	
        String ret = ""; 
                
        for (int i=0; i<bs.length;i++)
        {
            ret += String.format("%02x ", bs[i]);
        }
        
                
        return ret;
    }
	 /**
	  * The button's listener is empty, so clicking it only dismisses the dialog. Any failure while
	  * building or showing the dialog is printed and dropped.
	  */
	 public static void popAlert(Context context, String title, String msg)
	 {
	 		 	
	        try {
	            new AlertDialog.Builder(context)
	                    .setTitle(title)
	                    .setMessage(msg)
	                    .setNeutralButton("确定", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                        	
	                        }
	                    }).show();
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	            System.out.println(ex.getMessage());
	        }
	    }
	 
	 /**
	  * Reads a file from the app's packaged assets. Returns null, with nothing logged, if it
	  * cannot be opened.
	  */
	 public static byte[] readFile(Context context, String fileName) {
			byte[] data = null;
			InputStream ins = null;
			try {
				ins = context.getResources().getAssets().open(fileName);
				data = new byte[ins.available()];
				ins.read(data);
			} catch (IOException e) {
			} finally {
				if (ins != null) {
					try {
						ins.close();
					} catch (IOException e) {
					}
				}
			}
			return data;
		}

		/**
		 * Always overwrites the file. Returns 0 on success and 1 on any IOException from the open
		 * or the write.
		 */
		public static int writeFile(String path, byte[] data, int length) {
			FileOutputStream os = null;
			try {
				os = new FileOutputStream(path);
				os.write(data, 0, length);
			} catch (IOException e) {
				return 1;
			} finally {
				try {
					if (os != null) {
						os.close();
					}
				} catch (IOException ex) {
				}
			}
			return 0;
		}

}
