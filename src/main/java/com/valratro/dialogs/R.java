package com.valratro.dialogs;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int round_button = 2131165429;
        public static int round_layout_otp_green = 2131165431;
        public static int round_layout_otp_red = 2131165432;
        public static int round_layout_otp_yellow = 2131165433;
    }

    public static final class id {
        private id() {
        }

        public static int custom_title = 2131230863;
        public static int modaldialogbtncancel = 2131230999;
        public static int modaldialogbtnneutral = 2131231000;
        public static int modaldialogbtnokay = 2131231001;
        public static int modaldialoggamename = 2131231002;
        public static int modaldialogicon = 2131231003;
        public static int txt_caption = 2131231207;
    }

    public static final class layout {
        private layout() {
        }

        public static int custom_title = 2131427361;
        public static int greenmodaldialog = 2131427377;
        public static int redmodaldialog = 2131427435;
        public static int yellowmodaldialog = 2131427440;
    }

    public static final class string {
        private string() {
        }

        public static int Cancel = 2131755008;
        public static int Continue = 2131755009;
        public static int Exit = 2131755010;
        public static int No = 2131755011;
        public static int Ok = 2131755012;
        public static int dialogs_Exit = 2131755078;
        public static int dialogs_ScrollDownToAccept = 2131755079;
    }
}
