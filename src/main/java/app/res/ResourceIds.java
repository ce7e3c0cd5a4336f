/*
 * Gathers integer resource ids as constants, one nested class per resource kind, and each class
 * has a private constructor so it is never instantiated. StyleableIds adds zero-based index
 * constants and int arrays of attribute ids. Several array entries are equal to AttrIds values, so
 * the two must be edited together for them to stay equal.
 */
package app.res;

/**
 * Every int field here is a compile-time constant, so the compiler copies its value into the code
 * that reads it. A changed value reaches only callers that are recompiled; the arrays are read at
 * run time instead.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * The values are not contiguous. attr8 and attr9 skip one value, which appears only as the
     * last entry of styleableAttrs2, and attr12 lies well above the rest.
     */
    public static final class AttrIds {
        public static final int attr1 = 2130968625;
        public static final int attr2 = 2130969246;
        public static final int attr3 = 2130969248;
        public static final int attr4 = 2130969249;
        public static final int attr5 = 2130969250;
        public static final int attr6 = 2130969251;
        public static final int attr7 = 2130969252;
        public static final int attr8 = 2130969253;
        public static final int attr9 = 2130969255;
        public static final int attr10 = 2130969256;
        public static final int attr11 = 2130969257;
        public static final int attr12 = 2130970107;


        private AttrIds() {
        }
    }

    public static final class ColorIds {
        public static final int color1 = 2131100477;
        public static final int color2 = 2131100478;
        public static final int color3 = 2131100493;
        public static final int color4 = 2131100513;

        private ColorIds() {
        }
    }

    /**
     * Two runs of consecutive values: dimen1 to dimen7, then dimen8 to dimen22 from a much higher
     * start.
     */
    public static final class DimenIds {
        public static final int dimen1 = 2131165291;
        public static final int dimen2 = 2131165292;
        public static final int dimen3 = 2131165293;
        public static final int dimen4 = 2131165294;
        public static final int dimen5 = 2131165295;
        public static final int dimen6 = 2131165296;
        public static final int dimen7 = 2131165297;
        public static final int dimen8 = 2131166066;
        public static final int dimen9 = 2131166067;
        public static final int dimen10 = 2131166068;
        public static final int dimen11 = 2131166069;
        public static final int dimen12 = 2131166070;
        public static final int dimen13 = 2131166071;
        public static final int dimen14 = 2131166072;
        public static final int dimen15 = 2131166073;
        public static final int dimen16 = 2131166074;
        public static final int dimen17 = 2131166075;
        public static final int dimen18 = 2131166076;
        public static final int dimen19 = 2131166077;
        public static final int dimen20 = 2131166078;
        public static final int dimen21 = 2131166079;
        public static final int dimen22 = 2131166080;


        private DimenIds() {
        }
    }

    /**
     * The values are consecutive except between drawable8 and drawable9, where one value is
     * skipped.
     */
    public static final class DrawableIds {
        public static final int drawable1 = 2131231354;
        public static final int drawable2 = 2131231355;
        public static final int drawable3 = 2131231356;
        public static final int drawable4 = 2131231357;
        public static final int drawable5 = 2131231358;
        public static final int drawable6 = 2131231359;
        public static final int drawable7 = 2131231360;
        public static final int drawable8 = 2131231361;
        public static final int drawable9 = 2131231363;
        public static final int drawable10 = 2131231364;
        public static final int drawable11 = 2131231365;
        public static final int drawable12 = 2131231366;


        private DrawableIds() {
        }
    }

    public static final class IntegerIds {
        public static final int integer1 = 2131427396;

        private IntegerIds() {
        }
    }

    public static final class LayoutIds {
        public static final int layout1 = 2131558673;
        public static final int layout2 = 2131558674;
        public static final int layout3 = 2131558681;
        public static final int layout4 = 2131558682;
        public static final int layout5 = 2131558686;
        public static final int layout6 = 2131558687;


        private LayoutIds() {
        }
    }

    /**
     * The gaps between neighbours are irregular, and style6 and style7 sit far above the first
     * five.
     */
    public static final class StyleIds {
        public static final int style1 = 2132017647;
        public static final int style2 = 2132017648;
        public static final int style3 = 2132017650;
        public static final int style4 = 2132017653;

        public static final int style5 = 2132017655;
        public static final int style6 = 2132018017;
        public static final int style7 = 2132018018;


        private StyleIds() {
        }
    }

    public static final class StringIds {
        public static final int string1 = 2131952183;

        private StringIds() {
        }
    }

    /**
     * The gaps between neighbours are irregular, and viewIdUpperA and viewIdUpperB hold the
     * largest values, so no id can be worked out from another.
     */
    public static final class ViewIds {
        public static final int viewId1 = 2131361856;
        public static final int viewId2 = 2131361858;
        public static final int viewId3 = 2131361859;
        public static final int viewId4 = 2131361867;
        public static final int viewId5 = 2131361868;
        public static final int viewId6 = 2131361926;
        public static final int viewId7 = 2131361945;

        public static final int viewId8 = 2131362002;
        public static final int viewId9 = 2131362138;
        
        public static final int viewId10 = 2131362182;
        public static final int viewId11 = 2131362187;
        public static final int viewId12 = 2131362278;
        public static final int viewId13 = 2131362286;
        public static final int viewId14 = 2131362344;
        public static final int viewId15 = 2131362345;
        public static final int viewId16 = 2131362507;
        public static final int viewId17 = 2131362509;
        public static final int viewId18 = 2131362510;
        public static final int viewId19 = 2131362511;
        public static final int viewId20 = 2131362608;
        public static final int viewId21 = 2131362609;
        public static final int viewId22 = 2131362739;
        public static final int viewId23 = 2131362740;
        public static final int viewId24 = 2131362741;
        public static final int viewId25 = 2131362744;
        public static final int viewId26 = 2131362745;

        public static final int viewIdUpperA = 2131362766;
        public static final int viewIdUpperB = 2131362768;

        private ViewIds() {
        }
    }

    /**
     * The index constants come in five runs that each restart at zero: A to L (12), N and O (2),
     * lowerB to lowerF (5), lowerH to lowerN (7) and lowerP to lowerY (10). These lengths equal
     * the sizes of the five arrays below. An index is in range only for an array at least as long
     * as its run.
     */
    public static final class StyleableIds {
        public static final int styleableIndexA = 0;
        public static final int styleableIndexB = 1;
        public static final int styleableIndexC = 2;
        public static final int styleableIndexD = 3;
        public static final int styleableIndexE = 4;
        public static final int styleableIndexF = 5;
        public static final int styleableIndexG = 6;
        public static final int styleableIndexH = 7;
        public static final int styleableIndexI = 8;
        public static final int styleableIndexJ = 9;
        public static final int styleableIndexK = 10;
        public static final int styleableIndexL = 11;
        public static final int styleableIndexN = 0;
        public static final int styleableIndexO = 1;
        public static final int styleableIndexLowerB = 0;
        public static final int styleableIndexLowerC = 1;
        public static final int styleableIndexLowerD = 2;
        public static final int styleableIndexLowerE = 3;
        public static final int styleableIndexLowerF = 4;


        public static final int styleableIndexLowerH = 0;
        public static final int styleableIndexLowerI = 1;
        public static final int styleableIndexLowerJ = 2;
        public static final int styleableIndexLowerK = 3;
        public static final int styleableIndexLowerL = 4;
        public static final int styleableIndexLowerM = 5;
        public static final int styleableIndexLowerN = 6;


        public static final int styleableIndexLowerP = 0;
        public static final int styleableIndexLowerQ = 1;
        public static final int styleableIndexLowerR = 2;
        public static final int styleableIndexLowerS = 3;
        public static final int styleableIndexLowerT = 4;
        public static final int styleableIndexLowerU = 5;
        public static final int styleableIndexLowerV = 6;
        public static final int styleableIndexLowerW = 7;
        public static final int styleableIndexLowerX = 8;
        public static final int styleableIndexLowerY = 9;
        /**
         * The fourth entry equals AttrIds.attr1. Its length of five equals the size of the lowerB
         * to lowerF run.
         */
        public static final int[] styleableAttrs1 = {16843173, 16843551, 16844359, 2130968625, 2130969383};

        /**
         * Entries one to six equal AttrIds.attr3 to attr8 in order, and the seventh is the value
         * those constants skip. Its length of seven equals the size of the lowerH to lowerN run.
         */
        public static final int[] styleableAttrs2 = {2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254};
        /**
         * The last five entries equal attr2, attr9, attr10, attr11 and attr12 in order. Its length
         * of ten equals the size of the lowerP to lowerY run.
         */
        public static final int[] styleableAttrs3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969246, 2130969255, 2130969256, 2130969257, 2130970107};


        /**
         * Twelve entries, the size of the A to L run, and none of them equals an AttrIds constant.
         */
        public static final int[] styleableAttrs4 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * The first entry repeats the first entry of styleableAttrs1. Its length of two equals the
         * size of the N and O run.
         */
        public static final int[] styleableAttrs5 = {16843173, 16844052};
        private StyleableIds() {
        }
    }
}
