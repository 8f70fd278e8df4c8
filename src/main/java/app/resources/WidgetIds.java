/*
 * Holds the view ids that classes look up by name, like AppResourceIds holds string ids.
 */
package app.resources;

import com.ralterix.bc.R;

/**
 * 应用模块 控件id，统一管理
 */
public abstract class WidgetIds {
    public static int agreen = R.id.agreen;
    public static int not_agreen = R.id.not_agreen;
    public static int all_protocol = R.id.all_protocol;
}
