/*
 * Filled by TaxPictureModel.parseRerifyResult with a status code, a message and a TaxRevifyInfo.
 */
package com.ralvalor.jxclient.taxpicture.model;

import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel.TaxRevifyInfo;

public class ResultRerifyRet{
	int ret;
	String message;
	TaxRevifyInfo mTaxRevifyInfo;
}
