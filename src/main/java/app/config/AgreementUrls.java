/*
 * Keeps the user agreement and privacy policy URLs that ProtocolDialog passes to the page it
 * opens.
 */
package app.config;

/**
 * 协议链接集中管理
 */
public class AgreementUrls {
    public static String userAgreementUrl = "https://agreements.example/agreement/wlccjk/user";
    public static String privacyPolicyUrl = "https://agreements.example/agreement/wlccjk/privacy";

}
