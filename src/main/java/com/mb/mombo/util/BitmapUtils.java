package com.mb.mombo.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片处理: decode a picture at reduced size, compress it to a JPEG file, and find the
 * file path behind a picked image's Uri.
 */
public class BitmapUtils {
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    /**
     * The JPEG quality is lowered in steps of 10 until the file is at most this size.
     */
    private static final int MAX_SIZE_KB = 100;

    /**
     * Decodes the file with a sample size that keeps it at about MAX_WIDTH x MAX_HEIGHT; null when
     * the file is no image.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // Doubles while halving again keeps both sides at least 480x800. For 3000x4000: 2 gives
        // 1500x2000, 4 gives 750x1000, 8 would give 375 wide, so 4. A non-image leaves outWidth
        // -1, so 1.
        while (options.outWidth / (inSampleSize * 2) >= MAX_WIDTH && options.outHeight / (inSampleSize * 2) >= MAX_HEIGHT) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Writes the bitmap as a JPEG of at most about MAX_SIZE_KB to outPath and returns the
     * compressed picture.
     */
    public static Bitmap compressImage(Bitmap bitmap, String outPath) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer KB, so anything under 101 KB (103,423 bytes) passes. At most ten encodes; at
        // quality 10 the result is kept even if larger.
        while (baos.size() / 1024 > MAX_SIZE_KB && quality > 10) {
            // compress appends, so the buffer is cleared before each retry.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        // A failed write is only printed; the compressed bytes are decoded and returned anyway.
        try (FileOutputStream fos = new FileOutputStream(outPath)) {
            fos.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 根据Uri获取图片的绝对路径: file Uris, media documents and media content Uris;
     * null when the provider keeps no file path.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // The document id is "image:<id>".
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        // Any other Uri is queried directly for its _data column.
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null cursor is allowed; try-with-resources skips closing it. getColumnIndexOrThrow
        // throws when the provider has no _data column.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
