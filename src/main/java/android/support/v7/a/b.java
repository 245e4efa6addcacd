/*
 * Groups integer identifiers into nested constant tables, with no logic beyond empty constructors.
 * Every nested class but l holds only int constants, and the values of different classes fall in
 * ranges that do not overlap, so a value alone shows which class declared it. Class l adds sorted
 * int arrays and small ints, and many array elements equal fields of b_2, which links the two
 * tables by value. Some fields get their value in the declaration and others in a static block,
 * and callers see the two kinds differently, as noted below. Nothing changes after class
 * initialization except array elements, which final does not freeze.
 */
package android.support.v7.a;

/**
 * Has no fields or methods of its own and only nests the tables below. The nested classes are
 * static, so each is initialized on its own, and using one does not initialize the others or b
 * itself.
 */
public final class b
{
    /**
     * Six values, 2130968576 through 2130968581, given to a through f in declaration order with no
     * gaps. Every field here has its value in the declaration, so the class has no static
     * initializer work, and callers compile the numbers straight into their own code.
     */
    public static final class a
    {
        /**
         * Because a is a compile-time constant, a caller writing b.a.a gets the literal 2130968576
         * built into its own class file. Changing this number has no effect on such a caller until
         * it is recompiled, and reading the field never initializes this class.
         */
        public static final int a = 2130968576;
        public static final int b = 2130968577;
        public static final int c = 2130968578;
        public static final int d = 2130968579;
        public static final int e = 2130968580;
        public static final int f = 2130968581;

        /**
         * Instances carry no state, and an object gives access to nothing that the class name does
         * not already reach.
         */
        public a()
        {
        }
    }

    /**
     * The largest table of plain constants, spanning 2130771969 (ao) to 2130772159 (aX) with gaps,
     * for example nothing from 2130771972 to 2130771974. Fields are declared in alphabetical order
     * of name, which is unrelated to value order. Every element of l.a, and of l.bU past index 0,
     * equals one field here, so renumbering a field breaks that match unless the array changes
     * with it.
     */
    public static final class b_2
    {

        /**
         * A, like every field given a value in its declaration, is a constant variable. Callers
         * get 2130772088 inlined, and a switch may use it as a case label, which the blank finals
         * such as B cannot be.
         */
        public static final int A = 2130772088;
        /**
         * B has no initializer and gets 2130772085 in the static block, so it is not a
         * compile-time constant. A caller reading it loads the field at run time, which first runs
         * this class's static initializer. The same holds for every field here declared without a
         * value.
         */
        public static final int B;
        public static final int C = 2130772096;
        public static final int D;
        public static final int E;
        public static final int F = 2130772026;
        public static final int G = 2130772025;
        public static final int H = 2130772112;
        public static final int I = 2130771985;
        public static final int J = 2130771987;
        public static final int K = 2130771986;
        public static final int L = 2130772018;
        public static final int M = 2130772107;
        public static final int N = 2130772106;
        public static final int O = 2130772044;
        public static final int P = 2130772001;
        public static final int Q = 2130772155;
        public static final int R = 2130772154;
        public static final int S = 2130772012;
        public static final int T = 2130772139;
        public static final int U = 2130772143;
        public static final int V;
        public static final int W = 2130772142;
        public static final int X;
        public static final int Y = 2130772137;
        public static final int Z = 2130772138;
        /**
         * Declaration order does not follow value order. a is 2130772081 and b is 2130772082, but
         * e, declared later, is 2130772077, and c, set in the static block, is 2130772075.
         */
        public static final int a = 2130772081;
        public static final int aA = 2130771989;
        public static final int aB = 2130771982;
        public static final int aC = 2130772042;
        public static final int aD = 2130771991;
        public static final int aE = 2130772002;
        public static final int aF = 2130771971;
        public static final int aG = 2130771993;
        public static final int aH = 2130772041;
        public static final int aI = 2130772136;
        public static final int aJ;
        public static final int aK = 2130772124;
        public static final int aL = 2130772126;
        public static final int aM = 2130772125;
        public static final int aN = 2130772127;
        public static final int aO = 2130772128;
        public static final int aP = 2130771983;
        public static final int aQ = 2130772152;
        public static final int aR = 2130772020;
        public static final int aS = 2130772017;
        public static final int aT = 2130772157;
        public static final int aU = 2130772156;
        public static final int aV = 2130771977;
        public static final int aW = 2130772039;
        public static final int aX = 2130772159;
        public static final int aY = 2130772158;
        public static final int aZ = 2130772133;
        public static final int aa;
        public static final int ab = 2130772048;
        public static final int ac = 2130771996;
        public static final int ad = 2130771997;
        public static final int ae = 2130771998;
        public static final int af = 2130771995;
        public static final int ag = 2130771988;
        public static final int ah = 2130772055;
        public static final int ai = 2130771978;
        public static final int aj = 2130771984;
        public static final int ak = 2130772111;
        public static final int al = 2130772022;
        public static final int am = 2130772110;
        public static final int an = 2130772014;
        public static final int ao;
        public static final int ap;
        public static final int aq = 2130772101;
        public static final int ar = 2130772118;
        public static final int as = 2130772117;
        public static final int at = 2130771999;
        public static final int au = 2130772003;
        public static final int av = 2130772015;
        public static final int aw = 2130772045;
        public static final int ax = 2130771970;
        public static final int ay = 2130771994;
        public static final int az;
        public static final int b = 2130772082;
        public static final int bA = 2130771979;
        public static final int bB = 2130772146;
        public static final int bC = 2130771981;
        public static final int bD = 2130772049;
        public static final int bE = 2130772059;
        public static final int bF = 2130772060;
        public static final int bG;
        public static final int bH = 2130772058;
        public static final int bI;
        public static final int bJ = 2130772098;
        public static final int bK = 2130772131;
        public static final int bL = 2130772132;
        public static final int bM = 2130772121;
        public static final int bN = 2130772120;
        public static final int bO = 2130772099;
        public static final int bP;
        public static final int bQ = 2130772153;
        public static final int bR = 2130772019;
        public static final int bS = 2130772057;
        public static final int bT = 2130771975;
        public static final int bU = 2130772151;
        public static final int bV = 2130772149;
        public static final int bW = 2130772148;
        public static final int bX = 2130772150;
        public static final int bY = 2130772147;
        public static final int bZ = 2130772145;
        public static final int ba;
        public static final int bb = 2130772134;
        public static final int bc;
        public static final int bd = 2130772054;
        public static final int be = 2130772000;
        public static final int bf = 2130772116;
        public static final int bg = 2130772027;
        public static final int bh = 2130771992;
        public static final int bi = 2130771990;
        public static final int bj = 2130772052;
        public static final int bk = 2130772050;
        public static final int bl = 2130772043;
        public static final int bm = 2130772046;
        public static final int bn;
        public static final int bo = 2130772108;
        public static final int bp = 2130772109;
        public static final int bq = 2130772023;
        public static final int br = 2130772021;
        public static final int bs = 2130772062;
        public static final int bt = 2130772013;
        public static final int bu = 2130772103;
        public static final int bv = 2130772053;
        public static final int bw;
        public static final int bx = 2130772061;
        public static final int by = 2130772040;
        public static final int bz = 2130772051;
        public static final int c;
        public static final int ca = 2130771980;
        public static final int cb;
        public static final int cc;
        public static final int cd = 2130772016;
        public static final int ce = 2130772056;
        public static final int cf = 2130772047;
        public static final int cg = 2130772063;
        public static final int ch = 2130772064;
        public static final int ci = 2130772065;
        public static final int cj = 2130772069;
        public static final int ck = 2130772067;
        public static final int cl = 2130772066;
        public static final int cm = 2130772068;
        public static final int d;
        public static final int e = 2130772077;
        public static final int f;
        public static final int g;
        public static final int h;
        public static final int i;
        public static final int j;
        public static final int k;
        public static final int l = 2130772105;
        public static final int m;
        public static final int n = 2130772024;
        public static final int o = 2130772083;
        public static final int p = 2130772084;
        public static final int q = 2130772087;
        public static final int r = 2130772086;
        public static final int s = 2130772089;
        public static final int t = 2130772091;
        public static final int u = 2130772090;
        public static final int v = 2130772095;
        public static final int w = 2130772092;
        public static final int x;
        public static final int y = 2130772093;
        public static final int z;

        /**
         * Runs once, when the class is first initialized, and gives each field declared without a
         * value its single assignment. The compiler rejects the class if any such blank final is
         * left unassigned or is assigned twice, so a new field without a value needs a line here.
         * The order of the lines does not matter, since each assigns an independent literal.
         */
        static 
        {
            B = 2130772085;
            D = 2130772073;
            E = 2130772074;
            V = 2130772141;
            X = 2130772140;
            aJ = 2130772130;
            aa = 2130772144;
            ao = 2130771969;
            ap = 2130772129;
            az = 2130772104;
            bG = 2130772119;
            bI = 2130772011;
            bP = 2130772122;
            ba = 2130772135;
            bc = 2130772115;
            bn = 2130772123;
            bw = 2130772102;
            c = 2130772075;
            cb = 2130772114;
            cc = 2130772113;
            d = 2130772080;
            f = 2130772076;
            g = 2130772071;
            h = 2130772070;
            i = 2130772072;
            j = 2130772078;
            k = 2130772079;
            m = 2130772100;
            x = 2130772097;
            z = 2130772094;
        }

        /**
         * The static block has always finished before any constructor runs, because creating an
         * instance initializes the class first. Construction therefore never alters or depends on
         * these values.
         */
        public b_2()
        {
        }
    }

    /**
     * Six values, 2131099648 through 2131099653, one for each field a through f in declaration
     * order. Only c and d are compile-time constants. a, b, e and f are set in the static block,
     * so code reading c.a depends on this class being initialized, while the value of c.c is
     * copied into the reader at compile time.
     */
    public static final class c
    {

        public static final int a;
        public static final int b;
        public static final int c = 2131099650;
        public static final int d = 2131099651;
        public static final int e;
        public static final int f;

        /**
         * Fills a, b, e and f. Together with the two declared values, this covers 2131099648 to
         * 2131099653 with no value missing or repeated.
         */
        static 
        {
            a = 2131099648;
            b = 2131099649;
            e = 2131099652;
            f = 2131099653;
        }

        public c()
        {
        }
    }

    /**
     * Values run from 2131165184 (c) to 2131165278 (m), with gaps such as 2131165194 to 2131165197
     * between s and t. Declaration order is not numeric: a is 2131165270, while i, declared later,
     * is 2131165185.
     */
    public static final class d
    {

        public static final int A = 2131165205;
        public static final int B = 2131165212;
        public static final int C = 2131165213;
        public static final int D = 2131165214;
        public static final int E = 2131165215;
        public static final int F = 2131165219;
        public static final int G = 2131165220;
        public static final int H = 2131165221;
        public static final int I = 2131165222;
        public static final int J = 2131165226;
        public static final int K = 2131165227;
        public static final int L = 2131165231;
        public static final int M = 2131165232;
        public static final int N = 2131165233;
        public static final int O = 2131165234;
        public static final int P = 2131165235;
        public static final int Q = 2131165240;
        public static final int R = 2131165241;
        public static final int S = 2131165242;
        public static final int T = 2131165243;
        public static final int U = 2131165244;
        public static final int V = 2131165245;
        public static final int W = 2131165246;
        public static final int X = 2131165247;
        public static final int Y = 2131165254;
        public static final int Z = 2131165255;
        public static final int a = 2131165270;
        public static final int aa = 2131165256;
        public static final int ab = 2131165257;
        public static final int ac = 2131165258;
        public static final int ad = 2131165259;
        public static final int ae = 2131165260;
        public static final int af = 2131165261;
        public static final int b = 2131165271;
        public static final int c;
        public static final int d = 2131165272;
        public static final int e = 2131165273;
        public static final int f = 2131165274;
        public static final int g = 2131165275;
        public static final int h = 2131165276;
        public static final int i = 2131165185;
        public static final int j = 2131165186;
        public static final int k = 2131165187;
        public static final int l = 2131165277;
        public static final int m = 2131165278;
        public static final int n = 2131165188;
        public static final int o = 2131165189;
        public static final int p = 2131165190;
        public static final int q = 2131165191;
        public static final int r = 2131165192;
        public static final int s = 2131165193;
        public static final int t = 2131165198;
        public static final int u = 2131165199;
        public static final int v = 2131165200;
        public static final int w = 2131165201;
        public static final int x = 2131165202;
        public static final int y = 2131165203;
        public static final int z = 2131165204;

        /**
         * Assigns the only blank final, c, which at 2131165184 is the lowest value in the class.
         * That makes c the only field here whose reads run the static initializer and are not
         * inlined into callers.
         */
        static 
        {
            c = 2131165184;
        }

        public d()
        {
        }
    }

    /**
     * Values run from 2131230720 (a) to 2131230773 (Q), rising in declaration order through a to z
     * and then A to Q. The run is unbroken from a to K (2131230756), then jumps to L at
     * 2131230767, and 2131230771 is absent between O and P.
     */
    public static final class e
    {

        public static final int A = 2131230746;
        public static final int B = 2131230747;
        public static final int C = 2131230748;
        public static final int D = 2131230749;
        public static final int E = 2131230750;
        public static final int F = 2131230751;
        public static final int G = 2131230752;
        public static final int H = 2131230753;
        public static final int I = 2131230754;
        public static final int J = 2131230755;
        public static final int K = 2131230756;
        /**
         * L starts ten values above K. Any value from 2131230757 through 2131230766 is held by no
         * field in this class.
         */
        public static final int L = 2131230767;
        public static final int M = 2131230768;
        public static final int N = 2131230769;
        public static final int O = 2131230770;
        public static final int P = 2131230772;
        public static final int Q = 2131230773;
        public static final int a = 2131230720;
        public static final int b = 2131230721;
        public static final int c = 2131230722;
        public static final int d = 2131230723;
        public static final int e;
        public static final int f;
        public static final int g = 2131230726;
        public static final int h = 2131230727;
        public static final int i = 2131230728;
        public static final int j = 2131230729;
        public static final int k = 2131230730;
        public static final int l;
        public static final int m = 2131230732;
        public static final int n = 2131230733;
        public static final int o;
        public static final int p;
        public static final int q = 2131230736;
        public static final int r = 2131230737;
        public static final int s;
        public static final int t = 2131230739;
        public static final int u = 2131230740;
        public static final int v = 2131230741;
        public static final int w = 2131230742;
        public static final int x = 2131230743;
        public static final int y = 2131230744;
        public static final int z = 2131230745;

        /**
         * Sets e, f, l, o, p and s to 2131230724, 2131230725, 2131230731, 2131230734, 2131230735
         * and 2131230738. Without them, the otherwise consecutive run from a to K would have six
         * holes.
         */
        static 
        {
            e = 2131230724;
            f = 2131230725;
            l = 2131230731;
            o = 2131230734;
            p = 2131230735;
            s = 2131230738;
        }

        public e()
        {
        }
    }

    /**
     * Fifty-one consecutive values, 2130837504 through 2130837554, in declaration order. a through
     * z take the first 26 and A through Y the next 25, so z is 2130837529 and A is 2130837530.
     * Thirty of the fields are set in the static block rather than at declaration.
     */
    public static final class f
    {

        public static final int A = 2130837530;
        public static final int B = 2130837531;
        public static final int C;
        public static final int D = 2130837533;
        public static final int E = 2130837534;
        public static final int F = 2130837535;
        public static final int G = 2130837536;
        public static final int H = 2130837537;
        public static final int I = 2130837538;
        public static final int J = 2130837539;
        public static final int K = 2130837540;
        public static final int L = 2130837541;
        public static final int M = 2130837542;
        public static final int N;
        public static final int O;
        public static final int P;
        public static final int Q;
        public static final int R;
        public static final int S;
        public static final int T = 2130837549;
        public static final int U;
        public static final int V;
        public static final int W;
        public static final int X;
        public static final int Y;
        public static final int a = 2130837504;
        public static final int b = 2130837505;
        public static final int c;
        public static final int d = 2130837507;
        public static final int e = 2130837508;
        public static final int f;
        public static final int g = 2130837510;
        public static final int h = 2130837511;
        public static final int i = 2130837512;
        public static final int j = 2130837513;
        public static final int k;
        public static final int l;
        public static final int m;
        public static final int n;
        public static final int o;
        public static final int p;
        public static final int q;
        public static final int r;
        public static final int s;
        public static final int t;
        public static final int u;
        public static final int v;
        public static final int w;
        public static final int x;
        public static final int y;
        public static final int z;

        /**
         * Assigns the thirty blank finals, including the unbroken stretch k through z (2130837514
         * to 2130837529). Every read of those fields therefore goes through class initialization
         * instead of an inlined literal.
         */
        static 
        {
            C = 2130837532;
            N = 2130837543;
            O = 2130837544;
            P = 2130837545;
            Q = 2130837546;
            R = 2130837547;
            S = 2130837548;
            U = 2130837550;
            V = 2130837551;
            W = 2130837552;
            X = 2130837553;
            Y = 2130837554;
            c = 2130837506;
            f = 2130837509;
            k = 2130837514;
            l = 2130837515;
            m = 2130837516;
            n = 2130837517;
            o = 2130837518;
            p = 2130837519;
            q = 2130837520;
            r = 2130837521;
            s = 2130837522;
            t = 2130837523;
            u = 2130837524;
            v = 2130837525;
            w = 2130837526;
            x = 2130837527;
            y = 2130837528;
            z = 2130837529;
        }

        public f()
        {
        }
    }

    /**
     * Values run from 2131296256 (b) to 2131296320 (Y), and name order says nothing about value: B
     * is 2131296260 while C is 2131296271. Twenty-nine of the sixty-three fields are blank finals
     * set in the static block.
     */
    public static final class g
    {

        public static final int A = 2131296298;
        public static final int B = 2131296260;
        public static final int C = 2131296271;
        public static final int D;
        public static final int E = 2131296282;
        public static final int F;
        public static final int G = 2131296267;
        public static final int H;
        public static final int I = 2131296279;
        public static final int J = 2131296283;
        public static final int K = 2131296272;
        public static final int L = 2131296268;
        public static final int M = 2131296261;
        public static final int N = 2131296262;
        public static final int O = 2131296301;
        public static final int P = 2131296311;
        public static final int Q = 2131296310;
        public static final int R;
        public static final int S;
        public static final int T;
        public static final int U;
        public static final int V;
        public static final int W;
        public static final int X;
        public static final int Y;
        public static final int Z;
        public static final int a;
        public static final int aa = 2131296273;
        public static final int ab = 2131296274;
        public static final int ac = 2131296275;
        public static final int ad;
        public static final int ae;
        public static final int af = 2131296269;
        public static final int ag;
        public static final int ah = 2131296264;
        public static final int ai = 2131296276;
        public static final int aj = 2131296284;
        public static final int ak = 2131296287;
        public static final int b;
        public static final int c;
        public static final int d = 2131296302;
        public static final int e = 2131296257;
        public static final int f;
        public static final int g;
        public static final int h;
        public static final int i = 2131296258;
        public static final int j;
        public static final int k = 2131296304;
        public static final int l;
        public static final int m;
        public static final int n;
        public static final int o = 2131296280;
        public static final int p = 2131296277;
        public static final int q = 2131296299;
        public static final int r = 2131296281;
        public static final int s;
        public static final int t;
        public static final int u = 2131296285;
        public static final int v = 2131296270;
        public static final int w = 2131296286;
        public static final int x;
        public static final int y = 2131296278;
        public static final int z;

        /**
         * Gives the 29 blank finals their values. Because these are plain assignments, reading any
         * of them from another class forces this block to run first, and the values stay fixed
         * afterwards.
         */
        static 
        {
            D = 2131296296;
            F = 2131296293;
            H = 2131296295;
            R = 2131296312;
            S = 2131296317;
            T = 2131296313;
            U = 2131296319;
            V = 2131296314;
            W = 2131296315;
            X = 2131296316;
            Y = 2131296320;
            Z = 2131296300;
            a = 2131296307;
            ad = 2131296263;
            ae = 2131296318;
            ag = 2131296297;
            b = 2131296256;
            c = 2131296306;
            f = 2131296289;
            g = 2131296288;
            h = 2131296308;
            j = 2131296259;
            l = 2131296303;
            m = 2131296290;
            n = 2131296291;
            s = 2131296305;
            t = 2131296294;
            x = 2131296309;
            z = 2131296292;
        }

        public g()
        {
        }
    }

    /**
     * A single field, a, set to 2131361792 in the static block rather than at declaration. This
     * class therefore has no compile-time constants, and every read of h.a is a run-time field
     * load that first initializes h.
     */
    public static final class h
    {

        public static final int a;

        static 
        {
            a = 2131361792;
        }

        public h()
        {
        }
    }

    /**
     * Fields a through w hold the unbroken run 2130903040 to 2130903062 in declaration order, each
     * one above the last. x breaks the pattern at 2130903138, which is 76 above w.
     */
    public static final class i
    {

        public static final int a;
        public static final int b = 2130903041;
        public static final int c = 2130903042;
        public static final int d;
        public static final int e;
        public static final int f = 2130903045;
        public static final int g;
        public static final int h;
        public static final int i = 2130903048;
        public static final int j;
        public static final int k;
        public static final int l;
        public static final int m;
        public static final int n;
        public static final int o;
        public static final int p;
        public static final int q = 2130903056;
        public static final int r;
        public static final int s;
        public static final int t;
        public static final int u = 2130903060;
        public static final int v = 2130903061;
        public static final int w = 2130903062;
        public static final int x = 2130903138;

        /**
         * Sets fifteen of the 23 run members: a, d, e, g, h, j through p, and r through t. Only b,
         * c, f, i, q, u, v, w and x carry declared values, so most reads of this class are
         * run-time loads.
         */
        static 
        {
            a = 2130903040;
            d = 2130903043;
            e = 2130903044;
            g = 2130903046;
            h = 2130903047;
            j = 2130903049;
            k = 2130903050;
            l = 2130903051;
            m = 2130903052;
            n = 2130903053;
            o = 2130903054;
            p = 2130903055;
            r = 2130903057;
            s = 2130903058;
            t = 2130903059;
        }

        public i()
        {
        }
    }

    /**
     * Sixteen fields, a through p, hold 2131427329 through 2131427344, each one above the previous
     * in declaration order.
     */
    public static final class j
    {

        public static final int a = 2131427329;
        public static final int b = 2131427330;
        public static final int c = 2131427331;
        public static final int d;
        public static final int e = 2131427333;
        public static final int f = 2131427334;
        public static final int g;
        public static final int h;
        public static final int i = 2131427337;
        public static final int j = 2131427338;
        public static final int k = 2131427339;
        public static final int l = 2131427340;
        public static final int m = 2131427341;
        public static final int n;
        public static final int o;
        public static final int p = 2131427344;

        /**
         * Sets d, g, h, n and o to 2131427332, 2131427335, 2131427336, 2131427342 and 2131427343,
         * all inside the run. The sequence from a to p is only complete once this block has
         * executed.
         */
        static 
        {
            d = 2131427332;
            g = 2131427335;
            h = 2131427336;
            n = 2131427342;
            o = 2131427343;
        }

        public j()
        {
        }
    }

    /**
     * The largest constant table, from 2131492866 (a) to 2131493127 (ap). Long stretches rise by
     * one per field in declaration order, such as a through O (2131492866 to 2131492906), but the
     * two-letter groups are not all in numeric order. ae through ap sit at 2131493116 to
     * 2131493127, above everything else, while aq follows at 2131492922. Only aF and ct are blank
     * finals.
     */
    public static final class k
    {

        public static final int A = 2131492892;
        public static final int B = 2131492893;
        public static final int C = 2131492894;
        public static final int D = 2131492895;
        public static final int E = 2131492896;
        public static final int F = 2131492897;
        public static final int G = 2131492898;
        public static final int H = 2131492899;
        public static final int I = 2131492900;
        public static final int J = 2131492901;
        public static final int K = 2131492902;
        public static final int L = 2131492903;
        public static final int M = 2131492904;
        public static final int N = 2131492905;
        public static final int O = 2131492906;
        /**
         * P through T (2131492917 to 2131492921) lie above U through ad in value, even though they
         * are declared first. X and Y, and likewise ac and ad, are swapped relative to each other:
         * X is 2131492911 and Y is 2131492910.
         */
        public static final int P = 2131492917;
        public static final int Q = 2131492918;
        public static final int R = 2131492919;
        public static final int S = 2131492920;
        public static final int T = 2131492921;
        public static final int U = 2131492907;
        public static final int V = 2131492908;
        public static final int W = 2131492909;
        public static final int X = 2131492911;
        public static final int Y = 2131492910;
        public static final int Z = 2131492912;
        public static final int a = 2131492866;
        public static final int aA = 2131492932;
        public static final int aB = 2131492933;
        public static final int aC = 2131492934;
        public static final int aD = 2131492935;
        public static final int aE = 2131492936;
        public static final int aF;
        public static final int aG = 2131492938;
        public static final int aH = 2131492939;
        public static final int aI = 2131492940;
        public static final int aJ = 2131492941;
        public static final int aK = 2131492942;
        public static final int aL = 2131492943;
        public static final int aM = 2131492944;
        public static final int aN = 2131492945;
        public static final int aO = 2131492946;
        public static final int aP = 2131492947;
        public static final int aQ = 2131492948;
        public static final int aR = 2131492949;
        public static final int aS = 2131492950;
        public static final int aT = 2131492951;
        public static final int aU = 2131492952;
        public static final int aV = 2131492953;
        public static final int aW = 2131492954;
        public static final int aX = 2131492955;
        public static final int aY = 2131492956;
        public static final int aZ = 2131492957;
        public static final int aa = 2131492913;
        public static final int ab = 2131492914;
        public static final int ac = 2131492916;
        public static final int ad = 2131492915;
        /**
         * ae starts a block of twelve values, 2131493116 through 2131493127. It begins just above
         * dA at 2131493114, leaving 2131493115 unused by this class.
         */
        public static final int ae = 2131493116;
        public static final int af = 2131493117;
        public static final int ag = 2131493118;
        public static final int ah = 2131493119;
        public static final int ai = 2131493120;
        public static final int aj = 2131493121;
        public static final int ak = 2131493122;
        public static final int al = 2131493123;
        public static final int am = 2131493124;
        public static final int an = 2131493125;
        public static final int ao = 2131493126;
        public static final int ap = 2131493127;
        public static final int aq = 2131492922;
        public static final int ar = 2131492923;
        public static final int as = 2131492924;
        public static final int at = 2131492925;
        public static final int au = 2131492926;
        public static final int av = 2131492927;
        public static final int aw = 2131492928;
        public static final int ax = 2131492929;
        public static final int ay = 2131492930;
        public static final int az = 2131492931;
        public static final int b = 2131492867;
        public static final int bA = 2131493008;
        public static final int bB = 2131493009;
        public static final int bC = 2131493010;
        public static final int bD = 2131493011;
        public static final int bE = 2131493012;
        public static final int bF = 2131493013;
        public static final int bG = 2131493014;
        public static final int bH = 2131493015;
        public static final int bI = 2131493016;
        public static final int bJ = 2131493017;
        public static final int bK = 2131493018;
        public static final int bL = 2131493019;
        public static final int bM = 2131493020;
        public static final int bN = 2131493021;
        public static final int bO = 2131493022;
        public static final int bP = 2131493023;
        public static final int bQ = 2131493024;
        public static final int bR = 2131493025;
        public static final int bS = 2131493026;
        public static final int bT = 2131493027;
        public static final int bU = 2131493028;
        public static final int bV = 2131493029;
        public static final int bW = 2131493030;
        public static final int bX = 2131493031;
        public static final int bY = 2131493032;
        public static final int bZ = 2131493033;
        public static final int ba = 2131492958;
        public static final int bb = 2131492959;
        public static final int bc = 2131492960;
        public static final int bd = 2131492961;
        public static final int be = 2131492962;
        public static final int bf = 2131492980;
        public static final int bg = 2131492981;
        public static final int bh = 2131492982;
        public static final int bi = 2131492983;
        public static final int bj = 2131492985;
        public static final int bk = 2131492986;
        public static final int bl = 2131492987;
        public static final int bm = 2131492988;
        public static final int bn = 2131492989;
        public static final int bo = 2131492990;
        public static final int bp = 2131492996;
        public static final int bq = 2131492991;
        public static final int br = 2131492992;
        public static final int bs = 2131492993;
        public static final int bt = 2131492994;
        public static final int bu = 2131492995;
        public static final int bv = 2131493003;
        public static final int bw = 2131493004;
        public static final int bx = 2131493005;
        public static final int by = 2131493006;
        public static final int bz = 2131493007;
        public static final int c = 2131492868;
        public static final int cA = 2131493055;
        public static final int cB = 2131493056;
        public static final int cC = 2131493064;
        public static final int cD = 2131493065;
        public static final int cE = 2131493066;
        public static final int cF = 2131493067;
        public static final int cG = 2131493068;
        public static final int cH = 2131493069;
        public static final int cI = 2131493070;
        public static final int cJ = 2131493071;
        public static final int cK = 2131493072;
        public static final int cL = 2131493073;
        public static final int cM = 2131493074;
        public static final int cN = 2131493075;
        public static final int cO = 2131493076;
        public static final int cP = 2131493077;
        public static final int cQ = 2131493078;
        public static final int cR = 2131493079;
        public static final int cS = 2131493080;
        public static final int cT = 2131493081;
        public static final int cU = 2131493082;
        public static final int cV = 2131493083;
        public static final int cW = 2131493084;
        public static final int cX = 2131493085;
        public static final int cY = 2131493086;
        public static final int cZ = 2131493087;
        public static final int ca = 2131493034;
        public static final int cb = 2131493035;
        public static final int cc = 2131493036;
        public static final int cd = 2131493037;
        public static final int ce = 2131493038;
        public static final int cf = 2131493039;
        public static final int cg = 2131493040;
        public static final int ch = 2131493041;
        public static final int ci = 2131493042;
        public static final int cj = 2131493043;
        public static final int ck = 2131493044;
        public static final int cl = 2131493045;
        public static final int cm = 2131493046;
        public static final int cn = 2131493058;
        public static final int co = 2131493059;
        public static final int cp = 2131493060;
        public static final int cq = 2131493061;
        public static final int cr = 2131493062;
        public static final int cs = 2131493047;
        public static final int ct;
        public static final int cu = 2131493049;
        public static final int cv = 2131493050;
        public static final int cw = 2131493051;
        public static final int cx = 2131493052;
        public static final int cy = 2131493053;
        public static final int cz = 2131493054;
        public static final int d = 2131492869;
        public static final int dA = 2131493114;
        public static final int da = 2131493088;
        public static final int db = 2131493089;
        public static final int dc = 2131493090;
        public static final int dd = 2131493091;
        public static final int de = 2131493092;
        public static final int df = 2131493093;
        public static final int dg = 2131493094;
        public static final int dh = 2131493095;
        public static final int di = 2131493096;
        public static final int dj = 2131493097;
        public static final int dk = 2131493098;
        public static final int dl = 2131493099;
        public static final int dm = 2131493100;
        public static final int dn = 2131493101;
        /**
         * do__2 takes 2131493102, between dn and dp. It continues the one-step run from da
         * (2131493088) to dA (2131493114) and must be referred to under exactly this name.
         */
        public static final int do__2 = 2131493102;
        public static final int dp = 2131493103;
        public static final int dq = 2131493104;
        public static final int dr = 2131493105;
        public static final int ds = 2131493106;
        public static final int dt = 2131493107;
        public static final int du = 2131493108;
        public static final int dv = 2131493109;
        public static final int dw = 2131493110;
        public static final int dx = 2131493111;
        public static final int dy = 2131493112;
        public static final int dz = 2131493113;
        public static final int e = 2131492870;
        public static final int f = 2131492871;
        public static final int g = 2131492872;
        public static final int h = 2131492873;
        public static final int i = 2131492874;
        public static final int j = 2131492875;
        public static final int k = 2131492876;
        public static final int l = 2131492877;
        public static final int m = 2131492878;
        public static final int n = 2131492879;
        public static final int o = 2131492880;
        public static final int p = 2131492881;
        public static final int q = 2131492882;
        public static final int r = 2131492883;
        public static final int s = 2131492884;
        public static final int t = 2131492885;
        public static final int u = 2131492886;
        public static final int v = 2131492887;
        public static final int w = 2131492888;
        public static final int x = 2131492889;
        public static final int y = 2131492890;
        public static final int z = 2131492891;

        /**
         * Supplies aF (2131492937) and ct (2131493048). Each fills the one-number hole in its run,
         * since aE to aG and cs to cu would otherwise skip a value.
         */
        static 
        {
            aF = 2131492937;
            ct = 2131493048;
        }

        public k()
        {
        }
    }


    /**
     * Holds two kinds of data: 23 int arrays built in the static block, and small ints from 0 to
     * 82. Array elements are either values in the b_2 range or numbers between 16842754 and
     * 16843437 that match no field shown here. Every array is sorted ascending with no repeated
     * element, so the smaller numbers always come first. The small ints repeat freely; for
     * example, c, F, L, Q, S and V are all 0.
     */
    public static final class l
    {

        public static final int A;
        public static final int B;
        public static final int C;
        public static final int D;
        public static final int F;
        public static final int I;
        public static final int J;
        public static final int K;
        public static final int L;
        public static final int M;
        public static final int N;
        public static final int P;
        public static final int Q;
        public static final int S;
        public static final int U;
        public static final int V;
        public static final int W;
        public static final int X;
        public static final int Y;
        public static final int Z;
        public static final int aA;
        public static final int aC;
        public static final int aD;
        public static final int aE;
        public static final int aF;
        public static final int aG;
        public static final int aH;
        public static final int aI;
        public static final int aJ;
        public static final int aK;
        public static final int aL;
        public static final int aM;
        public static final int aN;
        public static final int aO;
        public static final int aP;
        public static final int aQ;
        public static final int aR;
        public static final int aS;
        /**
         * The small values carry no tag of their own. aV, af, bA and w all equal 2, so an equality
         * test cannot tell these fields apart, and no two of them can be case labels in the same
         * switch, since duplicate constant labels do not compile.
         */
        public static final int aU = 4;
        public static final int aV = 2;
        public static final int aW;
        public static final int aX = 6;
        public static final int aY;
        public static final int aZ = 3;
        public static final int aa;
        public static final int ab;
        public static final int ae;
        public static final int af = 2;
        public static final int ag;
        public static final int ah = 1;
        public static final int ai;
        public static final int aj;
        public static final int ak;
        public static final int al;
        public static final int am;
        public static final int an;
        public static final int ao;
        public static final int ap;
        public static final int aq;
        public static final int as;
        public static final int at;
        public static final int av;
        public static final int aw;
        public static final int ax;
        public static final int ay;
        public static final int az;
        public static final int bA = 2;
        public static final int bB = 6;
        public static final int bC;
        public static final int bD;
        public static final int bE;
        public static final int bF;
        public static final int bG = 9;
        public static final int bH;
        public static final int bI;
        public static final int bK;
        public static final int bL;
        public static final int bM;
        public static final int bN;
        public static final int bO;
        public static final int bP;
        public static final int bQ;
        public static final int bR;
        public static final int bS;
        public static final int bT;
        public static final int bV = 19;
        public static final int bW = 20;
        public static final int bX = 13;
        public static final int bY = 18;
        public static final int bZ = 15;
        public static final int ba = 0;
        public static final int bb;
        public static final int be = 0;
        public static final int bf;
        public static final int bg;
        public static final int bi;
        public static final int bj;
        public static final int bk;
        public static final int bl;
        public static final int bm;
        public static final int bn;
        public static final int bo;
        public static final int bp;
        public static final int bq;
        public static final int br;
        public static final int bs;
        public static final int bt;
        public static final int bu;
        public static final int bv;
        public static final int bw;
        public static final int by;
        public static final int bz = 5;
        public static final int c;
        public static final int cA;
        public static final int cB = 45;
        public static final int cC = 44;
        public static final int cD = 77;
        public static final int cE = 81;
        public static final int cF = 79;
        public static final int cG = 80;
        public static final int cH = 78;
        public static final int cI = 75;
        public static final int cJ = 76;
        public static final int cK = 82;
        public static final int cL = 49;
        public static final int cM = 48;
        public static final int cN = 67;
        public static final int cO = 39;
        public static final int cP = 56;
        public static final int cQ = 55;
        public static final int cR = 42;
        public static final int cS = 74;
        public static final int cT = 68;
        public static final int cU = 62;
        public static final int cV = 64;
        public static final int cW = 63;
        public static final int cX = 65;
        public static final int cY = 66;
        public static final int cZ = 71;
        public static final int ca = 14;
        public static final int cb = 9;
        public static final int cc = 8;
        public static final int cd = 10;
        public static final int ce = 16;
        public static final int cf = 17;
        public static final int cg = 43;
        public static final int ch = 38;
        public static final int ci = 21;
        public static final int cj = 22;
        public static final int ck = 25;
        public static final int cl = 24;
        public static final int cm = 27;
        public static final int cn = 29;
        public static final int co = 28;
        public static final int cp = 33;
        public static final int cq = 30;
        public static final int cr = 35;
        public static final int cs = 31;
        public static final int ct = 32;
        public static final int cu = 26;
        public static final int cv = 23;
        public static final int cw = 34;
        public static final int cx = 11;
        public static final int cy = 12;
        public static final int cz = 50;
        public static final int d;
        public static final int dB;
        public static final int dC;
        public static final int dD;
        public static final int dE;
        public static final int dF;
        public static final int dG;
        public static final int dH;
        public static final int dI;
        public static final int dJ;
        public static final int dK;
        public static final int dL;
        public static final int dM;
        public static final int dN;
        public static final int dO;
        public static final int dP;
        public static final int dQ;
        public static final int dR;
        public static final int dS;
        public static final int dT;
        public static final int dU;
        public static final int dV;
        public static final int dW;
        public static final int dZ;
        public static final int da = 73;
        public static final int db = 72;
        public static final int dc = 53;
        public static final int dd = 54;
        public static final int de = 61;
        public static final int df = 46;
        public static final int dg = 47;
        public static final int dh = 41;
        public static final int di = 40;
        public static final int dj = 57;
        public static final int dk = 36;
        public static final int dl = 69;
        public static final int dm = 70;
        public static final int dn = 59;
        public static final int do__2 = 58;
        public static final int dp = 37;
        public static final int dq = 60;
        public static final int dr = 52;
        public static final int ds = 51;
        public static final int dt;
        public static final int du;
        public static final int dv;
        public static final int dw;
        public static final int dx;
        public static final int dy;
        public static final int dz;
        public static final int e;
        public static final int ea;
        public static final int eb;
        /**
         * ec, ed and ee are the compile-time constants 0, 2 and 1. eb and ea, set later in the
         * static block to 1 and 2, equal ee and ed in value but are read at run time.
         */
        public static final int ec = 0;
        public static final int ed = 2;
        public static final int ee = 1;
        public static final int f;
        public static final int g;
        public static final int h = 22;
        public static final int i = 23;
        public static final int j;
        public static final int k;
        public static final int l;
        public static final int m = 9;
        public static final int n;
        public static final int o;
        public static final int p;
        public static final int q;
        public static final int r = 14;
        public static final int s;
        public static final int t = 16;
        public static final int u = 18;
        public static final int v;
        public static final int w = 2;
        public static final int x;
        public static final int y = 17;
        public static final int z = 15;
        /**
         * final fixes only which array each name refers to. Elements can still be written through
         * the field, and every reader shares the one array created in the static block, so a write
         * by any code changes what all other code reads.
         */
        public static final int[] a;
        public static final int[] b;
        public static final int[] E;
        public static final int[] G;
        public static final int[] H;
        public static final int[] O;
        public static final int[] R;
        public static final int[] T;
        public static final int[] ac;
        public static final int[] ad;
        public static final int[] ar;
        public static final int[] au;
        public static final int[] aB;
        public static final int[] aT;
        public static final int[] bc;
        public static final int[] bd;
        public static final int[] bh;
        public static final int[] bx;
        public static final int[] bJ;
        public static final int[] bU;
        public static final int[] dA;
        public static final int[] dX;
        public static final int[] dY;

        /**
         * Runs once, on first initialization, assigning the small blank finals and then allocating
         * each of the 23 arrays. Reading any field of l that lacks a declared value, arrays
         * included, triggers this block, but reading a declared constant such as aU does not. The
         * small assignments and the arrays do not refer to each other, so their relative order in
         * the block has no effect.
         */
        static 
        {
            A = 4;
            B = 6;
            C = 1;
            D = 5;
            F = 0;
            I = 3;
            J = 4;
            K = 5;
            L = 0;
            M = 2;
            N = 1;
            P = 1;
            Q = 0;
            S = 0;
            U = 6;
            V = 0;
            W = 2;
            X = 3;
            Y = 5;
            Z = 1;
            aA = 2;
            aC = 14;
            aD = 16;
            aE = 15;
            aF = 9;
            aG = 11;
            aH = 3;
            aI = 1;
            aJ = 0;
            aK = 2;
            aL = 5;
            aM = 10;
            aN = 12;
            aO = 6;
            aP = 7;
            aQ = 8;
            aR = 4;
            aS = 13;
            aW = 5;
            aY = 1;
            aa = 7;
            ab = 4;
            ae = 0;
            ag = 3;
            ai = 2;
            aj = 3;
            ak = 0;
            al = 1;
            am = 4;
            an = 5;
            ao = 8;
            ap = 6;
            aq = 7;
            as = 0;
            at = 1;
            av = 5;
            aw = 0;
            ax = 1;
            ay = 3;
            az = 4;
            bC = 4;
            bD = 0;
            bE = 3;
            bF = 10;
            bH = 7;
            bI = 8;
            bK = 1;
            bL = 0;
            bM = 2;
            bN = 9;
            bO = 8;
            bP = 6;
            bQ = 7;
            bR = 5;
            bS = 4;
            bT = 3;
            bb = 7;
            bf = 0;
            bg = 1;
            bi = 0;
            bj = 3;
            bk = 2;
            bl = 1;
            bm = 7;
            bn = 11;
            bo = 8;
            bp = 5;
            bq = 4;
            br = 13;
            bs = 6;
            bt = 9;
            bu = 14;
            bv = 12;
            bw = 10;
            by = 1;
            c = 0;
            cA = 0;
            d = 10;
            dB = 0;
            dC = 1;
            dD = 19;
            dE = 18;
            dF = 5;
            dG = 6;
            dH = 7;
            dI = 4;
            dJ = 16;
            dK = 21;
            dL = 20;
            dM = 8;
            dN = 3;
            dO = 10;
            dP = 17;
            dQ = 2;
            dR = 15;
            dS = 13;
            dT = 12;
            dU = 14;
            dV = 11;
            dW = 9;
            dZ = 0;
            dt = 1;
            du = 2;
            dv = 3;
            dw = 7;
            dx = 5;
            dy = 4;
            dz = 6;
            e = 12;
            ea = 2;
            eb = 1;
            f = 11;
            g = 21;
            j = 20;
            k = 13;
            l = 3;
            n = 24;
            o = 0;
            p = 19;
            q = 26;
            s = 7;
            v = 8;
            x = 25;
            // 27 elements, each equal to a b_2 field, in ascending value. Index 0 is 2130771970
            // (b_2.ax), index 25 is 2130772000 (b_2.be), and the last, index 26, is 2130772104
            // (b_2.az, one of b_2's static-block fields).
            a = new int[] {
                2130771970, 2130771975, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
                2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
                2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997,
                2130771998, 2130771999, 2130772000, 2130772104
            };
            // One element, 16842931, outside every nested class's range. The same number is also
            // the first element of ad.
            b = new int[] {
                16842931
            };
            // One element, 16843071, which no other array here repeats. The nearby 16843072 in dA
            // is a different value.
            E = new int[] {
                16843071
            };
            // Zero elements: G.length is 0, any index including 0 throws
            // ArrayIndexOutOfBoundsException, and a loop over G runs no times.
            G = new int[0];
            // Six elements. The first five, 2130771970, 2130771980, 2130771981, 2130771985 and
            // 2130771987, also appear in a, while the last, 2130772001 (b_2.P), does not.
            H = new int[] {
                2130771970, 2130771980, 2130771981, 2130771985, 2130771987, 2130772001
            };
            // Two consecutive b_2 values, 2130772002 (aE) and 2130772003 (au).
            O = new int[] {
                2130772002, 2130772003
            };
            // A single element, 2130772011, equal to b_2.bI, which b_2 assigns in its static block
            // rather than at declaration.
            R = new int[] {
                2130772011
            };
            // Eight consecutive values, 2130772012 through 2130772019. In order, they match the
            // b_2 fields S, bt, an, av, cd, aS, L and bR.
            T = new int[] {
                2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
                2130772019
            };
            // Nine elements: five below the b_2 range, then 2130771984 (b_2.aj), 2130772020 (aR),
            // 2130772021 (br) and 2130772022 (al). Sorting places every smaller number before
            // every b_2 value, as in each array here that mixes the two.
            ac = new int[] {
                16842927, 16842948, 16843046, 16843047, 16843048, 2130771984, 2130772020, 2130772021,
                2130772022
            };
            // Four elements, all below the b_2 range. The first, 16842931, is b's only element.
            ad = new int[] {
                16842931, 16842996, 16842997, 16843137
            };
            // Two adjacent values, 16843436 and 16843437. The same pair also appears in bx.
            ar = new int[] {
                16843436, 16843437
            };
            // Six values. The first five also appear in aB, but 16843232 does not, because aB
            // skips from 16843231 to 16843233.
            au = new int[] {
                16842766, 16842960, 16843156, 16843230, 16843231, 16843232
            };
            // 17 elements: 13 below the b_2 range, followed by 2130772023 to 2130772026, which b_2
            // declares as bq, n, G and F.
            aB = new int[] {
                16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130772023, 2130772024, 2130772025, 2130772026
            };
            // Eight elements: 16842926, the six consecutive values 16843052 to 16843057, and
            // b_2.bg at 2130772027.
            aT = new int[] {
                16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130772027
            };
            // Pairs 16843126 with b_2.aW (2130772039). The next array, bd, holds only b_2.by
            // (2130772040), one higher.
            bc = new int[] {
                16843126, 2130772039
            };
            bd = new int[] {
                2130772040
            };
            // 15 elements: four below the b_2 range, then the eleven consecutive b_2 values
            // 2130772041 to 2130772051. Those are aH, aC, bl, O, aw, bm, cf, ab, bD, bk and bz.
            bh = new int[] {
                16842970, 16843039, 16843296, 16843364, 2130772041, 2130772042, 2130772043, 2130772044,
                2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051
            };
            // 11 elements. The seven below the b_2 range include the ar pair and 16843126 from bc,
            // and they are followed by b_2 values 2130772052 to 2130772055 (bj, bv, bd, ah).
            bx = new int[] {
                16842927, 16842964, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772052, 2130772053,
                2130772054, 2130772055
            };
            // 10 elements: 16843044, 16843045 and 16843074, then the seven consecutive b_2 values
            // 2130772056 to 2130772062 (ce, bS, bH, bE, bF, bx, bs).
            bJ = new int[] {
                16843044, 16843045, 16843074, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060,
                2130772061, 2130772062
            };
            // 83 elements. Index 0 is 16842839, and each index n from 1 to 82 holds 2130772062 +
            // n, with no gaps. For example, index 19 gives 2130772081 (b_2.a) and index 82 gives
            // 2130772144 (b_2.aa). The largest small int in l, cK, equals 82, the last valid
            // index; index 83 would throw ArrayIndexOutOfBoundsException.
            bU = new int[] {
                16842839, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069,
                2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077,
                2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085,
                2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093,
                2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101,
                2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109,
                2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117,
                2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 2130772125,
                2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133,
                2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141,
                2130772142, 2130772143, 2130772144
            };
            // 22 elements: 16842927 and 16843072, then seven b_2 values also in a (2130771975,
            // 2130771979, 2130771995 to 2130771998, 2130772000). After those come the thirteen
            // consecutive values 2130772145 to 2130772157, which b_2 declares as bZ, bB, bY, bW,
            // bV, bX, bU, aQ, bQ, R, Q, aU and aT.
            dA = new int[] {
                16842927, 16843072, 2130771975, 2130771979, 2130771995, 2130771996, 2130771997, 2130771998,
                2130772000, 2130772145, 2130772146, 2130772147, 2130772148, 2130772149, 2130772150, 2130772151,
                2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157
            };
            // 16842970 followed by b_2.aY and b_2.aX, the two largest b_2 values at 2130772158 and
            // 2130772159. 16842970 is also bh's first element.
            dX = new int[] {
                16842970, 2130772158, 2130772159
            };
            // Three values, all below the b_2 range. 16842960 also appears in au and aB.
            dY = new int[] {
                16842960, 16842994, 16842995
            };
        }

        /**
         * No instance fields. An instance neither holds nor copies any of the arrays, which exist
         * only in the static fields.
         */
        public l()
        {
        }
    }


    /**
     * Instances of the outer class likewise hold nothing. The nested tables are reached through
     * the class name, as in b.l.a, without any b object.
     */
    public b()
    {
    }
}
