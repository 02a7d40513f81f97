/*
 * Converts locale codes between an outside spelling and an inside spelling. Matching ignores case
 * and accepts either a hyphen or an underscore. Null and unmatched codes are returned as given.
 */
package app.locale2;

public class LocaleMapper {
    public static String forOutside(String code) {
        if (code == null) return code;
        // Example: "ZH_cn" lowercases to "zh_cn", matches the fourth test and returns "cn-CN".
        if ("cn-cn".equals(code.toLowerCase()) ||
            "cn_cn".equals(code.toLowerCase()) ||
            "zh-cn".equals(code.toLowerCase()) ||
            "zh_cn".equals(code.toLowerCase())) {
            return "cn-CN";
        } else if ("fil-ph".equals(code.toLowerCase()) ||
            "fil_ph".equals(code.toLowerCase())) {
            return "tl-PH";
        } else {
            return code;
        }
    }

    public static String forInside(String code) {
        if (code == null) return code;
        // Only the cn-prefixed forms match here, so "zh-cn" is returned unchanged while "CN-cn"
        // becomes "zh_CN".
        if ("cn-cn".equals(code.toLowerCase()) || "cn_cn".equals(code.toLowerCase())) {
            return "zh_CN";
        } else if ("tl-ph".equals(code.toLowerCase()) || "tl_ph".equals(code.toLowerCase())) {
            return "fil_PH";
        } else {
            return code;
        }
    }
}
