/*
 * Holds integer IDs of string resources as named constants; the private constructor blocks
 * instantiation.
 */
package com.galtavo.wechatpay;

public final class R$string {
    private R$string() {
    }

    public static int app_name = 2131886470;
    public static int not_supported_wx = 2131887724;
    public static int payment_error_occurred = 2131887858;
    public static int wechat_not_installed = 2131889079;

}
