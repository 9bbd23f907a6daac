// Stand-in for the video capture library's camera screen. The camera is a device: "record" leaves
// a placeholder clip file (a few bytes, no frames) where the recording would be, and "accept"
// returns its path the way the callers read it, a String[] under com.valnofen.extraoutputfilename.
package com.valnofen.landscapevideocapture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoCaptureActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_OUTPUT_FILENAME = "com.valnofen.extraoutputfilename";

    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videocapture);
        findViewById(R.id.videocapture_recordbtn_iv).setOnClickListener(this);
        findViewById(R.id.videocapture_retake_iv).setOnClickListener(this);
        findViewById(R.id.videocapture_acceptbtn_iv).setOnClickListener(this);
        findViewById(R.id.videocapture_declinebtn_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.videocapture_recordbtn_iv) {
            record();
        } else if (id == R.id.videocapture_retake_iv) {
            videoFile.delete();
            videoFile = null;
            showRecorded(false);
        } else if (id == R.id.videocapture_acceptbtn_iv) {
            Intent result = new Intent();
            result.putExtra(EXTRA_OUTPUT_FILENAME, new String[]{videoFile.getAbsolutePath()});
            setResult(RESULT_OK, result);
            finish();
        } else if (id == R.id.videocapture_declinebtn_iv) {
            if (videoFile != null) {
                videoFile.delete();
            }
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void record() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        videoFile = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(videoFile)) {
            out.write(name.getBytes()); // the senders refuse an empty file
        } catch (IOException e) {
            videoFile = null;
            return;
        }
        showRecorded(true);
    }

    private void showRecorded(boolean recorded) {
        findViewById(R.id.videocapture_recordbtn_iv).setVisibility(recorded ? View.GONE : View.VISIBLE);
        findViewById(R.id.videocapture_retake_iv).setVisibility(recorded ? View.VISIBLE : View.GONE);
        findViewById(R.id.videocapture_acceptbtn_iv).setVisibility(recorded ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.size_tv)).setText(recorded ? videoFile.getName() : "");
    }
}
