package com.valnofen.landscapevideocapture;

public final class R {
    public static final class id {
        public static final int duration_tv = 0x7f1004e8;
        public static final int size_tv = 0x7f1004e7;
        public static final int topCover_layout = 0x7f1004e6;
        public static final int videocapture_acceptbtn_iv = 0x7f1004ee;
        public static final int videocapture_container_rl = 0x7f1004e1;
        public static final int videocapture_declinebtn_iv = 0x7f1004ec;
        public static final int videocapture_exchangebtn_iv = 0x7f1004ed;
        public static final int videocapture_previImg_iv = 0x7f1004e9;
        public static final int videocapture_previewVideo_iv = 0x7f1004e5;
        public static final int videocapture_preview_iv = 0x7f1004e4;
        public static final int videocapture_preview_sv = 0x7f1004e2;
        public static final int videocapture_preview_tv = 0x7f1004e3;
        public static final int videocapture_recordbtn_iv = 0x7f1004ea;
        public static final int videocapture_retake_iv = 0x7f1004eb;
        public static final int videocapture_rotate_iv = 0x7f10013a;
        public static final int videocapture_videocaptureview_vcv = 0x7f100139;
    }

    public static final class layout {
        public static final int activity_videocapture = 0x7f040040;
        public static final int activity_videocapture_default = 0x7f040041;
        public static final int view_videocapture = 0x7f040175;
    }
}
