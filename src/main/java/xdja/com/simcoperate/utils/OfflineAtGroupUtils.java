package xdja.com.simcoperate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvalor.xmppservice.iq.AtMeGroupListIQ;

import java.lang.reflect.Type;

public class OfflineAtGroupUtils {

    private static SharedPreferences sp = null;
    private static final String LOCAL_DATA = "offline_group";
    private static Editor editor = null;
    private static final String KEY_UN_READ_AT = "un_read_at";

    public static AtMeGroupListIQ getOfflinGroup(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(LOCAL_DATA, Context.MODE_PRIVATE);
        }
        String atMeGroupJson = sp.getString(KEY_UN_READ_AT, "");
        Gson gson = new Gson();
        return gson.fromJson(atMeGroupJson, (Type) new TypeToken<AtMeGroupListIQ>() {
        }.getType());
    }

    public static void savaOfflineGroup(Context context, AtMeGroupListIQ atMeGroupListIQ) {
        Gson gson = new Gson();
        String atMeGroupJson = gson.toJson(atMeGroupListIQ);
        sp = context.getSharedPreferences(LOCAL_DATA, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putString(KEY_UN_READ_AT, atMeGroupJson);
        editor.commit();
    }
}
