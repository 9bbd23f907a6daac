package xdja.com.simcoperate.utils;

import android.os.Environment;

public class SimcConfig{

    public static String SDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static String version = "20130327";

    public static final String errorLogFile = "errorLog.log";

    public static final String FILE_CACHE_PATH = SDCardPath
            + "/xdjaApplication/wx/cache/";

    // com.ralvalor.swbg
    public static final String packageName = "com.ralvalor.swbg";

    public static final int offLineMessageNum = 200;

}
