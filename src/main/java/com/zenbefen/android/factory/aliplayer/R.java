package com.zenbefen.android.factory.aliplayer;

public final class R {

    private R() {
    }

    public final static class string {
        private string() {
        }

        public static final int on_flash_light_remind = 2131821585;
        public static final int audio_encode_fail_remind = 2131820669; //音频编码失败
        public static final int video_encode_fail_remind = 2131822506; //视频编码失败
        public static final int disconnect_remind = 2131820944;
        public static final int net_busy_remind = 2131821491;
        public static final int open_camera_fail_remind = 2131821586;
        public static final int open_mic_fail_remind = 2131821588;
        public static final int push_err_unsupported_resolution = 2131821681;
        public static final int push_err_unsupported_samplerate = 2131821682;

    }
}
