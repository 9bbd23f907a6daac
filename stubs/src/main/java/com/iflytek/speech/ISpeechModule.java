/*
 * Stand-in for the iFlytek speech-service module interface (a local engine installed as an app).
 */
package com.iflytek.speech;

public interface ISpeechModule {

    boolean isAvailable();
}
