/*
 * Holds the layout ids that classes inflate by name, like AppResourceIds holds string ids.
 */
package app.resources;

import com.ralterix.bc.R;

/**
 * 应用模块 布局id，统一管理
 */
public abstract class ActivityIds {
    public static int dialog_protocol_layout = R.layout.dialog_protocol_layout;
}
