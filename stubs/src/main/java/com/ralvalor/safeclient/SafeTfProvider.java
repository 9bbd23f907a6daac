/*
 * Stand-in for the safe-client app's content provider (authority
 * com.ralvalor.providers.safetfprovider) that VPN, SafeClientOperation's callers and
 * ContentProviderSolvaBex call: startSafeClient starts the local VPN (VpnService) when a card is in
 * (SafeCard; without one it fails, VPNApi.FAILED), excuteCmd GETSTATUS reports it ("OK 100 0 ..." /
 * "FAILED 0 -1 ...", with "没有插入TF卡" when no card is in), getSafeCardID gives the card's id,
 * openDev / closeDev / verifyPIN work the card (SafeCard). Every other card function answers
 * ret -1: the stand-in does no card cryptography.
 */
package com.ralvalor.safeclient;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.ralvalor.commonutils.safeclient.VPNApi;

public class SafeTfProvider extends ContentProvider {
    public static final String AUTHORITY = "com.ralvalor.providers.safetfprovider";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle reply = new Bundle();
        int ret = -1;
        if ("startSafeClient".equals(method)) {
            ret = SafeCard.getCardId() == null ? VPNApi.FAILED : 0;
            if (ret == 0) {
                VpnService.startVpn();
            }
        } else if ("excuteCmd".equals(method) && extras != null && "GETSTATUS".equals(extras.getString("cmd"))) {
            ret = 0;
            reply.putString("result", SafeCard.getCardId() == null ? "FAILED 0 -1 没有插入TF卡"
                    : VpnService.isRunning() ? "OK 100 0 安全网络已连接" : "FAILED 0 -1 安全网络未启动");
        } else if ("getSafeCardID".equals(method)) {
            ret = SafeCard.getCardId() == null ? -1 : 0;
            reply.putString("result", SafeCard.getCardId());
        } else if ("openDev".equals(method)) {
            ret = SafeCard.open();
        } else if ("closeDev".equals(method)) {
            SafeCard.close();
            ret = 0;
        } else if ("verifyPIN".equals(method) && extras != null && extras.getByteArray("pin") != null) {
            ret = SafeCard.verifyPin(new String(extras.getByteArray("pin")));
        }
        reply.putInt("ret", ret);
        return reply;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
