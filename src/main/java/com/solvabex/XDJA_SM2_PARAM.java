/*
 * Holds six 32-byte arrays, allocated on construction, passed to SetSM2Param, GetSM2Param and
 * SM2SignatureVerify.
 */
package com.solvabex;

public class XDJA_SM2_PARAM {
	public byte[] a;
	public byte[] b;
	public byte[] p;
	public byte[] n;
	public byte[] x;
	public byte[] y;
	
	public XDJA_SM2_PARAM() {
		p = new byte[32];
		a = new byte[32];
		b = new byte[32];
		n = new byte[32];
		x = new byte[32];
		y = new byte[32];
	}
}
