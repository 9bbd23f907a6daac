/*
 * Sends one POST request off the UI thread and hands the outcome to a callback. The caller builds
 * the object with a callback or Handler, a request body and a URL, then calls sendData, which
 * stores the mark and starts the inner AsyncTask. Its background step runs startRequestServer, and
 * onPostExecute passes the ResponseBean and mark to handleComplete on the UI thread. A session
 * cookie is shared through YdswCache.PublicCache: the first successful reply stores Set-Cookie,
 * and later requests send its first segment. Request failures come back as a failure flag with a
 * small JSON error text.
 */
package com.ralvalor.jxclient.ydsw.service.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.service.bean.ResponseBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpConnectTask {

	/**
	 * Twenty seconds, applied separately to connecting and to each read.
	 */
	private final int HTTP_TIME_OUT = 20 * 1000 ;
	private boolean cancel = false;
	private ConnectTask mTask = null;
	private IPublicTask callback = null;
	private Object requestStr ;
	/**
	 * Returned unchanged to handleComplete; the Handler constructor casts it to Integer and uses
	 * it as the message what.
	 */
	private Integer mark = null;
	private String httpUrl = null;
	/**
	 * True only through the Handler constructor; it chooses between passing the raw body on and
	 * unwrapping its flag and jsonObject fields.
	 */
	private boolean gsTask = false;

	private class ConnectTask extends AsyncTask<String, Void, ResponseBean>{


		protected void onPreExecute(){
			super.onPreExecute();

		}

		@Override
		protected ResponseBean doInBackground(String... params) {
			// The body comes from requestStr; the execute arguments are not used, since sendData
			// passes none.
			return startRequestServer( requestStr );
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}


		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(ResponseBean result) {
			super.onPostExecute(result);
			if( callback != null ){
				callback.handleComplete( result ,mark );
			}
		}

		@Override
		protected void onCancelled(ResponseBean result) {
			super.onCancelled(result);
		}
	}

	/**
	 * The message is appended without escaping, so it must hold no quote or backslash to stay
	 * valid JSON; for example code 1 and message x give {"code":1,"message":"x"}.
	 */
	private String buildErrorJSON( int code , String message ){
		StringBuffer json = new StringBuffer() ;
		json.append( "{" ) ;
		json.append( "\"code\":" ).append( code ).append("," ) ;
		json.append("\"message\"").append(":").append("\"").append(message).append("\"") ;
		json.append("}");

		return json.toString() ;
	}

	public HttpConnectTask( IPublicTask callback , Object request  , String httpUrl ){
		this.requestStr = request ;
		this.callback = callback ;
		this.gsTask = false;
		this.httpUrl = httpUrl;
		// An AsyncTask can be executed only once, so each instance can send only one request.
		mTask = new ConnectTask() ;
		JXLog.e( "ydsw" , httpUrl + "" );
	}

	/**
	 * For YdswHttpManager: the raw reply body reaches handler as a message with what = mark,
	 * arg1 = 1 once a body was read (2 with an error text when the request failed).
	 */
	public HttpConnectTask( final Handler handler , Object request , String httpUrl ){
		this( new IPublicTask() {
			public void handleStart( String message ){ }
			public void handleState( String message ){ }
			public void handleComplete( ResponseBean responseBean, Object mark ){
				handler.sendMessage( handler.obtainMessage( (Integer) mark, responseBean.getFlag(), 0, responseBean.getJsonObject() ) );
			}
		}, request , httpUrl );
		// Set after this(...) because the delegated constructor resets it to false.
		this.gsTask = true;
	}

	private ResponseBean startRequestServer( Object param  ){

		long temStart = System.currentTimeMillis() ;
		HttpURLConnection conn = null;
		ResponseBean responseBean = new ResponseBean();
		try {
			URL url = new URL( this.httpUrl );
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(HTTP_TIME_OUT);
			conn.setReadTimeout(HTTP_TIME_OUT);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			byte[] request_param = null ;
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			if( param != null){
				request_param = param.toString().getBytes("utf-8") ;
				conn.setRequestProperty("Content-length",""+(request_param.length));
				JXLog.e( "ydsw" , param.toString() );
			}
			if( YdswCache.PublicCache.cookie != null ){
				JXLog.e( "ydsw" ,"请求cookie值为：" + "***" );
				// Only the part before the first ';' is sent, which drops attributes such as Path.
				conn.setRequestProperty("Cookie", YdswCache.PublicCache.cookie.split(";")[0]);
			}

			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");

			OutputStream outStream = conn.getOutputStream();

			if( request_param != null ){
				outStream.write(request_param);
			}

			if( HttpURLConnection.HTTP_OK == conn.getResponseCode()  ){

				// Checked only after the response code arrives, so the request has already been
				// sent; reading is skipped and the empty bean is returned.
				if( cancel ) { //在客户端关闭请求时。不读服务器的信息
					return responseBean ;
				}

				// The cookie is stored only once. If the reply has no Set-Cookie, the field stays
				// null and the next successful reply tries again.
				if( YdswCache.PublicCache.cookie == null ){
					YdswCache.PublicCache.cookie = conn.getHeaderField("Set-Cookie") ;
					JXLog.e( "ydsw" ,"第一次存储cookie，cookie值为：" + "***" );
				}
				InputStream inStream = conn.getInputStream() ;

				if( inStream == null ){
					responseBean.setFlag( ResponseBean.FLAG_FAILURE );
					responseBean.setJsonObject( buildErrorJSON(1, "服务器响应出错！")) ;
					return responseBean ;
				}

				StringBuffer response = new StringBuffer() ;
				BufferedReader reader = null ;
				try {
					reader = new BufferedReader(new InputStreamReader(inStream, "utf-8")) ;
					String line ;
					while ( ( line = reader.readLine() ) != null ) {
						// Each line gets a trailing newline, so the body text always ends with
						// one.
						response.append(line).append("\n");
					}
					JXLog.e( "ydsw" , response.toString() );
					if( gsTask ){
						responseBean.setFlag( ResponseBean.FLAG_SUCCESS );
						responseBean.setJsonObject( response.toString() );
					}else{
						// The reply must be a JSON object with an int flag and a string
						// jsonObject; a missing key throws and is caught below as error code 2.
						JSONObject jsonTem = new JSONObject( response.toString() );
						int resultFlag = jsonTem.getInt("flag") ;
						String jsonObject = jsonTem.getString("jsonObject") ;
						responseBean.setFlag( resultFlag );
						responseBean.setJsonObject( jsonObject );
					}
				}catch (Exception e ){
					responseBean.setFlag( ResponseBean.FLAG_FAILURE );
					JXLog.e( "ydsw" , "处理输入流出错，出错原因：" + e.getMessage() );
					responseBean.setJsonObject( buildErrorJSON( 2 , "数据接收失败，请稍候重试！" ) );
				} finally {
					if( reader != null ) {
						reader.close() ;
					}

					if( outStream != null ){
						outStream.close();
					}

					long temEnd = System.currentTimeMillis()  ;
					JXLog.e( "ydsw" , "HTT请求一共消耗" + (temEnd - temStart) + "豪秒" );
					if(conn != null)conn.disconnect();
				}
			}else{
				// Any status other than 200 gives error code 1.
				responseBean.setFlag( ResponseBean.FLAG_FAILURE );
				responseBean.setJsonObject( buildErrorJSON(1, "服务器响应出错！")) ;
				if(conn != null)conn.disconnect();
			}

		} catch (Exception e) {
			// Errors outside the body read, such as a malformed URL, a timeout or no network, give
			// error code 2 with a message asking the user to check the connection.
			responseBean.setFlag( ResponseBean.FLAG_FAILURE );
			responseBean.setJsonObject( buildErrorJSON( 2 , "请求失败，请检查手机是否连接到网络，然后重试。" ) );
		}finally {
			if(conn != null)conn.disconnect();
		}

		return responseBean ;
	}

	/**
	 * cancel(false) does not interrupt the running request. AsyncTask then calls onCancelled
	 * instead of onPostExecute, so the callback receives nothing.
	 */
	public void cancel(){
		this.cancel = true ;
		if( mTask != null ){
			mTask.cancel(false) ;
		}
	}

	public void sendData(Integer mark) {
		cancel = false ;
		this.mark = mark ;
		mTask.execute();
	}

}
