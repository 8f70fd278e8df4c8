/*
 * Holds the integer resource ids that other classes read by name instead of writing the numbers
 * inline; ProtocolDialog, for example, passes app_name to getString to put the application name
 * into its text. The fields are public static but not final, so any code can reassign them at run
 * time, and they are not compile-time constants, so they cannot serve as switch case labels. The
 * class is abstract and has no abstract members, which only stops it being instantiated directly.
 * All 101 fields are assigned in their initializers when the class loads, and nothing else in the
 * class touches them.
 */
package app.resources;

/**
 * 应用模块 资源id，统一管理
 */
public abstract class AppResourceIds {
    /**
     * The 100 prefixed fields form one unbroken run: sorted by name, each value is one more than
     * the field above, from 2131755068 here to 2131755167 at the end, so aghrzkd88 is 2131755068
     * and atfhlu20 is 2131755069. Adding or removing a name in the middle means renumbering every
     * field after it to keep that pattern.
     */
    public static int lcodechangcjk_aghrzkd88 = 2131755068;
    public static int lcodechangcjk_atfhlu20 = 2131755069;
    public static int lcodechangcjk_buisoad78 = 2131755070;
    public static int lcodechangcjk_bxwqix23 = 2131755071;
    public static int lcodechangcjk_covxlnc65 = 2131755072;
    public static int lcodechangcjk_cqhcsrd95 = 2131755073;
    public static int lcodechangcjk_cxjuwtd97 = 2131755074;
    public static int lcodechangcjk_cydrgdb29 = 2131755075;
    public static int lcodechangcjk_dgbgeb1 = 2131755076;
    public static int lcodechangcjk_dhwbhec56 = 2131755077;
    public static int lcodechangcjk_dpxjuzc77 = 2131755078;
    public static int lcodechangcjk_dufwucb28 = 2131755079;
    public static int lcodechangcjk_dwkngkc62 = 2131755080;
    public static int lcodechangcjk_dzkohuc72 = 2131755081;
    public static int lcodechangcjk_ehlosfb31 = 2131755082;
    public static int lcodechangcjk_eowzyod92 = 2131755083;
    public static int lcodechangcjk_ezanfvb47 = 2131755084;
    public static int lcodechangcjk_ferdjjc61 = 2131755085;
    public static int lcodechangcjk_foqpukb36 = 2131755086;
    public static int lcodechangcjk_fowexob40 = 2131755087;
    public static int lcodechangcjk_fzjtbic60 = 2131755088;
    public static int lcodechangcjk_gfpkvs18 = 2131755089;
    public static int lcodechangcjk_gfusvpb41 = 2131755090;
    public static int lcodechangcjk_ghvqcp15 = 2131755091;
    public static int lcodechangcjk_gjdipw22 = 2131755092;
    public static int lcodechangcjk_gmskmfd83 = 2131755093;
    public static int lcodechangcjk_gonmbfc57 = 2131755094;
    public static int lcodechangcjk_gphtlhc59 = 2131755095;
    public static int lcodechangcjk_gxeukgd84 = 2131755096;
    public static int lcodechangcjk_hfddpwb48 = 2131755097;
    public static int lcodechangcjk_hrvjiy24 = 2131755098;
    public static int lcodechangcjk_hyclmnd91 = 2131755099;
    public static int lcodechangcjk_idipmtc71 = 2131755100;
    public static int lcodechangcjk_idmybr17 = 2131755101;
    public static int lcodechangcjk_ifyemeb30 = 2131755102;
    public static int lcodechangcjk_imtqoxc75 = 2131755103;
    public static int lcodechangcjk_inqyhud98 = 2131755104;
    public static int lcodechangcjk_ipolaed82 = 2131755105;
    public static int lcodechangcjk_jatzpgc58 = 2131755106;
    public static int lcodechangcjk_jbdpjcd80 = 2131755107;
    public static int lcodechangcjk_jwasgvd99 = 2131755108;
    public static int lcodechangcjk_kbsibub46 = 2131755109;
    public static int lcodechangcjk_kdpkesd96 = 2131755110;
    public static int lcodechangcjk_klehxh7 = 2131755111;
    public static int lcodechangcjk_kuaenqb42 = 2131755112;
    public static int lcodechangcjk_lgpdfhd85 = 2131755113;
    public static int lcodechangcjk_lssslg6 = 2131755114;
    public static int lcodechangcjk_lwsoez25 = 2131755115;
    public static int lcodechangcjk_lxvlvdc55 = 2131755116;
    /**
     * Checking the run midway, this field is the fiftieth in the list and holds 2131755068 plus
     * 49, which is 2131755117, as the one-per-field step predicts.
     */
    public static int lcodechangcjk_mbbdzxb49 = 2131755117;
    public static int lcodechangcjk_miibrf5 = 2131755118;
    public static int lcodechangcjk_mnravo14 = 2131755119;
    public static int lcodechangcjk_nhscuzb51 = 2131755120;
    public static int lcodechangcjk_nieuxhb33 = 2131755121;
    public static int lcodechangcjk_nknqidd81 = 2131755122;
    public static int lcodechangcjk_nloacab26 = 2131755123;
    public static int lcodechangcjk_nnpxqd3 = 2131755124;
    public static int lcodechangcjk_noildrb43 = 2131755125;
    public static int lcodechangcjk_nxuasvc73 = 2131755126;
    public static int lcodechangcjk_ooiwgqd94 = 2131755127;
    public static int lcodechangcjk_oqtqwbb27 = 2131755128;
    public static int lcodechangcjk_oqxyhyc76 = 2131755129;
    public static int lcodechangcjk_oratrqc68 = 2131755130;
    public static int lcodechangcjk_ovvrplc63 = 2131755131;
    public static int lcodechangcjk_pgvmuc2 = 2131755132;
    public static int lcodechangcjk_potawcc54 = 2131755133;
    public static int lcodechangcjk_pysawbd79 = 2131755134;
    public static int lcodechangcjk_qbcgjsc70 = 2131755135;
    public static int lcodechangcjk_qbsdwpd93 = 2131755136;
    public static int lcodechangcjk_qljnamb38 = 2131755137;
    public static int lcodechangcjk_qypkkib34 = 2131755138;
    public static int lcodechangcjk_rbhjzl11 = 2131755139;
    public static int lcodechangcjk_risfhmd90 = 2131755140;
    public static int lcodechangcjk_rjzpeid86 = 2131755141;
    public static int lcodechangcjk_rusaejd87 = 2131755142;
    public static int lcodechangcjk_scdrun13 = 2131755143;
    public static int lcodechangcjk_sjuaxk10 = 2131755144;
    public static int lcodechangcjk_tflemj9 = 2131755145;
    public static int lcodechangcjk_tfpfswc74 = 2131755146;
    public static int lcodechangcjk_tgtguq16 = 2131755147;
    public static int lcodechangcjk_thluzac52 = 2131755148;
    public static int lcodechangcjk_tijufpc67 = 2131755149;
    public static int lcodechangcjk_uiuzgnb39 = 2131755150;
    public static int lcodechangcjk_useldgb32 = 2131755151;
    public static int lcodechangcjk_usoftsb44 = 2131755152;
    public static int lcodechangcjk_uznjlt19 = 2131755153;
    public static int lcodechangcjk_vafyyi8 = 2131755154;
    public static int lcodechangcjk_vnecyld89 = 2131755155;
    public static int lcodechangcjk_vpgkkoc66 = 2131755156;
    public static int lcodechangcjk_vwndimc64 = 2131755157;
    public static int lcodechangcjk_vybzryb50 = 2131755158;
    public static int lcodechangcjk_wibtqrc69 = 2131755159;
    public static int lcodechangcjk_woscytb45 = 2131755160;
    public static int lcodechangcjk_wtgxpa0 = 2131755161;
    public static int lcodechangcjk_xkhpwm12 = 2131755162;
    public static int lcodechangcjk_xsvwwlb37 = 2131755163;
    public static int lcodechangcjk_ybmque4 = 2131755164;
    public static int lcodechangcjk_ytgbfbc53 = 2131755165;
    public static int lcodechangcjk_yvfyajb35 = 2131755166;
    /**
     * Last of the run at 2131755167; the app_name field that follows lies outside it at
     * 2131755036, which is 32 below the run's start, so it cannot be found by counting from the
     * prefixed fields.
     */
    public static int lcodechangcjk_zasaqv21 = 2131755167;
    
    // 应用信息
    public static int app_name = 2131755036;
}
