/*
 * Sorts the running device into a vendor code once, when the class is first initialised, by
 * checking the lowercased Build.BRAND and Build.MANUFACTURER against a series of keyword lists in
 * a fixed order. The static initialiser passes each list to containsAny in turn and stores the
 * code paired with the first list that matches in vendorId, or 0 when none does. The class is
 * abstract and has only static members, so callers use it by reading vendorId directly.
 */
package app.device;

import android.os.Build;
import android.text.TextUtils;

/**
 * 设备检测
 *
 */
public abstract class DeviceVendorDetector {
    /**
     * 厂商信息标识
     */
    public static int vendorId;

    static {
        // Each array holds the keywords for one vendor code, and an array with several entries
        // lets one code match any of them. The order in which the if-chain tests the arrays
        // decides which code wins, not the order they are declared in here: for example,
        // keywordsFor73265976 is declared before keywordsFor2018896 but tested after it.
        String[] keywordsFor78837197 = {""};
        String[] keywordsForMinus1675632421 = {""};
        String[] keywordsForMinus934971466 = {""};
        String[] keywordsFor343319808 = {""};
        String[] keywordsFor2432928 = {""};
        String[] keywordsFor3620012 = {""};
        String[] keywordsFor68924490 = {""};
        String[] keywordsFor2141820391 = {""};
        String[] keywordsFor73239724 = {""};
        String[] keywordsForMinus765372454 = {""};
        String[] keywordsFor105170387 = {""};
        String[] keywordsFor89163 = {""};
        String[] keywordsForMinus151542385 = {""};
        String[] keywordsForMinus2022488749 = {"", ""};
        String[] keywordsFor73265976 = {"", ""};
        String[] keywordsFor2018896 = {""};
        String[] keywordsFor2551079 = {""};
        String[] keywordsFor560537600 = {"", ""};
        String[] keywordsFor50733 = {"", ""};
        String[] keywordsForMinus1678088054 = {"", "", ""};
        String[] keywordsFor2427 = {"", ""};
        String[] keywordsFor71863 = {""};
        String[] keywordsFor2133055169 = {"", ""};
        String[] keywordsForMinus1237951171 = {"", "", ""};
        String[] keywordsFor2104242 = {""};
        String[] keywordsFor116903185 = {""};
        String[] keywordsFor344052550 = {""};
        String[] keywordsForMinus1703827667 = {""};
        String[] keywordsForMinus787390691 = {"", ""};
        String[] keywordsFor74224626 = {""};
        String[] keywordsFor74462530 = {""};
        String[] keywordsFor2138589785 = {""};

        // Both strings are lowercased once here, so every comparison in the chain sees the same
        // lowercase text; a keyword containing uppercase letters can then never match.
        String brand = Build.BRAND.toLowerCase();
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        // The chain stops at the first list for which containsAny returns true. A device whose
        // brand or manufacturer contains keywords from two lists gets the code of the list tested
        // earlier, so moving a branch changes the result for such devices.
        if (containsAny(brand, manufacturer, keywordsFor78837197)) {
            vendorId = 78837197;
        } else if (containsAny(brand, manufacturer, keywordsForMinus1675632421)) {
            vendorId = -1675632421;
        } else if (containsAny(brand, manufacturer, keywordsForMinus934971466)) {
            vendorId = -934971466;
        } else if (containsAny(brand, manufacturer, keywordsFor343319808)) {
            vendorId = 343319808;
        } else if (containsAny(brand, manufacturer, keywordsFor2432928)) {
            vendorId = 2432928;
        } else if (containsAny(brand, manufacturer, keywordsFor3620012)) {
            vendorId = 3620012;
        } else if (containsAny(brand, manufacturer, keywordsFor68924490)) {
            vendorId = 68924490;
        } else if (containsAny(brand, manufacturer, keywordsFor2141820391)) {
            vendorId = 2141820391;
        } else if (containsAny(brand, manufacturer, keywordsFor73239724)) {
            vendorId = 73239724;
        } else if (containsAny(brand, manufacturer, keywordsForMinus765372454)) {
            vendorId = -765372454;
        } else if (containsAny(brand, manufacturer, keywordsFor105170387)) {
            vendorId = 105170387;
        } else if (containsAny(brand, manufacturer, keywordsFor89163)) {
            vendorId = 89163;
        } else if (containsAny(brand, manufacturer, keywordsForMinus151542385)) {
            vendorId = -151542385;
        } else if (containsAny(brand, manufacturer, keywordsForMinus2022488749)) {
            vendorId = -2022488749;
        } else if (containsAny(brand, manufacturer, keywordsFor2018896)) {
            vendorId = 2018896;
        } else if (containsAny(brand, manufacturer, keywordsFor2551079)) {
            vendorId = 2551079;
        } else if (containsAny(brand, manufacturer, keywordsFor560537600)) {
            vendorId = 560537600;
        } else if (containsAny(brand, manufacturer, keywordsFor73265976)) {
            vendorId = 73265976;
        } else if (containsAny(brand, manufacturer, keywordsFor50733)) {
            vendorId = 50733;
        } else if (containsAny(brand, manufacturer, keywordsForMinus1678088054)) {
            vendorId = -1678088054;
        } else if (containsAny(brand, manufacturer, keywordsFor2427)) {
            vendorId = 2427;
        } else if (containsAny(brand, manufacturer, keywordsFor71863)) {
            vendorId = 71863;
        } else if (containsAny(brand, manufacturer, keywordsFor2133055169)) {
            vendorId = 2133055169;
        } else if (containsAny(brand, manufacturer, keywordsForMinus1237951171)) {
            vendorId = -1237951171;
        } else if (containsAny(brand, manufacturer, keywordsFor2104242)) {
            vendorId = 2104242;
        } else if (containsAny(brand, manufacturer, keywordsFor116903185)) {
            vendorId = 116903185;
        } else if (containsAny(brand, manufacturer, keywordsFor344052550)) {
            vendorId = 344052550;
        } else if (containsAny(brand, manufacturer, keywordsForMinus1703827667)) {
            vendorId = -1703827667;
        } else if (containsAny(brand, manufacturer, keywordsForMinus787390691)) {
            vendorId = -787390691;
        } else if (containsAny(brand, manufacturer, keywordsFor74224626)) {
            vendorId = 74224626;
        } else if (containsAny(brand, manufacturer, keywordsFor74462530)) {
            vendorId = 74462530;
        } else if (containsAny(brand, manufacturer, keywordsFor2138589785)) {
            vendorId = 2138589785;
        } else {
            // Reached only when no list matched either string, and 0 marks that case. Because the
            // whole chain runs in the static initialiser, vendorId holds its final value before
            // any outside code can read it, since reading it triggers class initialisation.
            vendorId = 0;

            if (TextUtils.isEmpty(brand)) {
                TextUtils.isEmpty(manufacturer);
            }
        }
    }

    /**
     * 判断品牌或制造商是否包含任一关键字
     * @param brand 厂商
     * @param manufacturer 制造商
     * @param keywords 关键字
     * @return 布尔结果
     */
    public static boolean containsAny(String brand, String manufacturer, String... keywords) {
        // Returns true as soon as one keyword occurs as a substring of either string. Because it
        // matches substrings, a keyword "ab" matches the brand "xaby". When no keywords are
        // passed, the loop body never runs and the result is false.
        for (String keyword : keywords) {
            // The brand is checked before the manufacturer, but either match counts the same, so
            // the order of the two checks does not change the result.
            if (brand.contains(keyword) || manufacturer.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
