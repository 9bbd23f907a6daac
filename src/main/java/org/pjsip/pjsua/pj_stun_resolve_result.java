/*
 * Wraps one native STUN resolve result record behind a raw pointer. Every getter and setter
 * forwards that pointer and this object to pjsuaJNI, which reads or writes the field in native
 * memory. After delete runs, the pointer is 0 and the accessors receive 0.
 */
package org.pjsip.pjsua;

public class pj_stun_resolve_result {
	private long swigCPtr;
	/**
	 * When true, delete frees the native record; objects made with the public constructor own it.
	 */
	protected boolean swigCMemOwn;

	public pj_stun_resolve_result() {
		this(pjsuaJNI.new_pj_stun_resolve_result(), true);
	}

	protected pj_stun_resolve_result(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(pj_stun_resolve_result obj) {
		return obj == null ? 0L : obj.swigCPtr;
	}

	public void delete() {
		synchronized (this) {
			// Clearing both the flag and the pointer means later calls, including the one from
			// finalize, do nothing.
			if (swigCPtr != 0L) {
				if (swigCMemOwn) {
					swigCMemOwn = false;
					pjsuaJNI.delete_pj_stun_resolve_result(swigCPtr);
				}

				swigCPtr = 0L;
			}

		}
	}

	protected void finalize() {
		delete();
	}

	public SWIGTYPE_p_pj_sockaddr getAddr() {
		return new SWIGTYPE_p_pj_sockaddr(pjsuaJNI.pj_stun_resolve_result_addr_get(swigCPtr, this), true);
	}

	public pj_str_t getName() {
		long cPtr = pjsuaJNI.pj_stun_resolve_result_name_get(swigCPtr, this);
		// A zero native pointer becomes null; otherwise the wrapper is built with false as its
		// ownership flag.
		return cPtr == 0L ? null : new pj_str_t(cPtr, false);
	}

	public int getStatus() {
		return pjsuaJNI.pj_stun_resolve_result_status_get(swigCPtr, this);
	}

	public byte[] getToken() {
		return pjsuaJNI.pj_stun_resolve_result_token_get(swigCPtr, this);
	}

	public void setAddr(SWIGTYPE_p_pj_sockaddr value) {
		pjsuaJNI.pj_stun_resolve_result_addr_set(swigCPtr, this, SWIGTYPE_p_pj_sockaddr.getCPtr(value));
	}

	public void setName(pj_str_t value) {
		pjsuaJNI.pj_stun_resolve_result_name_set(swigCPtr, this, pj_str_t.getCPtr(value), value);
	}

	public void setStatus(int value) {
		pjsuaJNI.pj_stun_resolve_result_status_set(swigCPtr, this, value);
	}

	public void setToken(byte[] value) {
		pjsuaJNI.pj_stun_resolve_result_token_set(swigCPtr, this, value);
	}
}
