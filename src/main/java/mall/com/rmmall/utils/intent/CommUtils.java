/*
 * Static helpers with no shared state: regex checks for phone numbers and passwords, a Luhn check
 * for card numbers, masking for display, turning a Uri into a file path, and a generated round
 * bank placeholder.
 */
package mall.com.rmmall.utils.intent;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

/**
 * 通用工具：校验、脱敏、图片路径、银行图标
 */
public class CommUtils {

    /**
     * 短信签名密钥的第一、二部分
     */
    public static String onePwd = "";
    public static String twoPwd = "";

    public static String getKey(String key) {
        return key;
    }

    /**
     * 11位大陆手机号
     */
    public static boolean isPhone(String phone) {
        // matches covers the whole string: a 1, a digit from 3 to 9, then nine digits, 11 in
        // total. Null gives false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 6-16位字母和数字组合
     */
    public static boolean isPwd(String pwd) {
        // The lookaheads demand at least one digit and one ASCII letter, and no other characters
        // are allowed. abc123 passes; 123456 and abc 123 fail.
        return pwd != null && pwd.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,16}");
    }

    /**
     * 银行卡号 Luhn 校验
     */
    public static boolean checkBankCard(String cardNo) {
        // Only 12 to 19 digits reach the checksum; spaces or dashes fail.
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = cardNo.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = cardNo.charAt(i) - '0';
            // Counting from the rightmost digit, every second digit is doubled and 9 is subtracted
            // when the result is over 9, e.g. 7 gives 14, then 5. The number is valid when the sum
            // ends in 0.
            if (n % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * 6222 **** **** 1234
     */
    public static String getHideBankCardNum(String cardNo) {
        // Null or short numbers come back unchanged.
        if (cardNo == null || cardNo.length() < 8) {
            return cardNo;
        }
        // The mask is fixed whatever the length, so a 19-digit number also shows only its first
        // and last four digits.
        return cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /**
     * 138****5678
     */
    public static String getHidePhone(String phone) {
        // Anything that is not exactly 11 characters is returned as is.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * file:// 与相册的 content:// 取路径；本应用 FileProvider 的 uri 按其路径配置还原成文件
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        ProviderInfo info = context.getPackageManager().resolveContentProvider(uri.getAuthority(), PackageManager.GET_META_DATA);
        if (info != null && context.getPackageName().equals(info.packageName)) {
            // 本应用的 FileProvider 只配置了外部存储根目录（res/xml/file_paths.xml）
            String name = uri.getPathSegments().get(0);
            // Drops the first path segment and its two slashes: path /root/DCIM/a.jpg with segment
            // root gives DCIM/a.jpg, resolved under external storage.
            return new File(Environment.getExternalStorageDirectory(), uri.getPath().substring(name.length() + 2)).getPath();
        }
        String path = null;
        // Other providers are asked for the DATA column. No cursor, no such column or no row
        // yields null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (index > -1 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 没有银行图标：按银行编码着色的圆形占位图，不同银行颜色不同
     */
    public static void viewSetImg(ImageView view, String bankCode) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // String.valueOf turns null into the text null, so a null code still gets a color. Masking
        // the sign bit keeps the hue between 0 and 359, and equal codes always get the same color.
        drawable.setColor(Color.HSVToColor(new float[]{(String.valueOf(bankCode).hashCode() & 0x7fffffff) % 360, 0.6f, 0.85f}));
        // The intrinsic size is in pixels.
        drawable.setSize(48, 48);
        view.setImageDrawable(drawable);
    }
}
