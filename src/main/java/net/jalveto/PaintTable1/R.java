package net.jalveto.PaintTable1;

public final class R {
    public static final class attr {
        public static final int view_mode=0x7f010000;
    }
    public static final class drawable {
        public static final int backlogo=0x7f020000;
        public static final int col1=0x7f020001;
        public static final int col100=0x7f020002;
        public static final int col101=0x7f020003;
        public static final int col102=0x7f020004;
        public static final int col11=0x7f020005;
        public static final int col110=0x7f020006;
        public static final int col111=0x7f020007;
        public static final int col112=0x7f020008;
        public static final int col12=0x7f020009;
        public static final int col120=0x7f02000a;
        public static final int col121=0x7f02000b;
        public static final int col122=0x7f02000c;
        public static final int col130=0x7f02000d;
        public static final int col131=0x7f02000e;
        public static final int col132=0x7f02000f;
        public static final int col140=0x7f020010;
        public static final int col141=0x7f020011;
        public static final int col142=0x7f020012;
        public static final int col150=0x7f020013;
        public static final int col151=0x7f020014;
        public static final int col152=0x7f020015;
        public static final int col160=0x7f020016;
        public static final int col161=0x7f020017;
        public static final int col162=0x7f020018;
        public static final int col170=0x7f020019;
        public static final int col171=0x7f02001a;
        public static final int col172=0x7f02001b;
        public static final int col180=0x7f02001c;
        public static final int col181=0x7f02001d;
        public static final int col182=0x7f02001e;
        public static final int col2=0x7f02001f;
        public static final int col21=0x7f020020;
        public static final int col22=0x7f020021;
        public static final int col3=0x7f020022;
        public static final int col31=0x7f020023;
        public static final int col32=0x7f020024;
        public static final int col4=0x7f020025;
        public static final int col41=0x7f020026;
        public static final int col42=0x7f020027;
        public static final int col5=0x7f020028;
        public static final int col51=0x7f020029;
        public static final int col52=0x7f02002a;
        public static final int col6=0x7f02002b;
        public static final int col61=0x7f02002c;
        public static final int col62=0x7f02002d;
        public static final int col7=0x7f02002e;
        public static final int col71=0x7f02002f;
        public static final int col72=0x7f020030;
        public static final int col8=0x7f020031;
        public static final int col81=0x7f020032;
        public static final int col82=0x7f020033;
        public static final int col9=0x7f020034;
        public static final int col91=0x7f020035;
        public static final int col92=0x7f020036;
        public static final int dayline=0x7f020037;
        public static final int dayline1=0x7f020038;
        public static final int frame=0x7f020039;
        public static final int frame2=0x7f02003a;
        public static final int frame3=0x7f02003b;
        public static final int fri=0x7f02003c;
        public static final int fri1=0x7f02003d;
        public static final int fri2=0x7f02003e;
        public static final int fri3=0x7f02003f;
        public static final int icon=0x7f020040;
        public static final int logo=0x7f020041;
        public static final int mon=0x7f020042;
        public static final int mon1=0x7f020043;
        public static final int mon2=0x7f020044;
        public static final int mon3=0x7f020045;
        public static final int roundwhite=0x7f020046;
        public static final int sat=0x7f020047;
        public static final int sat1=0x7f020048;
        public static final int sat2=0x7f020049;
        public static final int sat3=0x7f02004a;
        public static final int sun=0x7f02004b;
        public static final int sun1=0x7f02004c;
        public static final int sun2=0x7f02004d;
        public static final int sun3=0x7f02004e;
        public static final int thu=0x7f02004f;
        public static final int thu1=0x7f020050;
        public static final int thu2=0x7f020051;
        public static final int thu3=0x7f020052;
        public static final int timeline=0x7f020053;
        public static final int timeline1=0x7f020054;
        public static final int tue=0x7f020055;
        public static final int tue1=0x7f020056;
        public static final int tue2=0x7f020057;
        public static final int tue3=0x7f020058;
        public static final int wed=0x7f020059;
        public static final int wed1=0x7f02005a;
        public static final int wed2=0x7f02005b;
        public static final int wed3=0x7f02005c;
    }
    public static final class id {
        public static final int button1=0x7f06000e;
        public static final int frameimage=0x7f060000;
        public static final int text00=0x7f060002;
        public static final int text001=0x7f060003;
        public static final int text01=0x7f060004;
        public static final int text10=0x7f060005;
        public static final int text101=0x7f060006;
        public static final int text11=0x7f060007;
        public static final int text20=0x7f060008;
        public static final int text201=0x7f060009;
        public static final int text21=0x7f06000a;
        public static final int text30=0x7f06000b;
        public static final int text301=0x7f06000c;
        public static final int text31=0x7f06000d;
        public static final int text_id1=0x7f060001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int widget=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class styleable {
        public static final int[] com_jaldeza_smartad_sdk_SmartAdView={ 0x7f010000 };
        public static final int com_jaldeza_smartad_sdk_SmartAdView_view_mode=0;
    }
    public static final class xml {
        public static final int widget_provider=0x7f040000;
    }
}
