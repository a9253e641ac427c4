package br.com.talrezo.interfaceautomacao;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f030000;
        public static final int activity_vertical_margin=0x7f030001;
    }
    public static final class layout {
        public static final int activity_sender=0x7f020000;
    }
    public static final class string {
        public static final int lib_name=0x7f040000;
        public static final int senderactivity=0x7f040001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
