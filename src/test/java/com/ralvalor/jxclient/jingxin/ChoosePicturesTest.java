package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.adapter.ChooseChildPicAdapter;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.jingxin.manage.ChooseChangeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing pictures to send (the grid of ChoosePicVideoActivity): a tap on a picture's corner
 * chooses it or takes it back, at most ChooseChangeManager.MAX_NUM (9) at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChoosePicturesTest {
    private Activity activity;
    private ChooseChildPicAdapter grid;
    private int changes;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ImageBean> camera = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ImageBean picture = new ImageBean();
            picture.setPath("/sdcard/DCIM/Camera/p" + i + ".jpg");
            camera.add(picture);
        }
        Map<String, ArrayList<ImageBean>> folders = new HashMap<>();
        folders.put("Camera", camera);
        ChooseChangeManager.getInstance().init();
        ChooseChangeManager.getInstance().setmGroupMap(folders);
        grid = new ChooseChildPicAdapter(activity, "Camera", () -> changes++, false);
    }

    private View cell(int position) {
        return grid.getView(position, null, new FrameLayout(activity));
    }

    private void tap(View cell) {
        cell.findViewById(R.id.ll_click_area).performClick();
    }

    @Test
    public void choosesUpToNinePicturesAndTakesThemBack() {
        View[] cells = new View[10];
        for (int i = 0; i < 10; i++) {
            cells[i] = cell(i);
            tap(cells[i]);
        }
        assertEquals(9, ChooseChangeManager.getInstance().getChoosedCount());
        assertFalse(((CheckBox) cells[9].findViewById(R.id.cb_pic)).isChecked());
        assertEquals(activity.getString(R.string.choose_up_to_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(ChooseChangeManager.getInstance().getmGroupMap().get("Camera").get(0).isSelected());

        tap(cells[0]);
        assertFalse(ChooseChangeManager.getInstance().getmGroupMap().get("Camera").get(0).isSelected());
        tap(cells[9]);
        assertEquals(9, ChooseChangeManager.getInstance().getChoosedCount());
        assertEquals("/sdcard/DCIM/Camera/p9.jpg", ChooseChangeManager.getInstance().getChoosedImg().get(8).getPath());
        assertEquals(11, changes);
    }
}
