/*
 * Lists media directions with integer codes taken from pjsuaJNI at class load, so each Java
 * constant carries the native code. swigValue gives that code, and swigToEnum maps a code back to
 * its constant.
 */
package org.pjsip.pjsua;

public enum pjmedia_dir {
	PJMEDIA_DIR_NONE(pjsuaJNI.PJMEDIA_DIR_NONE_get()),
	PJMEDIA_DIR_ENCODING(pjsuaJNI.PJMEDIA_DIR_ENCODING_get()),
	PJMEDIA_DIR_CAPTURE(pjsuaJNI.PJMEDIA_DIR_CAPTURE_get()),
	PJMEDIA_DIR_DECODING(pjsuaJNI.PJMEDIA_DIR_DECODING_get()),
	PJMEDIA_DIR_PLAYBACK(pjsuaJNI.PJMEDIA_DIR_PLAYBACK_get()),
	PJMEDIA_DIR_RENDER(pjsuaJNI.PJMEDIA_DIR_RENDER_get()),
	PJMEDIA_DIR_ENCODING_DECODING(pjsuaJNI.PJMEDIA_DIR_ENCODING_DECODING_get()),
	PJMEDIA_DIR_CAPTURE_PLAYBACK(pjsuaJNI.PJMEDIA_DIR_CAPTURE_PLAYBACK_get()),
	PJMEDIA_DIR_CAPTURE_RENDER(pjsuaJNI.PJMEDIA_DIR_CAPTURE_RENDER_get());

	public final int swigValue() {
		return swigValue;
	}

	public static pjmedia_dir swigToEnum(int swigValue) {
		pjmedia_dir[] swigValues = (pjmedia_dir[]) pjmedia_dir.class.getEnumConstants();
		// If code 4 is asked for and the fifth constant, PJMEDIA_DIR_PLAYBACK, holds 4, it is
		// returned without a loop. If codes do not line up with positions, the scan below returns
		// the first constant holding the code.
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
			return swigValues[swigValue];
		} else {
			pjmedia_dir[] constants = swigValues;
			int count = swigValues.length;

			for (int index = 0; index < count; ++index) {
				pjmedia_dir swigEnum = constants[index];
				if (swigEnum.swigValue == swigValue) {
					return swigEnum;
				}
			}

			// Reached only for a code that none of the constants holds.
			throw new IllegalArgumentException("No enum " + pjmedia_dir.class + " with value " + swigValue);
		}
	}

	private pjmedia_dir() {
		swigValue = SwigNext.next++;
	}

	/**
	 * Every constant here uses this constructor, which also sets the counter to the code plus one
	 * for any constant declared later without a code.
	 */
	private pjmedia_dir(int swigValue) {
		this.swigValue = swigValue;
		SwigNext.next = swigValue + 1;
	}

	private pjmedia_dir(pjmedia_dir swigEnum) {
		swigValue = swigEnum.swigValue;
		SwigNext.next = swigValue + 1;
	}

	private final int swigValue;

	private static class SwigNext {
		private static int next = 0;
	}
}
