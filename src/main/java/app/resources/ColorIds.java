/*
 * Holds the colour ids that classes read by name, like AppResourceIds holds string ids.
 */
package app.resources;

import com.ralterix.bc.R;

/**
 * 应用模块 颜色id，统一管理
 */
public abstract class ColorIds {
    public static int data_theme_color = R.color.data_theme_color;
}
