/*
 * Lists SRTP usage modes. No constant passes a code, so each one takes the next counter value, and
 * the three get 0, 1 and 2 in declaration order.
 */
package org.pjsip.pjsua;

public enum pjmedia_srtp_use {
	PJMEDIA_SRTP_DISABLED,
	PJMEDIA_SRTP_OPTIONAL,
	PJMEDIA_SRTP_MANDATORY;

	public final int swigValue() {
		return swigValue;
	}

	public static pjmedia_srtp_use swigToEnum(int swigValue) {
		pjmedia_srtp_use[] swigValues = pjmedia_srtp_use.class.getEnumConstants();
		// Because codes equal positions, code 1 indexes straight to PJMEDIA_SRTP_OPTIONAL. The
		// loop runs only for codes outside 0 to 2, finds no match and throws.
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
			return swigValues[swigValue];
		} else {
			int count = swigValues.length;

			for (int index = 0; index < count; ++index) {
				pjmedia_srtp_use swigEnum = swigValues[index];
				if (swigEnum.swigValue == swigValue) {
					return swigEnum;
				}
			}

			throw new IllegalArgumentException("No enum " + pjmedia_srtp_use.class + " with value " + swigValue);
		}
	}

	private pjmedia_srtp_use() {
		// Reads the counter and then advances it, so the first constant gets 0.
		swigValue = SwigNext.next++;
	}

	private pjmedia_srtp_use(int swigValue) {
		this.swigValue = swigValue;
		SwigNext.next = swigValue + 1;
	}

	private pjmedia_srtp_use(pjmedia_srtp_use swigEnum) {
		swigValue = swigEnum.swigValue;
		SwigNext.next = swigValue + 1;
	}

	private final int swigValue;

	private static class SwigNext {
		private static int next = 0;
	}
}
