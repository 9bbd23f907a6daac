/*
 * Forwards one camera preview frame to a Handler on request. setHandler stores a handler and a
 * message code, and the next onPreviewFrame sends one message with the camera resolution width as
 * arg1, its height as arg2 and the raw frame bytes as obj. The handler is then cleared, so each
 * setHandler call yields at most one frame, and frames that arrive while no handler is set are
 * dropped.
 */
package com.ralvalor.jxclient.zxing.scan.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

final class PreviewCallback implements Camera.PreviewCallback
{

    private static final String TAG = PreviewCallback.class.getSimpleName();

    private final CameraConfigurationManager configManager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager)
    {
        this.configManager = configManager;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        Point cameraResolution = configManager.getCameraResolution();
        Handler thePreviewHandler = previewHandler;
        if (thePreviewHandler != null)
        {
            Message message = thePreviewHandler.obtainMessage(previewMessage,
                    cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            previewHandler = null;
        }

    }

    void setHandler(Handler previewHandler, int previewMessage)
    {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }
}
