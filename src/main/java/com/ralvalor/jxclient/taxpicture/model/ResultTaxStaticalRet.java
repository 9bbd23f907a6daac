/*
 * Filled by TaxPictureModel.parseTaxStaticalResult with a status code, a message and a
 * TaxStaticalInfo list.
 */
package com.ralvalor.jxclient.taxpicture.model;

import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel.TaxStaticalInfo;

import java.util.List;

public class ResultTaxStaticalRet{
	int ret;
	String message;
	List<TaxStaticalInfo> mTaxStaticalInfoLists;
}
