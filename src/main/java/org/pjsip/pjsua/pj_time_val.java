/*
 * Holds a native time value made of seconds and milliseconds. The accessors read and write its two
 * fields through pjsuaJNI using the stored pointer, and delete frees the record only when this
 * wrapper owns it.
 */
package org.pjsip.pjsua;

public class pj_time_val {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	public pj_time_val() {
		this(pjsuaJNI.new_pj_time_val(), true);
	}

	protected pj_time_val(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(pj_time_val obj) {
		return obj == null ? 0L : obj.swigCPtr;
	}

	public void delete() {
		// Locking on this keeps two threads from both freeing the same record.
		synchronized (this) {
			if (swigCPtr != 0L) {
				if (swigCMemOwn) {
					swigCMemOwn = false;
					pjsuaJNI.delete_pj_time_val(swigCPtr);
				}

				swigCPtr = 0L;
			}

		}
	}

	protected void finalize() {
		delete();
	}

	public int getMsec() {
		return pjsuaJNI.pj_time_val_msec_get(swigCPtr, this);
	}

	public int getSec() {
		return pjsuaJNI.pj_time_val_sec_get(swigCPtr, this);
	}

	public void setMsec(int value) {
		pjsuaJNI.pj_time_val_msec_set(swigCPtr, this, value);
	}

	public void setSec(int value) {
		pjsuaJNI.pj_time_val_sec_set(swigCPtr, this, value);
	}
}
