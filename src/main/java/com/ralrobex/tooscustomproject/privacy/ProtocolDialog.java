/*
 * Shows a modal consent dialog that the user cannot dismiss without tapping agree or refuse, then
 * reports the choice through AgreementListener. The constructor builds the whole view at once,
 * inflating the layout, wiring both buttons and turning two bracketed titles in the notice text
 * into links. Each link opens XieYiActivity with a title and one of the AgreementUrls addresses.
 * Callers attach the listener with setListener; it is read only at click time, so it may be set
 * any time before the user taps.
 */
package com.ralrobex.tooscustomproject.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.config.AgreementUrls;
import app.resources.ActivityIds;
import app.resources.AppResourceIds;
import app.resources.ColorIds;
import app.resources.WidgetIds;

public class ProtocolDialog extends Dialog {
    private AgreementListener listener;
    private Context context;

    public interface AgreementListener {
        void onAgree();

        void onRefuse();
    }

    public ProtocolDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        // Both outside taps and the back key are disabled, so the two buttons below are the only
        // ways to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(ActivityIds.dialog_protocol_layout, null);
        setContentView(view);
        View agreenBtn = view.findViewById(WidgetIds.agreen);
        View notAgreenBtn = view.findViewById(WidgetIds.not_agreen);
        agreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so a listener that starts
                // another screen or finishes the activity does so with the dialog already gone.
                dismiss();
                // With no listener set, a tap only closes the dialog and the choice is lost.
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        notAgreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        });
        TextView allProtocolTxt = view.findViewById(WidgetIds.all_protocol);
        applyAgreementLinks(allProtocolTxt);
    }

    private void applyAgreementLinks(TextView allProtocol) {
        // The app_name string is read from resources and placed inside the brackets of the
        // greeting.
        String appName = getContext().getString(AppResourceIds.app_name);
        String templatePrefix = "尊敬的用户，欢迎使用【" + appName + "】。";
        String tailText = "在您使用前请仔细阅读《用户服务协议》和《隐私政策》。应用所需权限仅用于实现驾考学习功能："
                + "存储权限缓存题库资料，网络权限同步试题与教学内容。我们仅收集必要信息，"
                + "严格遵守条款保护您的个人信息，为您提供科目一至科目四题库、学车教学指导服务。\n   "
                + "点击 “同意” 意味着您已阅读并同意以上协议。";

        String fullText = String.format(templatePrefix + tailText);
        SpannableString spannable = new SpannableString(fullText);

        // 设置隐私政策可点击
        int indexPrivacy = fullText.indexOf("《隐私政策》");
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The page title goes under the TITLE extra and the URL under CONTENT, so
                // XieYiActivity receives the address rather than the text of the policy.
                Intent intent = new Intent(context, XieYiActivity.class);
                intent.putExtra("TITLE", "隐私政策");
                intent.putExtra("CONTENT", AgreementUrls.privacyPolicyUrl);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The parent call is made first so the link color and underline settings below
                // override the default link styling instead of being overwritten by it.
                super.updateDrawState(ds);
                // 不显示下划线，修改颜色
                ds.setColor(getContext().getColor(ColorIds.data_theme_color));
                ds.setUnderlineText(false);
            }
        }, indexPrivacy, indexPrivacy + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置用户协议可点击
        int indexUser = fullText.indexOf("《用户服务协议》");
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, XieYiActivity.class);
                intent.putExtra("TITLE", "用户服务协议");
                intent.putExtra("CONTENT", AgreementUrls.userAgreementUrl);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getColor(ColorIds.data_theme_color));
                ds.setUnderlineText(false);
            }
        }, indexUser, indexUser + "《用户服务协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        allProtocol.setText(spannable);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan objects
        // and neither link would respond.
        allProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight hides the colored background that would otherwise flash
        // over a link while it is pressed.
        allProtocol.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons close the dialog without
     * reporting anything.
     */
    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }
}
