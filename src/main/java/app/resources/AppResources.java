/*
 * Holds integer resource identifiers, grouped by kind into nested holder classes that have private
 * constructors, so no holder is ever instantiated. Most fields are constant expressions, but a few
 * are blank finals assigned in static blocks, which changes how Java treats them. Styleable pairs
 * int arrays of identifiers with runs of index constants that each restart at 0. None of the
 * classes has methods. Code reads these fields directly.
 */
package app.resources;

public final class AppResources {

    /**
     * The outer class only groups the nested holders and never has instances.
     */
    private AppResources() {}

    public static final class Drawable {

        public static final int DRAWABLE_1;

        public static final int DRAWABLE_2;

        public static final int DRAWABLE_3;

        public static final int DRAWABLE_4;

        public static final int DRAWABLE_5;

        public static final int DRAWABLE_6;

        static {
            // Each blank final must be assigned exactly once in this block, or compilation fails.
            // Because they are set here and not at the declaration, DRAWABLE_1 to DRAWABLE_6 are
            // not constant variables. Other classes therefore read them at run time and cannot use
            // them as switch case labels. The values run one apart, from 2130837507 to 2130837512.
            DRAWABLE_1 = 2130837507;
            DRAWABLE_2 = 2130837508;
            DRAWABLE_3 = 2130837509;
            DRAWABLE_4 = 2130837510;
            DRAWABLE_5 = 2130837511;
            DRAWABLE_6 = 2130837512;
        }

        private Drawable() {}
    }

    public static final class Anim {

        public static final int ANIM_1 = 2130772006;

        private Anim() {}
    }

    public static final class Layout {

        public static final int LAYOUT_1 = 2131427396;

        private Layout() {}
    }

    /**
     * Inside AppResources, the simple name Integer now refers to this nested class, so code here
     * that needs the boxed type must write java.lang.Integer.
     */
    public static final class Integer {

        public static final int INTEGER_1 = 2131231354;

        public static final int INTEGER_2 = 2131231355;

        public static final int INTEGER_3 = 2131231356;

        public static final int INTEGER_4 = 2131231357;

        public static final int INTEGER_5 = 2131231358;

        public static final int INTEGER_6 = 2131231359;

        public static final int INTEGER_7 = 2131231360;

        public static final int INTEGER_8 = 2131231361;

        /**
         * INTEGER_9 is 2131231363, two above INTEGER_8's 2131231361. The run has a gap, so one
         * identifier cannot be computed from another by adding an offset.
         */
        public static final int INTEGER_9 = 2131231363;

        public static final int INTEGER_10 = 2131231364;

        public static final int INTEGER_11 = 2131231365;

        public static final int INTEGER_12 = 2131231366;

        private Integer() {}
    }

    /**
     * The seven values rise but are unevenly spaced. For example, MENU_1 is 2131558493 and MENU_2
     * is 2131558673.
     */
    public static final class Menu {

        public static final int MENU_1 = 2131558493;

        public static final int MENU_2 = 2131558673;

        public static final int MENU_3 = 2131558674;

        public static final int MENU_4 = 2131558681;

        public static final int MENU_5 = 2131558682;

        public static final int MENU_6 = 2131558686;

        public static final int MENU_7 = 2131558687;

        private Menu() {}
    }

    /**
     * Suffix order does not follow value order. ID_27 is 2131361812, which is below ID_1's
     * 2131361838, and the fields from ID_27 on interleave two series.
     */
    public static final class Id {

        public static final int ID_1 = 2131361838;

        public static final int ID_2 = 2131361839;

        public static final int ID_3 = 2131361840;

        public static final int ID_4 = 2131361841;

        public static final int ID_5 = 2131361842;

        public static final int ID_6 = 2131361843;

        public static final int ID_7 = 2131361844;

        public static final int ID_8 = 2131361856;

        public static final int ID_9 = 2131361858;

        public static final int ID_10 = 2131361859;

        public static final int ID_11 = 2131361867;

        public static final int ID_12 = 2131361868;

        public static final int ID_13 = 2131361926;

        public static final int ID_14 = 2131361945;

        public static final int ID_15 = 2131362002;

        public static final int ID_16 = 2131362062;

        public static final int ID_17 = 2131362138;

        /**
         * ID_18 has no initializer here. It gets 2131362142 in the static block at the end of this
         * class, as ID_36 and ID_68 get theirs.
         */
        public static final int ID_18;

        public static final int ID_19 = 2131362182;

        public static final int ID_20 = 2131362187;

        public static final int ID_21 = 2131362278;

        public static final int ID_22 = 2131362286;

        public static final int ID_23 = 2131362344;

        public static final int ID_24 = 2131362345;

        public static final int ID_25 = 2131362507;

        public static final int ID_26 = 2131362509;

        /**
         * From here through ID_67, odd suffixes step a low series by one (2131361812, 2131361813,
         * and so on), while even suffixes hold larger, unevenly spaced values.
         */
        public static final int ID_27 = 2131361812;

        public static final int ID_28 = 2131362510;

        public static final int ID_29 = 2131361813;

        public static final int ID_30 = 2131362511;

        public static final int ID_31 = 2131361814;

        public static final int ID_32 = 2131362608;

        public static final int ID_33 = 2131361815;

        public static final int ID_34 = 2131362609;

        public static final int ID_35 = 2131361816;

        public static final int ID_36;

        public static final int ID_37 = 2131361817;

        public static final int ID_38 = 2131362730;

        public static final int ID_39 = 2131361818;

        public static final int ID_40 = 2131362731;

        public static final int ID_41 = 2131361819;

        public static final int ID_42 = 2131362732;

        public static final int ID_43 = 2131361820;

        public static final int ID_44 = 2131362733;

        public static final int ID_45 = 2131361821;

        public static final int ID_46 = 2131362737;

        public static final int ID_47 = 2131361822;

        public static final int ID_48 = 2131362739;

        public static final int ID_49 = 2131361823;

        public static final int ID_50 = 2131362740;

        public static final int ID_51 = 2131361824;

        public static final int ID_52 = 2131362741;

        public static final int ID_53 = 2131361825;

        public static final int ID_54 = 2131362744;

        public static final int ID_55 = 2131361826;

        public static final int ID_56 = 2131362745;

        public static final int ID_57 = 2131361827;

        public static final int ID_58 = 2131362766;

        public static final int ID_59 = 2131361828;

        public static final int ID_60 = 2131362768;

        public static final int ID_61 = 2131361829;

        public static final int ID_62 = 2131362954;

        public static final int ID_63 = 2131361830;

        public static final int ID_64 = 2131362956;

        public static final int ID_65 = 2131361831;

        public static final int ID_66 = 2131362957;

        public static final int ID_67 = 2131361832;

        public static final int ID_68;

        /**
         * ID_69 to ID_73 continue the low series up to 2131361837, one below ID_1. The run then
         * carries on through ID_7 at 2131361844.
         */
        public static final int ID_69 = 2131361833;

        public static final int ID_70 = 2131361834;

        public static final int ID_71 = 2131361835;

        public static final int ID_72 = 2131361836;

        public static final int ID_73 = 2131361837;

        static {
            // These three assignments complete the blank finals ID_18, ID_36 and ID_68. Like the
            // Drawable fields, they stay out of switch case labels and are read at run time.
            ID_18 = 2131362142;
            ID_36 = 2131362698;
            ID_68 = 2131362959;
        }

        private Id() {}
    }

    public static final class Color {

        public static final int COLOR_1 = 2131100477;

        public static final int COLOR_2 = 2131100478;

        public static final int COLOR_3 = 2131100493;

        public static final int COLOR_4 = 2131100513;

        private Color() {}
    }

    /**
     * The values form two runs: DIMEN_1 to DIMEN_7 cover 2131165291 to 2131165297, and DIMEN_8 to
     * DIMEN_22 cover 2131166066 to 2131166080, fifteen values one apart.
     */
    public static final class Dimen {

        public static final int DIMEN_1 = 2131165291;

        public static final int DIMEN_2 = 2131165292;

        public static final int DIMEN_3 = 2131165293;

        public static final int DIMEN_4 = 2131165294;

        public static final int DIMEN_5 = 2131165295;

        public static final int DIMEN_6 = 2131165296;

        public static final int DIMEN_7 = 2131165297;

        public static final int DIMEN_8 = 2131166066;

        public static final int DIMEN_9 = 2131166067;

        public static final int DIMEN_10 = 2131166068;

        public static final int DIMEN_11 = 2131166069;

        public static final int DIMEN_12 = 2131166070;

        public static final int DIMEN_13 = 2131166071;

        public static final int DIMEN_14 = 2131166072;

        public static final int DIMEN_15 = 2131166073;

        public static final int DIMEN_16 = 2131166074;

        public static final int DIMEN_17 = 2131166075;

        public static final int DIMEN_18 = 2131166076;

        public static final int DIMEN_19 = 2131166077;

        public static final int DIMEN_20 = 2131166078;

        public static final int DIMEN_21 = 2131166079;

        public static final int DIMEN_22 = 2131166080;

        private Dimen() {}
    }

    public static final class Strings {

        public static final int STRINGS_1 = 2132017647;

        public static final int STRINGS_2 = 2132017648;

        public static final int STRINGS_3 = 2132017650;

        public static final int STRINGS_4 = 2132017653;

        public static final int STRINGS_5 = 2132017655;

        public static final int STRINGS_6 = 2132018017;

        public static final int STRINGS_7 = 2132018018;

        private Strings() {}
    }

    /**
     * Each run of index constants restarts at 0, and its length equals the length of one of the
     * arrays below. For example, STYLEABLE_6 to STYLEABLE_17 hold 0 to 11, the same count as
     * STYLEABLE_ARRAY_6's twelve entries.
     */
    public static final class Styleable {

        /**
         * STYLEABLE_1 to STYLEABLE_5 get 0, 1, 2 and then 0, 1 in the static block. That makes
         * them non-constant, so they cannot serve as switch case labels.
         */
        public static final int STYLEABLE_1;

        public static final int STYLEABLE_2;

        public static final int STYLEABLE_3;

        public static final int STYLEABLE_4;

        public static final int STYLEABLE_5;

        public static final int STYLEABLE_6 = 0;

        public static final int STYLEABLE_7 = 1;

        public static final int STYLEABLE_8 = 2;

        public static final int STYLEABLE_9 = 3;

        public static final int STYLEABLE_10 = 4;

        public static final int STYLEABLE_11 = 5;

        public static final int STYLEABLE_12 = 6;

        public static final int STYLEABLE_13 = 7;

        public static final int STYLEABLE_14 = 8;

        public static final int STYLEABLE_15 = 9;

        public static final int STYLEABLE_16 = 10;

        public static final int STYLEABLE_17 = 11;

        /**
         * This pair, like STYLEABLE_4 and STYLEABLE_5, counts to 1, which fits the two-entry
         * arrays STYLEABLE_ARRAY_5 and STYLEABLE_ARRAY_7.
         */
        public static final int STYLEABLE_18 = 0;

        public static final int STYLEABLE_19 = 1;

        /**
         * Five values, 0 to 4, matching the length of STYLEABLE_ARRAY_1.
         */
        public static final int STYLEABLE_20 = 0;

        public static final int STYLEABLE_21 = 1;

        public static final int STYLEABLE_22 = 2;

        public static final int STYLEABLE_23 = 3;

        public static final int STYLEABLE_24 = 4;

        /**
         * Seven values, 0 to 6, matching the length of STYLEABLE_ARRAY_2.
         */
        public static final int STYLEABLE_25 = 0;

        public static final int STYLEABLE_26 = 1;

        public static final int STYLEABLE_27 = 2;

        public static final int STYLEABLE_28 = 3;

        public static final int STYLEABLE_29 = 4;

        public static final int STYLEABLE_30 = 5;

        public static final int STYLEABLE_31 = 6;

        /**
         * Ten values, 0 to 9, matching the length of STYLEABLE_ARRAY_3.
         */
        public static final int STYLEABLE_32 = 0;

        public static final int STYLEABLE_33 = 1;

        public static final int STYLEABLE_34 = 2;

        public static final int STYLEABLE_35 = 3;

        public static final int STYLEABLE_36 = 4;

        public static final int STYLEABLE_37 = 5;

        public static final int STYLEABLE_38 = 6;

        public static final int STYLEABLE_39 = 7;

        public static final int STYLEABLE_40 = 8;

        public static final int STYLEABLE_41 = 9;

        /**
         * Here final fixes only the array reference, so writing to an element changes it for every
         * reader. The entry 2130968625 equals Attr.ATTR_1.
         */
        public static final int[] STYLEABLE_ARRAY_1 = { 16843173, 16843551, 16844359, 2130968625, 2130969383 };

        /**
         * Entries 0 to 5 equal ATTR_3 to ATTR_8. The last entry, 2130969254, has no matching Attr
         * field.
         */
        public static final int[] STYLEABLE_ARRAY_2 = { 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254 };

        /**
         * The last five entries equal ATTR_2, ATTR_9, ATTR_10, ATTR_11 and ATTR_12, in that order.
         */
        public static final int[] STYLEABLE_ARRAY_3 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969246, 2130969255, 2130969256, 2130969257, 2130970107 };

        public static final int[] STYLEABLE_ARRAY_4 = { 16842755, 16842960, 16842961 };

        /**
         * Keeps the first and last entries of STYLEABLE_ARRAY_4 and drops its middle one,
         * 16842960.
         */
        public static final int[] STYLEABLE_ARRAY_5 = { 16842755, 16842961 };

        public static final int[] STYLEABLE_ARRAY_6 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

        /**
         * Its first entry, 16843173, is also the first entry of STYLEABLE_ARRAY_1.
         */
        public static final int[] STYLEABLE_ARRAY_7 = { 16843173, 16844052 };

        static {
            STYLEABLE_1 = 0;
            STYLEABLE_2 = 1;
            STYLEABLE_3 = 2;
            STYLEABLE_4 = 0;
            STYLEABLE_5 = 1;
        }

        private Styleable() {}
    }

    public static final class Style {

        public static final int STYLE_1 = 2131952183;

        private Style() {}
    }

    /**
     * Declaration order differs from suffix order, since ATTR_12 follows ATTR_2. The values still
     * rise with the suffix: ATTR_3 to ATTR_8 run from 2130969248 to 2130969253.
     */
    public static final class Attr {

        public static final int ATTR_1 = 2130968625;

        public static final int ATTR_2 = 2130969246;

        public static final int ATTR_12 = 2130970107;

        public static final int ATTR_11 = 2130969257;

        public static final int ATTR_3 = 2130969248;

        public static final int ATTR_10 = 2130969256;

        public static final int ATTR_4 = 2130969249;

        public static final int ATTR_9 = 2130969255;

        public static final int ATTR_5 = 2130969250;

        public static final int ATTR_6 = 2130969251;

        public static final int ATTR_7 = 2130969252;

        public static final int ATTR_8 = 2130969253;

        private Attr() {}
    }
}
