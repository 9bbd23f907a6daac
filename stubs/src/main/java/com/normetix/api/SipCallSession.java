// Stand-in for the SIP engine's call record: one call's state as the engine reports it through
// ISipService.getCalls().
package com.normetix.api;

public class SipCallSession {

    /** Call states, in the order a call goes through them. */
    public static final int STATE_CALLING = 1;
    public static final int STATE_EARLY = 2;
    public static final int STATE_CONFIRMED = 3;
    public static final int STATE_DISCONNECTED = 4;

    private final int callId;
    private final long accountId;
    private final String remoteContact;
    private int callState = STATE_CALLING;
    private boolean localHeld;
    /** Time of the answer (SystemClock.elapsedRealtime), 0 while the call is not connected. */
    private long callStart;

    public SipCallSession(int callId, long accountId, String remoteContact) {
        this.callId = callId;
        this.accountId = accountId;
        this.remoteContact = remoteContact;
    }

    private SipCallSession(SipCallSession other) {
        this(other.callId, other.accountId, other.remoteContact);
        callState = other.callState;
        localHeld = other.localHeld;
        callStart = other.callStart;
    }

    /** A copy for callers, so that the engine's own record doesn't change under them. */
    public SipCallSession copy() {
        return new SipCallSession(this);
    }

    public int getCallId() {
        return callId;
    }

    public long getAccId() {
        return accountId;
    }

    public String getRemoteContact() {
        return remoteContact;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public long getCallStart() {
        return callStart;
    }

    public void setCallStart(long callStart) {
        this.callStart = callStart;
    }

    public boolean isLocalHeld() {
        return localHeld;
    }

    /** The call has been hung up, by either side. */
    public boolean isOver() {
        return callState == STATE_DISCONNECTED;
    }

    /** The call is ended or never got past its set-up: nothing is going on in it. */
    public boolean isAfterEnded() {
        return callState == STATE_DISCONNECTED || callState == 0;
    }

    public boolean isActive() {
        return callState == STATE_CONFIRMED;
    }
}
