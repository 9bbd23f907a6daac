/*
 * Receives the end of a history request: an error code, a message and the parsed list.
 */
package com.ralvalor.jxclient.taxpicture.model;

import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel.TaxPictureInfo;

import java.util.List;

public interface GetHistoryTaxPictureCallback{
	void requestEnd(int errCode, String errMsg, List<TaxPictureInfo> TaxPictureList);
}
