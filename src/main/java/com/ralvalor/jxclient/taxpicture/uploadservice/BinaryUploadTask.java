/*
 * Uploads only the first file in params as the request body. Its declared length and its written
 * bytes come from that same file, so at least one file must be present.
 */
package com.ralvalor.jxclient.taxpicture.uploadservice;

import com.ralvalor.jxclient.taxpicture.uploadservice.http.HttpConnection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class BinaryUploadTask extends HttpUploadTask {
	@Override
	protected long getBodyLength() throws UnsupportedEncodingException {
		return params.getFiles().get(0).length();
	}
	
	@Override
	protected void writeBody(HttpConnection connection) throws IOException {
		writeStream(params.getFiles().get(0).getStream());
	}
}
