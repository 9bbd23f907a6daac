/*
 * Receives SafeClientTool's VPN start outcome as a code and message.
 */
package com.ralvalor.safeclient;

public interface SafeClientResponseHandle {
    void safeCilentHanledError(int code, String message);
    void safeClientHandleSucceed(int code, String message);
}
