/*
 * Groups independent static utilities: hex encoding and SHA-256 hashing, value clamping, dp/pixel
 * and display-metric conversions read from the Context's DisplayMetrics, Java serialization, gzip
 * compression, and file helpers built on Commons IO and AtomicFile. Most file, parse and
 * serialization helpers catch exceptions, log them through Log and return false or null instead of
 * throwing, so callers must check results. The JSON loaders read through loadStringFromDisk,
 * saveStringToDisk writes through saveBytesToDisk, and the String sha256Hash hex-encodes the byte
 * overload's digest. No state is shared between methods.
 */
package fi.selbenix.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import android.util.AtomicFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Helpers {

    /**
     * Each byte becomes two lowercase hex digits, with negative bytes taken as unsigned, e.g. the
     * bytes 0x0A and -1 give "0aff".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * Bounds value to [min, max], e.g. clamp(15, 0, 10) is 10 and clamp(-3, 0, 10) is 0; if min
     * exceeds max, min is returned because the outer Math.max runs last.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Multiplies dp by the display density, e.g. 16 dp at density 2.0 gives 32 px;
     * convertPixelsToDp divides by the same factor, so the two undo each other.
     */
    public static float convertDpToPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float convertPixelsToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Like copyFile and deleteDirectory, catches every exception and reports it as false, so the
     * caller decides whether to retry or give up.
     */
    public static boolean copyDirectory(File source, File destination) {
        try {
            Log.verbose("Copying directory " + source.getPath() + " to " + destination.getPath());
            FileUtils.copyDirectory(source, destination);
            return true;
        } catch (Exception e) {
            Log.error(e.toString());
            return false;
        }
    }

    public static boolean copyFile(File source, File destination) {
        try {
            Log.verbose("Copying " + source.getPath() + " to " + destination.getPath());
            FileUtils.copyFile(source, destination);
            return true;
        } catch (Exception e) {
            Log.debug(e.toString());
            return false;
        }
    }

    public static boolean deleteDirectory(File directory) {
        try {
            Log.verbose("Deleting directory " + directory.getPath());
            FileUtils.deleteDirectory(directory);
            return true;
        } catch (Exception e) {
            Log.debug(e.toString());
            return false;
        }
    }

    /**
     * Moves the directory out of the way by renaming it to a unique name inside tempDirectory,
     * then deletes it on backgroundExecutor, so the original path is free as soon as this returns.
     * If the rename fails, the delete runs on the calling thread instead. Either way
     * deleteDirectory is tried up to three times, with each failed attempt logged.
     */
    public static final void deleteDirectoryInBackground(final File directory, final File tempDirectory, final Executor backgroundExecutor) {
        try {
            // createTempFile reserves a unique name by creating an empty file there; deleting that
            // file frees the name so renameTo can move the directory onto it. If tempDirectory is
            // missing or unwritable, the exception is caught below and the directory is left in
            // place.
            final File uniquedTempDest = File.createTempFile("directory", "", tempDirectory);
            uniquedTempDest.delete();

            // renameTo can fail, for example when tempDirectory is on a different volume from
            // directory; the synchronous fallback below then handles it.
            if (directory.renameTo(uniquedTempDest)) {
                backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 3; ++i) {
                            if (deleteDirectory(uniquedTempDest)) {
                                break;
                            }
                            Log.error("Failed deleting directory '" + uniquedTempDest + "'.");
                        }
                    }
                });
            }
            else {
                Log.error("Moving directory to temp location failed. Directory '" + directory.getAbsolutePath() + "', temp location '" + uniquedTempDest.getAbsolutePath() + "'.");

                // Fall back to deleting the directory synchronously
                for (int i = 0; i < 3; ++i) {
                    if (deleteDirectory(directory)) {
                        break;
                    }
                    Log.error("Failed deleting directory '" + directory.getAbsolutePath() + "'.");
                }
            }
        }
        catch (Exception e) {
            Log.error("Deleting directory failed.", e);
        }
    }

    /**
     * Returns null on any failure, including malformed bytes or a class that can't be loaded, so a
     * null result can't be told apart from a serialized null.
     */
    public static Object deserialize(byte[] arr) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(arr);
            ObjectInputStream ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (Exception e) {
            Log.debug(e.toString());
            return null;
        }
    }

    public static long getDateAsSeconds() {
        return getDateAsSeconds(new Date());
    }

    /**
     * Integer division truncates the milliseconds, e.g. 1500 ms gives 1.
     */
    public static long getDateAsSeconds(final Date date) {
        return date.getTime() / 1000;
    }

    /**
     * Averages the horizontal and vertical physical dpi, e.g. 400 and 420 give 410.
     */
    public static float getDeviceDpi(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (displayMetrics.xdpi + displayMetrics.ydpi) / 2.0f;
    }

    /**
     * Converting 1 dp yields the density factor itself, e.g. 2.625 on a device with that density.
     */
    public static float getDisplayDensityScale(Context context) {
        return Helpers.convertDpToPixels(context, 1);
    }

    /**
     * Divides the average physical dpi by 160, Android's baseline density, e.g. (400 + 420) / 2 /
     * 160 = 2.5625.
     */
    public static float getDisplayDpiScale(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (displayMetrics.xdpi + displayMetrics.ydpi) / 2.0f / 160.0f;
    }

    public static int getDisplayDpiScaleCeiled(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Rounds the scale up and never returns less than 1, so 2.5625 gives 3 and 0.8 gives 1.
        return Math.max((int) Math.ceil((displayMetrics.xdpi + displayMetrics.ydpi) / 2.0f / 160.0f), 1);
    }

    public static IntSize getDisplayResolution(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return new IntSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * Converts each side to dp and rounds it, e.g. 1080 px at density 2.625 gives 411.
     */
    public static IntSize getDisplayResolutionDP(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return new IntSize(Math.round(displayMetrics.widthPixels / displayMetrics.density), Math.round(displayMetrics.heightPixels / displayMetrics.density));
    }

    /**
     * Recursively sums the byte lengths of regular files. listFiles returns null when the path is
     * not a readable directory, and that counts as 0.
     */
    public static long getFolderSize(File directory) {
        long length = 0;
        File[] files = directory.listFiles();
        if (files == null) {
            return 0;
        }

        for (File file : files) {
            if (file != null) {
                if (file.isFile())
                    length += file.length();
                else
                    length += getFolderSize(file);
            }
        }
        return length;
    }

    /**
     * Returns the complete gzip stream, header and trailer included, or null on failure.
     */
    public static byte[] getGzippedBytes(byte[] uncompressed) {
        ByteArrayOutputStream out;
        GZIPOutputStream gzip = null;

        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(uncompressed);
            gzip.flush();
            // close writes the gzip trailer into out, so it must come before toByteArray; setting
            // gzip to null keeps the finally block from closing it a second time.
            gzip.close();
            gzip = null;
            return out.toByteArray();
        } catch (Exception e) {
            Log.error(e);
            return null;
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception e) {
                    Log.error(e);
                }
            }
        }
    }

    /**
     * Uses the longer side in dp for both dimensions, e.g. 1080x1920 px at density 3 gives
     * 640x640.
     */
    public static IntSize getSquaredMaxDisplayResolutionDP(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int maxDimen = Math.round(Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) / displayMetrics.density);
        return new IntSize(maxDimen, maxDimen);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();

        if (packageManager != null) {
            // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category,
            // which are the ones startActivity could launch for this intent. A null PackageManager
            // counts as not available.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the whole file as bytes, or null if it can't be opened or read; the stream is closed
     * in every case.
     */
    public static byte[] loadBytesFromDisk(File file) {
        try {
            Log.verbose("Loading " + file.getPath());

            FileInputStream fis = null;
            try {
                fis = FileUtils.openInputStream(file);
                // Reads exactly file.length() bytes, so the buffer is sized up front.
                return IOUtils.toByteArray(fis, file.length());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {}
                }
            }
        } catch (Exception e) {
            Log.debug(e);
            return null;
        }
    }

    /**
     * Returns null with a warning when the file is missing, unreadable or not a JSON array;
     * loadJsonObject below follows the same steps for a JSON object.
     */
    public static JSONArray loadJsonArray(File jsonFile) {
        String content;
        JSONArray array;

        if (!jsonFile.exists()) {
            Log.warn("File does not exist: " + jsonFile.toString());
            return null;
        }
        content = loadStringFromDisk(jsonFile);
        if (content == null) {
            Log.warn("Could not load file: " + jsonFile.toString());
            return null;
        }

        try {
            array = new JSONArray(content);
            return array;
        } catch (JSONException e) {
            Log.warn("Could not parse JSON from file: " + jsonFile);
            Log.warn(e);
            return null;
        }
    }

    public static JSONObject loadJsonObject(File jsonFile) {
        String content;
        JSONObject object;

        if (!jsonFile.exists()) {
            Log.warn("File does not exist: " + jsonFile.toString());
            return null;
        }
        content = loadStringFromDisk(jsonFile);
        if (content == null) {
            Log.warn("Could not load file: " + jsonFile.toString());
            return null;
        }

        try {
            object = new JSONObject(content);
            return object;
        } catch (JSONException e) {
            Log.warn("Could not parse JSON from file: " + jsonFile);
            Log.warn(e);
            return null;
        }
    }

    /**
     * Reads the raw resource line by line and rejoins the lines with "\n", so line endings are
     * normalized and a non-empty result always ends with a newline. Returns null if reading fails;
     * the reader is closed either way.
     */
    public static String loadRawStringResource(Context context, int id) {
        InputStream inputStream = context.getResources().openRawResource(id);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
        } catch (Exception e) {
            Log.error(e);
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {}
        }

        return stringBuilder.toString();
    }

    public static String loadStringFromDisk(File file) {
        try {
            Log.verbose("Loading " + file.getPath());
            // Decodes with the platform default charset; any failure, including a missing file,
            // yields null.
            return FileUtils.readFileToString(file);
        } catch(Exception e) {
            Log.debug(e.toString());
            return null;
        }
    }

    /**
     * Writes through AtomicFile so a reader sees either the old content or the new content. On
     * failure, failWrite discards the partial write and false is returned.
     */
    public static boolean saveBytesToDisk(File file, byte[] bytes) {
        AtomicFile atomicFile = new AtomicFile(file);

        FileOutputStream fileOutputStream = null;

        try {
            Log.verbose("Saving to " + file.getPath());
            fileOutputStream = atomicFile.startWrite();
            fileOutputStream.write(bytes);
            atomicFile.finishWrite(fileOutputStream);
        } catch (Exception e) {
            Log.error(e);
            try {
                atomicFile.failWrite(fileOutputStream);
            } catch (Exception failWriteException) {
                Log.error(failWriteException);
            }
            return false;
        }
        return true;
    }

    public static boolean saveStringToDisk(File file, String string) {
        // getBytes() encodes with the platform default charset.
        return Helpers.saveBytesToDisk(file, string.getBytes());
    }

    public static byte[] serialize(Object objectToSerialize) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(objectToSerialize);
            return baos.toByteArray();
        } catch (Exception e) {
            Log.debug(e.toString());
            return null;
        }
    }

    /**
     * Returns the 32-byte digest. NoSuchAlgorithmException is rethrown unchecked because every
     * Java platform must provide SHA-256, so callers need no checked handling.
     */
    public static byte[] sha256Hash(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(bytes);
            return digest.digest();
        }
        catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hashes the UTF-8 bytes and returns 64 lowercase hex characters; an empty string comes back
     * only if UTF-8 is unsupported.
     */
    public static String sha256Hash(String str) {
        try {
            return Helpers.bytesToHexString(Helpers.sha256Hash(str.getBytes("UTF-8")));
        }
        catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
