package com.ixrorio.xuedao.profession;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The device's media store (content://media), the part of Android the launcher plays for gallery
 * pickers: its images are the pictures in the shared Pictures and DCIM folders, newest last, each
 * row with the columns asked for, a page of them for a query's limit and offset (its other
 * conditions only pick images, which all of them are); a row's file opens by its id.
 */
public class DeviceGallery extends ContentProvider {

    /**
     * A photo on the device, in its shared Pictures folder: 400×400 pixels of noise, which makes a
     * file big enough (about 480 KB) that a picker compresses it before its upload.
     */
    public static File photo(String name) throws IOException {
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // Seeded by the name's hash, so the same name always gives the same pixels, and writing a
        // photo again leaves its bytes unchanged.
        Random noise = new Random(name.hashCode());
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                image.setRGB(x, y, noise.nextInt());
            }
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The shared folder may not exist yet on a fresh storage; mkdirs does nothing when it
        // does.
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private static List<File> pictures() {
        List<File> found = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            // listFiles gives null for a missing folder, which then counts as empty.
            for (File f : files == null ? new File[0] : files) {
                // Only .png, .jpg and .jpeg names, in any case. The list keeps Pictures before
                // DCIM, and a picture's id is its position in it, counting from 1.
                if (f.getName().matches("(?i).*\\.(png|jpe?g)")) {
                    found.add(f);
                }
            }
        }
        return found;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
        return page(projection, args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The older query carries its limit at the end of the sort order; "date_modified DESC
        // limit 20 offset 40" gives "20 offset 40".
        return page(projection, sortOrder != null && sortOrder.contains("limit ") ? sortOrder.substring(sortOrder.indexOf("limit ") + 6) : null);
    }

    /** The pictures newest first, from the limit's offset ("N offset M"; all when there is none). */
    private static Cursor page(String[] projection, String limit) {
        List<File> all = pictures();
        // An empty or unparseable limit does not match, so the whole list comes back from offset
        // 0.
        Matcher m = Pattern.compile("(\\d+)(?: offset (\\d+))?").matcher(limit == null ? "" : limit.trim());
        int count = m.matches() ? Integer.parseInt(m.group(1)) : all.size();
        int from = m.matches() && m.group(2) != null ? Integer.parseInt(m.group(2)) : 0;
        MatrixCursor rows = new MatrixCursor(projection);
        // Ids count down from the last picture. With 5 pictures and "2 offset 1" the rows are ids
        // 4 and 3; id > 0 stops a page that runs past the first picture.
        for (int id = all.size() - from; id > 0 && id > all.size() - from - count; id--) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = column(projection[i], id, all.get(id - 1));
            }
            rows.addRow(row);
        }
        return rows;
    }

    private static Object column(String name, int id, File f) {
        switch (name) {
            case "_id": return id;
            case "_data": return f.getAbsolutePath();
            // Any name not ending in .png is reported as JPEG.
            case "mime_type": return f.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
            case "_size": return f.length();
            case "_display_name": return f.getName();
            // The folder path's hash, so pictures in one folder share a bucket.
            case "bucket_id": return f.getParent().hashCode();
            case "bucket_display_name": return f.getParentFile().getName();
            case "date_added": return f.lastModified() / 1000;
            case "count": return 1;
            case "media_type": return 1;
            // Columns not listed here read as 0.
            default: return 0;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<File> all = pictures();
        // The same 1-based position as the _id column; a last segment that is not a number throws
        // NumberFormatException.
        int id = Integer.parseInt(uri.getLastPathSegment());
        if (id < 1 || id > all.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        // Read-only, whatever mode asks for.
        return ParcelFileDescriptor.open(all.get(id - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
