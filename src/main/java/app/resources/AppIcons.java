/*
 * Holds the drawable ids that the screens draw by name, like AppResourceIds holds string ids.
 */
package app.resources;

import com.ralterix.bc.R;

/**
 * 应用模块 图片id，统一管理
 */
public abstract class AppIcons {
    /**
     * Each field copies the id that the Android build generates in R.drawable for the drawable of
     * the same name. Screens name an image through this class, not through R, so renaming or
     * deleting a drawable breaks the compile of this file rather than of each screen that draws
     * it.
     */
    public static int ic_shangche = R.drawable.ic_shangche;
    public static int ic_qibu = R.drawable.ic_qibu;
    public static int ic_zhixian = R.drawable.ic_zhixian;
    public static int ic_jiajiandang = R.drawable.ic_jiajiandang;
    public static int ic_biandao = R.drawable.ic_biandao;
    public static int ic_chaoche = R.drawable.ic_chaoche;
    public static int ic_zhixing = R.drawable.ic_zhixing;
    public static int ic_zuozhuan = R.drawable.ic_zuozhuan;
    public static int ic_youzhuan = R.drawable.ic_youzhuan;
    public static int ic_guodao = R.drawable.ic_guodao;
    public static int ic_diaotou = R.drawable.ic_diaotou;
    public static int ic_huiche = R.drawable.ic_huiche;
    public static int ic_tingche = R.drawable.ic_tingche;
    public static int ic_daoche = R.drawable.ic_daoche;
    public static int ic_cefang = R.drawable.ic_cefang;
    public static int ic_podao = R.drawable.ic_podao;
    public static int ic_zhijiao = R.drawable.ic_zhijiao;
    public static int ic_quxian = R.drawable.ic_quxian;
    /**
     * The fields are public static but not final, so they are not compile-time constants. Their
     * values are set when the class is first initialised, and Java code can't use them as switch
     * case labels.
     */
    public static int kme_icon = R.drawable.kme_icon;
    public static int rightt_icon = R.drawable.rightt_icon;
    public static int shunxu_icon = R.drawable.shunxu_icon;
    public static int suiji_icon = R.drawable.suiji_icon;
    public static int ic_txlx = R.drawable.ic_txlx;
    public static int ic_practice = R.drawable.ic_practice;
    public static int ic_xsks = R.drawable.ic_xsks;
    public static int ic_fire = R.drawable.ic_fire;
    public static int home_top = R.drawable.home_top;
    public static int delete_ic = R.drawable.delete_ic;
    public static int wrong_1 = R.drawable.wrong_1;
    public static int wrong_2 = R.drawable.wrong_2;
    public static int wrong_3 = R.drawable.wrong_3;
    public static int ic_no_wrong = R.drawable.ic_no_wrong;
    public static int wrong_icon = R.drawable.wrong_icon;
    public static int ic_logo = R.drawable.ic_logo;
    public static int yhtk_icon = R.drawable.yhtk_icon;
    public static int ysxy_icon = R.drawable.ysxy_icon;
    public static int gywm_icon = R.drawable.gywm_icon;
    public static int yjfk_icon = R.drawable.yjfk_icon;
    public static int cxyy_icon = R.drawable.cxyy_icon;
    public static int zxzh_icon = R.drawable.zxzh_icon;
    public static int arrow_right = R.drawable.arrow_right;
    /**
     * Any class may assign a new id to one of these fields. Every later reader then gets that id,
     * so such a change affects every screen that draws by that name.
     */
    public static int tip_shuzi = R.drawable.tip_shuzi;
    public static int tip_biaozhi = R.drawable.tip_biaozhi;
    public static int tip_koufen = R.drawable.tip_koufen;
    public static int tip_dengguang = R.drawable.tip_dengguang;
}
