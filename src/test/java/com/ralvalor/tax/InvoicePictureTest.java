package com.ralvalor.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.taxpicture.activity.CameraActivity;
import com.ralvalor.jxclient.taxpicture.cropImage.CropImageActivity;
import com.ralvalor.jxclient.taxpicture.fragment.CameraAndUploadFragment;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel;
import com.ralvalor.jxclient.taxpicture.obersver.ActivityResultReceiver;
import com.ralvalor.jxclient.taxpicture.obersver.InvoiceRecongolizeResultReceiver;
import com.ralvalor.jxclient.taxpicture.utils.CropImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.ServerLauncher;

/** Invoice pictures: take the photo and crop it; upload it, the service reads the invoice, the app checks it and counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // JXClientApplication registers every part's commands
public class InvoicePictureTest {

    private static final String DEVICE = "860000000000001";
    private ServerLauncher servers;

    @After
    public void tearDown() {
        TaxServers.stop(RuntimeEnvironment.getApplication(), servers);
    }

    /** A photo of an invoice: its QR code (code 3700231130, number 01234567) in the middle of a white page. */
    private static void photograph(File file) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode("01,01,3700231130,01234567,11300.00,20240508,61234567890123456789,4E2B", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage page = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 480; x++) {
                boolean dark = x >= 120 && x < 360 && y >= 120 && y < 360 && qr.get(x - 120, y - 120);
                page.setRGB(x, y, dark ? 0 : 0xFFFFFF);
            }
        }
        ImageIO.write(page, "png", file);
    }

    /** The app's singletons outlive the test: the model with its server address, the photo provider with its folders. */
    private static void resetModel() throws Exception {
        Field instance = TaxPictureModel.class.getDeclaredField("gTaxPictureModel");
        instance.setAccessible(true);
        instance.set(null, null);
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((java.util.Map<?, ?>) folders.get(null)).clear();
    }

    private FragmentActivity host;
    private CameraAndUploadFragment fragment;

    /** The invoice screen's first tab, on a device with the camera allowed, and the servers its pictures go to. */
    private View openCameraTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
        servers = TaxServers.start(app, "pams", "invoice");
        resetModel();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new CameraAndUploadFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment.getView();
    }

    /** Takes the photo: the camera screen asks the camera app, which leaves the picture where it was told. */
    private void takePhoto(View screen) throws Exception {
        screen.findViewById(R.id.btnCamera).performClick();
        ShadowActivity.IntentForResult cameraScreen = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), cameraScreen.intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraScreen.intent).setup().get();
        camera.findViewById(R.id.btnTakePhoto).performClick();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        photograph(CameraActivity.getPhotoFile(camera));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        ActivityResultReceiver.notifyObserver(cameraScreen.requestCode); // as the host screen hands on its results
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv).getVisibility());
    }

    @Test
    public void photoIsTakenAndCroppedToTheFrame() throws Exception {
        View screen = openCameraTab();
        takePhoto(screen);
        File photo = CameraActivity.getPhotoFile(host);
        long taken = photo.length();
        screen.findViewById(R.id.btnCrop).performClick();
        ShadowActivity.IntentForResult cropScreen = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CropImage.REQUEST_CROP, cropScreen.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropScreen.intent).setup().get();
        crop.findViewById(R.id.crop_save).performClick();
        TaxServers.waitFor(crop::isFinishing, 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(photo.length() != taken);
        ActivityResultReceiver.notifyObserver(cropScreen.requestCode);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv).getVisibility());
    }

    @Test
    public void uploadedPhotoIsReadCheckedAndCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View screen = openCameraTab();
        takePhoto(screen);

        // upload: the service keeps it under the device's name and reads the invoice
        screen.findViewById(R.id.btnUpload).performClick();
        TaxServers.waitFor(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()), 20000);

        // the service's notice that the invoice was read: the app fetches it, checks it and keeps the check
        AtomicReference<List<TaxPictureModel.TaxPictureInfo>> history = new AtomicReference<>();
        TaxPictureModel model = TaxPictureModel.getTaxPictureModelInstance();
        model.doGetHistoryTaxPictureListResult(DEVICE, 1, new TaxPictureModel.ICallBack<List<TaxPictureModel.TaxPictureInfo>>() {
            public void onSucess(List<TaxPictureModel.TaxPictureInfo> infos) {
                history.set(infos);
            }

            public void onFailure() {
            }
        });
        TaxServers.waitFor(() -> history.get() != null, 20000);
        TaxPictureModel.TaxPictureInfo picture = history.get().get(0);
        assertEquals("3700231130", picture.getmTaxCode());
        assertEquals("01234567", picture.getmTaxNumber());
        app.sendBroadcast(new Intent(InvoiceRecongolizeResultReceiver.ANDROID_ACTIVITYE_RESULT_ACTION).putExtra("FID", picture.getmPictureFileId()));
        history.set(null);
        TaxServers.waitFor(() -> {
            if (history.get() == null || history.get().get(0).getmTaxRevifyInfo() == null) {
                history.set(null);
                model.doGetHistoryTaxPictureListResult(DEVICE, 1, new TaxPictureModel.ICallBack<List<TaxPictureModel.TaxPictureInfo>>() {
                    public void onSucess(List<TaxPictureModel.TaxPictureInfo> infos) {
                        history.set(infos);
                    }

                    public void onFailure() {
                    }
                });
                return false;
            }
            return true;
        }, 20000);
        TaxPictureModel.TaxRevifyInfo check = history.get().get(0).getmTaxRevifyInfo();
        assertEquals("济南示例建材贸易有限公司", check.getmTaxManName());

        // the statistics of the seller and the buyer
        AtomicReference<List<TaxPictureModel.TaxStaticalInfo>> months = new AtomicReference<>();
        model.doPostAnalyzeStatistics(check.getmTaxCustomerRecNumber(), check.getmTaxProducerRecNumber(), (code, message, list) -> months.set(list));
        TaxServers.waitFor(() -> months.get() != null, 20000);
        assertEquals("2024-05", months.get().get(0).getmMonths());
        assertNotNull(months.get().get(0).getmMoney());
    }
}
