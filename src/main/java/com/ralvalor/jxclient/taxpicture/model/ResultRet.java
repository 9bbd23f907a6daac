/*
 * Holds the status code and message that TaxPictureModel.parseResult reads from a reply.
 */
package com.ralvalor.jxclient.taxpicture.model;

public class ResultRet{
	int ret;
	String message;
}
