package xdja.com.simcoperate;

/**
 * Extra keys of the file broadcasts (decFile.succeed, update.downLoad.file.progress.changed) that
 * the decode and download tasks send.
 */
public class ActionConstants {
    public static final String KEY_DECFILE_MSGID = "msgId";
    public static final String BASE_INTENT_KEY_MESSAGEID = "msgId";
    public static final String BASE_INTENT_KEY_AUDIO_DOWNLOAD_PROGRESS = "length";
}
