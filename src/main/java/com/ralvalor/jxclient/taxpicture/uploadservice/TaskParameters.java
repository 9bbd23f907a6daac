package com.ralvalor.jxclient.taxpicture.uploadservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What one upload sends and how: the server address, the files (each with the form field and the
 * name it goes under), the user agent, retries and body options.
 */
public class TaskParameters implements Parcelable {

    public static final Creator<TaskParameters> CREATOR = new TaskParametersCreator();

    /** A file of an upload. */
    public static class UploadFile {
        final String path;
        final String paramName;
        final String fileName;

        UploadFile(String path, String paramName, String fileName) {
            this.path = path;
            this.paramName = paramName;
            this.fileName = fileName;
        }

        public long length() {
            return new File(path).length();
        }

        public InputStream getStream() throws FileNotFoundException {
            return new FileInputStream(path);
        }
    }

    String id;
    String serverUrl;
    String customUserAgent;
    int maxRetries;
    boolean autoDeleteSuccessfullyUploadedFiles;
    boolean usesFixedLengthStreamingMode = true;
    boolean utf8Charset;
    private final List<UploadFile> files = new ArrayList<UploadFile>();

    TaskParameters() {
    }

    TaskParameters(Parcel in) {
        id = in.readString();
        serverUrl = in.readString();
        customUserAgent = in.readString();
        maxRetries = in.readInt();
        autoDeleteSuccessfullyUploadedFiles = in.readInt() == 1;
        usesFixedLengthStreamingMode = in.readInt() == 1;
        utf8Charset = in.readInt() == 1;
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            files.add(new UploadFile(in.readString(), in.readString(), in.readString()));
        }
    }

    public List<UploadFile> getFiles() {
        return files;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(serverUrl);
        out.writeString(customUserAgent);
        out.writeInt(maxRetries);
        out.writeInt(autoDeleteSuccessfullyUploadedFiles ? 1 : 0);
        out.writeInt(usesFixedLengthStreamingMode ? 1 : 0);
        out.writeInt(utf8Charset ? 1 : 0);
        out.writeInt(files.size());
        for (UploadFile file : files) {
            out.writeString(file.path);
            out.writeString(file.paramName);
            out.writeString(file.fileName);
        }
    }
}
