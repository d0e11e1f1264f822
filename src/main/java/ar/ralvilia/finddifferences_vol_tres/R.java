package ar.ralvilia.finddifferences_vol_tres;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int background=0x7f050000;
        public static final int black=0x7f050003;
        public static final int malba=0x7f050004;
        public static final int transparent=0x7f050001;
        public static final int white=0x7f050002;
    }
    public static final class drawable {
        public static final int boton_cerrar=0x7f020000;
        public static final int boton_play_free1=0x7f020001;
        public static final int boton_play_free2=0x7f020002;
        public static final int boton_play_free3=0x7f020003;
        public static final int bt_bonus_game=0x7f020004;
        public static final int bt_exit=0x7f020005;
        public static final int bt_new_game=0x7f020006;
        public static final int bt_next=0x7f020007;
        public static final int bt_qualification=0x7f020008;
        public static final int bt_resume=0x7f020009;
        public static final int bt_retry=0x7f02000a;
        public static final int facebook=0x7f02000b;
        public static final int fail=0x7f02000c;
        public static final int ic_launcher=0x7f02000d;
        public static final int image10_differences=0x7f02000e;
        public static final int image10a=0x7f02000f;
        public static final int image10b=0x7f020010;
        public static final int image11_differences=0x7f020011;
        public static final int image11a=0x7f020012;
        public static final int image11b=0x7f020013;
        public static final int image12_differences=0x7f020014;
        public static final int image12a=0x7f020015;
        public static final int image12b=0x7f020016;
        public static final int image13_differences=0x7f020017;
        public static final int image13a=0x7f020018;
        public static final int image13b=0x7f020019;
        public static final int image14_differences=0x7f02001a;
        public static final int image14a=0x7f02001b;
        public static final int image14b=0x7f02001c;
        public static final int image15_differences=0x7f02001d;
        public static final int image15a=0x7f02001e;
        public static final int image15b=0x7f02001f;
        public static final int image16_differences=0x7f020020;
        public static final int image16a=0x7f020021;
        public static final int image16b=0x7f020022;
        public static final int image17_differences=0x7f020023;
        public static final int image17a=0x7f020024;
        public static final int image17b=0x7f020025;
        public static final int image18_differences=0x7f020026;
        public static final int image18a=0x7f020027;
        public static final int image18b=0x7f020028;
        public static final int image19_differences=0x7f020029;
        public static final int image19a=0x7f02002a;
        public static final int image19b=0x7f02002b;
        public static final int image1_differences=0x7f02002c;
        public static final int image1a=0x7f02002d;
        public static final int image1b=0x7f02002e;
        public static final int image2_differences=0x7f02002f;
        public static final int image2a=0x7f020030;
        public static final int image2b=0x7f020031;
        public static final int image3_differences=0x7f020032;
        public static final int image3a=0x7f020033;
        public static final int image3b=0x7f020034;
        public static final int image4_differences=0x7f020035;
        public static final int image4a=0x7f020036;
        public static final int image4b=0x7f020037;
        public static final int image5_differences=0x7f020038;
        public static final int image5a=0x7f020039;
        public static final int image5b=0x7f02003a;
        public static final int image6_differences=0x7f02003b;
        public static final int image6a=0x7f02003c;
        public static final int image6b=0x7f02003d;
        public static final int image7_differences=0x7f02003e;
        public static final int image7a=0x7f02003f;
        public static final int image7b=0x7f020040;
        public static final int image8_differences=0x7f020041;
        public static final int image8a=0x7f020042;
        public static final int image8b=0x7f020043;
        public static final int image9_differences=0x7f020044;
        public static final int image9a=0x7f020045;
        public static final int image9b=0x7f020046;
        public static final int logo=0x7f020047;
        public static final int music_off=0x7f020048;
        public static final int music_on=0x7f020049;
        public static final int music_selector=0x7f02004a;
        public static final int promocion_animals=0x7f02004b;
        public static final int promocion_barbie=0x7f02004c;
        public static final int promocion_ben=0x7f02004d;
        public static final int promocion_crepusculo=0x7f02004e;
        public static final int promocion_futbol=0x7f02004f;
        public static final int promocion_kids=0x7f020050;
        public static final int promocion_streetart=0x7f020051;
        public static final int sound_off=0x7f020052;
        public static final int sound_on=0x7f020053;
        public static final int sounds_selector=0x7f020054;
        public static final int top_game=0x7f020055;
        public static final int twitter=0x7f020056;
        public static final int wellcome_image=0x7f020057;
    }
    public static final class id {
        public static final int bonus_game_button=0x7f070029;
        public static final int botonCerrarPromocion=0x7f070016;
        public static final int bt_facebook=0x7f07002c;
        public static final int bt_music=0x7f070023;
        public static final int bt_sound=0x7f070024;
        public static final int bt_twitter=0x7f07002b;
        public static final int button_promotion1=0x7f070014;
        public static final int button_promotion2=0x7f070017;
        public static final int button_promotion3=0x7f070019;
        public static final int button_promotion4=0x7f07001b;
        public static final int countDifferences=0x7f070005;
        public static final int countTime=0x7f070009;
        public static final int exit_button=0x7f070028;
        public static final int fail=0x7f070007;
        public static final int gameImage1=0x7f07000a;
        public static final int gameImage2=0x7f07000c;
        public static final int gameLinearLayout=0x7f070003;
        public static final int gamePrincipalLinearLayout=0x7f070001;
        public static final int gameRelativeLayout=0x7f070002;
        public static final int imageSeparator=0x7f07000b;
        public static final int imageView1=0x7f07001d;
        public static final int image_promotion1=0x7f070013;
        public static final int image_promotion2=0x7f070015;
        public static final int image_promotion3=0x7f070018;
        public static final int image_promotion4=0x7f07001a;
        public static final int layout12=0x7f07001f;
        public static final int lid=0x7f070000;
        public static final int linearAdView=0x7f070011;
        public static final int linearLayout1=0x7f070022;
        public static final int linearLayout4=0x7f07002a;
        public static final int linearLayoutfff=0x7f070025;
        public static final int linearPromotion=0x7f070012;
        public static final int loading_layout=0x7f07001c;
        public static final int menu_layout=0x7f070020;
        public static final int new_game_button=0x7f070026;
        public static final int next_button=0x7f07000e;
        public static final int qualification_button=0x7f07000f;
        public static final int resume_button=0x7f070027;
        public static final int retry_button=0x7f07000d;
        public static final int score=0x7f070006;
        public static final int text_loading=0x7f07001e;
        public static final int text_score_total=0x7f070010;
        public static final int time=0x7f070008;
        public static final int topGameRelativeLayout=0x7f070004;
        public static final int wellcome_image=0x7f070021;
    }
    public static final class layout {
        public static final int airpush_layout=0x7f030000;
        public static final int game=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class raw {
        public static final int false_difference=0x7f040000;
        public static final int game=0x7f040001;
        public static final int selected_button=0x7f040002;
        public static final int true_difference=0x7f040003;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int loading_msg=0x7f060001;
    }
}
