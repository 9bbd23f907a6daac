package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.LocationActivity;
import com.ralvalor.jxclient.jingxin.activity.LocationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A place on the map: chosen (LocationActivity) and shown (LocationDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void placeIsShownWithItsAddress() {
        Intent show = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LocationDetailActivity.class)
                .putExtra("address", "市税务局").putExtra("addressdetail", "人民路1号")
                .putExtra("longitude", "116.40").putExtra("latitude", "39.90");
        LocationDetailActivity detail = Robolectric.buildActivity(LocationDetailActivity.class, show).setup().get();
        assertEquals("市税务局", ((TextView) detail.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("人民路1号", ((TextView) detail.findViewById(R.id.addressTv)).getText().toString());

        Intent choose = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LocationActivity.class);
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, choose).setup().get();
        assertEquals(picker.getString(R.string.action_choose_location), picker.getSupportActionBar().getTitle().toString());
    }
}
