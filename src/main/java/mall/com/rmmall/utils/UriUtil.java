/*
 * Static helpers that build FileProvider content Uris, copy a content Uri's bytes into a file, and
 * check the SDK level and a runtime permission.
 */
package mall.com.rmmall.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import mall.com.rmmall.base.BaseApplication;

public class UriUtil {
    private UriUtil() {
    }

    public static Uri getUriFromFileProvider(@NonNull File file) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its configured paths, or getUriForFile throws.
        return FileProvider.getUriForFile(BaseApplication.getContext(), "android.support.v4.file_provider", file);
    }

    public static Uri copy(@NonNull Context context, @NonNull Uri uri, @NonNull File file) {
        // Try-with-resources closes both channels, and any IO failure is printed and returns null.
        try (
                FileChannel from = ((FileInputStream) context.getContentResolver().openInputStream(uri)).getChannel();
                FileChannel to = new FileOutputStream(file).getChannel();
        ) {
            if (from == null || to == null) {
                return null;
            }
            // Copies from.size() bytes starting at position 0 of the destination, then returns a
            // provider Uri for the new file.
            to.transferFrom(from, 0, from.size());
            return getUriFromFileProvider(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean requireSDKInt(int sdkValue) {
        return Build.VERSION.SDK_INT >= sdkValue;
    }

    public static boolean checkPermissionGranted(Context context, String permission) {
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }


}
