package com.ralvalor.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.taxpicture.activity.CameraActivity;
import com.ralvalor.jxclient.taxpicture.activity.TaxPictureDetailActivity;
import com.ralvalor.jxclient.taxpicture.activity.TaxPictureMainActivity;
import com.ralvalor.jxclient.taxpicture.activity.TaxPictureTJActivity;
import com.ralvalor.jxclient.taxpicture.cropImage.CropImageActivity;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel;
import com.ralvalor.jxclient.taxpicture.obersver.InvoiceRecongolizeResultReceiver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invoice pictures: take the photo and crop it; upload it, the service reads the invoice, the app checks it; the result and the statistics shown. */
@RunWith(RobolectricTestRunner.class)
public class InvoicePictureTest {
    @Rule
    public TaxRule tax = new TaxRule();

    private static final String DEVICE = "860000000000001";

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

    private TaxPictureMainActivity main;

    /** The invoice screen (its first tab shown), on a device with the camera allowed. */
    private View openCameraTab() throws Exception {
        tax.device(); // the screens run in a device, which hands each screen's answer back to the one that asked
        shadowOf(tax.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) tax.app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
        resetModel();
        main = tax.fromGrid(TaxPictureMainActivity.class);
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragments_contain).getView();
    }

    /** Takes the photo: the camera screen asks the camera app, which leaves the picture where it was told. */
    private void takePhoto(View screen) throws Exception {
        screen.findViewById(R.id.btnCamera).performClick();
        CameraActivity camera = tax.next(main, CameraActivity.class);
        camera.findViewById(R.id.btnTakePhoto).performClick();
        tax.device().run(() -> !tax.device().outside.isEmpty());
        Intent capture = tax.device().outside.get(0); // the camera app, which is not on this device: its answer
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        photograph(CameraActivity.getPhotoFile(camera));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        tax.device().run(camera::isDestroyed);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv).getVisibility());
    }

    /** The history tab's list, loaded with the device's pictures. */
    private XListView history() throws Exception {
        main.findViewById(R.id.rlTwo).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        XListView list = (XListView) main.getSupportFragmentManager().findFragmentById(R.id.fragments_contain).getView().findViewById(R.id.lvHistory);
        TaxRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    @Test
    public void photoIsTakenAndCroppedToTheFrame() throws Exception {
        View screen = openCameraTab();
        takePhoto(screen);
        File photo = CameraActivity.getPhotoFile(main);
        long taken = photo.length();
        screen.findViewById(R.id.btnCrop).performClick();
        CropImageActivity crop = tax.next(main, CropImageActivity.class);
        ImageView shown = (ImageView) screen.findViewById(R.id.iv);
        android.graphics.drawable.Drawable uncropped = shown.getDrawable();
        crop.findViewById(R.id.crop_save).performClick();
        tax.device().run(() -> shown.getDrawable() != uncropped); // the cropped photo comes back and is shown
        assertTrue(photo.length() != taken);
        assertEquals(View.VISIBLE, shown.getVisibility());
    }

    @Test
    public void uploadedPhotoIsReadCheckedAndCounted() throws Exception {
        View screen = openCameraTab();
        takePhoto(screen);

        // upload: the service keeps it under the device's name and reads the invoice
        screen.findViewById(R.id.btnUpload).performClick();
        TaxRule.waitFor(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        // a second photo in the same visit is kept beside the first, under a name of its own
        int toasts = ShadowToast.shownToastCount();
        takePhoto(screen);
        screen.findViewById(R.id.btnUpload).performClick();
        TaxRule.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        XListView list = history();
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        TaxPictureModel.TaxPictureInfo read = (TaxPictureModel.TaxPictureInfo) list.getAdapter().getItem(1);
        assertEquals("3700231130", read.getmTaxCode());

        // the service's notice that the invoice was read: the app checks it and keeps the check
        tax.app.sendBroadcast(new Intent(InvoiceRecongolizeResultReceiver.ANDROID_ACTIVITYE_RESULT_ACTION).putExtra("FID", read.getmPictureFileId()));
        TaxRule.waitFor(() -> {
            XListView again = history();
            return ((TaxPictureModel.TaxPictureInfo) again.getAdapter().getItem(1)).getmTaxRevifyInfo() != null;
        });

        // the result: the invoice and its seller
        XListView checked = history();
        View row = checked.getAdapter().getView(1, null, checked);
        checked.performItemClick(row, 1, 1);
        TaxPictureDetailActivity detail = tax.next(main, TaxPictureDetailActivity.class);
        assertTrue(((TextView) detail.findViewById(R.id.tvFpDema)).getText().toString().contains("3700231130"));
        assertTrue(((TextView) detail.findViewById(R.id.tvTaxManName)).getText().toString().contains("济南示例建材贸易有限公司"));

        // the statistics of the seller and the buyer, by month
        Button analyse = (Button) detail.findViewById(R.id.btnCheck);
        assertEquals(detail.getString(R.string.tax_anly), analyse.getText().toString());
        analyse.performClick();
        TaxPictureTJActivity statistics = tax.next(detail, TaxPictureTJActivity.class);
        ListView months = (ListView) statistics.findViewById(R.id.tjLv);
        TaxRule.waitFor(() -> months.getAdapter().getCount() > 0);
        assertEquals("2024-05", ((TaxPictureModel.TaxStaticalInfo) months.getAdapter().getItem(0)).getmMonths());
    }

    @Test
    public void uploadThatCannotStartLeavesTheScreenFree() throws Exception {
        View screen = openCameraTab();
        takePhoto(screen);
        // the address list names the invoice service without its port
        JsonObject address = tax.servers.addresses().toAddressBean();
        address.remove("invoice_port");
        JsonObject list = new JsonObject();
        list.addProperty("flag", 0);
        list.add("data", address);
        AddressManager.getInstance().build(tax.app, list.toString());
        screen.findViewById(R.id.btnUpload).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void twoNoticesInARowEachKeepTheirCheck() throws Exception {
        View screen = openCameraTab();
        for (int n = 0; n < 2; n++) {
            int toasts = ShadowToast.shownToastCount();
            takePhoto(screen);
            screen.findViewById(R.id.btnUpload).performClick();
            TaxRule.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        }
        XListView list = history();
        for (int i = 1; i <= 2; i++) {
            String fid = ((TaxPictureModel.TaxPictureInfo) list.getAdapter().getItem(i)).getmPictureFileId();
            tax.app.sendBroadcast(new Intent(InvoiceRecongolizeResultReceiver.ANDROID_ACTIVITYE_RESULT_ACTION).putExtra("FID", fid));
        }
        TaxRule.waitFor(() -> {
            XListView again = history();
            return ((TaxPictureModel.TaxPictureInfo) again.getAdapter().getItem(1)).getmTaxRevifyInfo() != null
                    && ((TaxPictureModel.TaxPictureInfo) again.getAdapter().getItem(2)).getmTaxRevifyInfo() != null;
        });
    }
}
