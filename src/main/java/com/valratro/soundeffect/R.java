package com.valratro.soundeffect;

public final class R {
    private R() {
    }

    public static final  class raw {

        public static int battle = 2131689472;
        public static int ding = 2131689475;
        public static int explosion = 2131689477;
        public static int home = 2131689478;
        public static int nudge = 2131689479;
        public static int snappy = 2131689482;
        public static int sweet = 2131689483;
        public static int treasure = 2131689484;
        private raw() {

        }

    }
}
