package com.download.library;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int download_files_public = 0x7f160003;

        private xml() {
        }
    }

    public static final class string {
        public static final int download_click_open = 0x7f1301eb;
        public static final int download_coming_soon_download = 0x7f1301ec;
        public static final int download_current_downloaded_length = 0x7f1301ed;
        public static final int download_current_downloading_progress = 0x7f1301ee;
        public static final int download_download_fail = 0x7f1301ef;
        public static final int download_file_download = 0x7f1301f0;
        public static final int download_paused = 0x7f1301f1;
        public static final int download_tips = 0x7f1301f2;
        public static final int download_trickter = 0x7f1301f3;

        private string() {
        }
    }

}
