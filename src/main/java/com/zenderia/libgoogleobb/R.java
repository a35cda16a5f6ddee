package com.zenderia.libgoogleobb;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837636;
        public static final int notify_panel_notification_icon_bg = 2130837655;
    }
    public static final class id {
        public static final int appIcon = 2131427504;
        public static final int approveCellular = 2131427475;
        public static final int buttonRow = 2131427478;
        public static final int cancelButton = 2131427474;
        public static final int description = 2131427508;
        public static final int downloaderDashboard = 2131427466;
        public static final int downloaderPauseboard = 2131427472;
        public static final int notificationLayout = 2131427503;
        public static final int pauseButton = 2131427473;
        public static final int progressAsFraction = 2131427467;
        public static final int progressAsPercentage = 2131427468;
        public static final int progressAverageSpeed = 2131427470;
        public static final int progressBar = 2131427469;
        public static final int progressTimeRemaining = 2131427471;
        public static final int progress_bar = 2131427454;
        public static final int progress_bar_frame = 2131427507;
        public static final int progress_text = 2131427505;
        public static final int resumeOverCellular = 2131427479;
        public static final int statusText = 2131427465;
        public static final int textPausedParagraph1 = 2131427476;
        public static final int textPausedParagraph2 = 2131427477;
        public static final int time_remaining = 2131427506;
        public static final int title = 2131427341;
        public static final int wifiSettingsButton = 2131427480;
    }
    public static final class layout {
        public static final int main = 2130968607;
        public static final int status_bar_ongoing_event_progress_bar = 2130968633;
    }
    public static final class string {
        public static final int kilobytes_per_second = 2131099728;
        public static final int state_completed = 2131099732;
        public static final int state_connecting = 2131099733;
        public static final int state_downloading = 2131099734;
        public static final int state_failed_fetching_url = 2131099737;
        public static final int state_failed_sdcard_full = 2131099738;
        public static final int state_failed_unlicensed = 2131099739;
        public static final int state_fetching_url = 2131099740;
        public static final int state_idle = 2131099741;
        public static final int state_paused_by_request = 2131099742;
        public static final int state_paused_network_setup_failure = 2131099743;
        public static final int state_paused_network_unavailable = 2131099744;
        public static final int state_paused_roaming = 2131099745;
        public static final int state_paused_sdcard_unavailable = 2131099746;
        public static final int state_paused_wifi_disabled = 2131099747;
        public static final int state_paused_wifi_unavailable = 2131099748;
        public static final int state_unknown = 2131099749;
        public static final int text_button_cancel = 2131099750;
        public static final int text_button_pause = 2131099752;
        public static final int text_button_resume = 2131099753;
        public static final int time_remaining = 2131099761;
        public static final int state_failed = 2131099735;
        public static final int text_verifying_download = 2131099760;
        public static final int state_failed_cancelled = 2131099736;
        public static final int text_validation_complete = 2131099758;
        public static final int notification_download_complete = 2131099730;
        public static final int text_validation_failed = 2131099759;
        public static final int app_name = 2131099708;
        public static final int notification_download_failed = 2131099731;
        public static final int time_remaining_notification = 2131099762;
        public static final int text_paused_cellular = 2131099756;
        public static final int text_button_wifi_settings = 2131099755;
        public static final int text_paused_cellular_2 = 2131099757;
        public static final int text_button_resume_cellular = 2131099754;
        public static final int text_button_cancel_verify = 2131099751;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131230731;
        public static final int AppTheme = 2131230889;
        public static final int ButtonBackground = 2131230936;
        public static final int NotificationText = 2131230882;
        public static final int NotificationTextSecondary = 2131230751;
        public static final int NotificationTextShadow = 2131230953;
        public static final int NotificationTitle = 2131230883;
    }
}
