/*
 * Maps TURN transport types to integer codes fetched from pjsuaJNI when the enum is first loaded;
 * swigValue gives a constant's code and swigToEnum turns a code back into its constant.
 */
package org.pjsip.pjsua;

public enum pj_turn_tp_type {
	PJ_TURN_TP_UDP(pjsuaJNI.PJ_TURN_TP_UDP_get()),
	PJ_TURN_TP_TCP(pjsuaJNI.PJ_TURN_TP_TCP_get()),
	PJ_TURN_TP_TLS(pjsuaJNI.PJ_TURN_TP_TLS_get());

	public final int swigValue() {
		return swigValue;
	}

	public static pj_turn_tp_type swigToEnum(int swigValue) {
		pj_turn_tp_type[] swigValues = (pj_turn_tp_type[]) pj_turn_tp_type.class.getEnumConstants();
		// This is the fast path, taken when the code equals the constant's position. Otherwise
		// every constant is scanned, and a code that none of them holds throws.
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
			return swigValues[swigValue];
		} else {
			pj_turn_tp_type[] constants = swigValues;
			int count = swigValues.length;

			for (int index = 0; index < count; ++index) {
				pj_turn_tp_type swigEnum = constants[index];
				if (swigEnum.swigValue == swigValue) {
					return swigEnum;
				}
			}

			throw new IllegalArgumentException("No enum " + pj_turn_tp_type.class + " with value " + swigValue);
		}
	}

	private pj_turn_tp_type() {
		swigValue = SwigNext.next++;
	}

	private pj_turn_tp_type(int swigValue) {
		this.swigValue = swigValue;
		SwigNext.next = swigValue + 1;
	}

	private pj_turn_tp_type(pj_turn_tp_type swigEnum) {
		swigValue = swigEnum.swigValue;
		SwigNext.next = swigValue + 1;
	}

	private final int swigValue;

	/**
	 * An enum constructor may not read the enum's own non-constant static fields, so the next
	 * automatic code is kept in this holder class.
	 */
	private static class SwigNext {
		private static int next = 0;
	}
}
