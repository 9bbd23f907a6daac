/*
 * Stand-in for the iFlytek MSC SDK's engine modes: a = cloud, b = local, c = chosen per request.
 */
package com.iflytek.cloud.a.f;

public enum EngineMode {
    a, b, c
}
