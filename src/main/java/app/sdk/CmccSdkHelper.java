/*
 * Static helpers for an SDK layer: logcat logging behind a flag, a size-capped log file,
 * password-based AES encryption of strings to hex and back, URI readability and size checks, a
 * connectivity check and posting callbacks to the main thread. The file-logging entry points share
 * logDir, logName and logPrefix set by configure, and all of them funnel into writeToFile under
 * the class lock. encrypt and decrypt pair up: encrypt puts a fresh random salt ahead of the
 * ciphertext, and decrypt rebuilds the key from that salt with the same password and the IV from
 * getIv. The instance side acts as a Gson object constructor returning a new concurrent map, a
 * view-holder factory and an update-error listener.
 */
package app.sdk;

import app.ocr.StringUtils;

import callback.Callback;

import util.SdkUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerViewHolder;

import com.google.gson.internal.ObjectConstructor;
import com.xuexiang.xupdate.entity.UpdateError;
import com.zxy.tiny.core.CallbackRunnable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import update.PageHolderCreator;

import viewholder.ViewHolder;
import viewholder.ErrorListener;

public final class CmccSdkHelper implements ErrorListener, ObjectConstructor,
        PageHolderCreator {

    /**
     * Directory for the log file; writeToFile creates it with mkdirs on a write if it is missing.
     */
    public static String logDir = "";
    public static String logName = "";
    /**
     * Written at the start of every file log line; if this or logName is empty, writeToFile writes
     * nothing.
     */
    public static String logPrefix = "";
    /**
     * Created lazily by postCallback and replaced whenever it is not bound to the main looper's
     * thread.
     */
    public static Handler mainHandler;
    /**
     * Defaults to false, so logError and logDebug print nothing until a caller sets it; file
     * logging ignores this flag.
     */
    public static boolean logEnabled;
    /**
     * Read by isNetworkAvailable; while null, that method reports the network as available.
     */
    public static Context appContext;
    public static final String[] CONFIG_VALUES = {"120", "0", "196", "1", "213", "2", "2"};

    /**
     * Synchronized on the class like the file-writing methods, so the three settings cannot change
     * in the middle of a write.
     */
    public synchronized static void configure(String savePath, String logPathName, String logHeader) {
        logDir = savePath;
        logName = logPathName;
        logPrefix = logHeader;
    }

    /**
     * The tag comes from StringUtils.concat with the fixed prefix and TAG; concatenating with the
     * empty string turns a null msg into the text null.
     */
    public static void logError(String TAG, String msg) {
        if (logEnabled) {
            Log.e(StringUtils.concat("CMCC-SDK:", TAG), "" + msg);
        }

    }

    /**
     * Same flag check and tag as logError, at debug level.
     */
    public static void logDebug(String TAG, String msg) {
        if (logEnabled) {
            Log.d(StringUtils.concat("CMCC-SDK:", TAG), "" + msg);
        }

    }

    /**
     * Wraps the text as a one-entry list, so the line becomes the prefix, a comma and space, then
     * the text.
     */
    public synchronized static void appendLog(String args) {
        ArrayList message = new ArrayList();
        message.add(args);
        writeToFile(message);
    }

    // Writes one line to the log file; the file is started over once it would grow past 50 KB.
    public static synchronized void writeToFile(ArrayList message) {
        // If SdkUtils.isEmpty reports either the name or the prefix as empty, the whole call does
        // nothing.
        if (!SdkUtils.isEmpty(logName) && !SdkUtils.isEmpty(logPrefix)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(logPrefix);

            String entry;
            // The update clause runs after each next, so every entry is preceded by a comma and
            // space: prefix P with entries a and b gives P, a, b and a newline. This loop sits
            // outside the try, so an entry that is not a String throws ClassCastException to the
            // caller.
            for (Iterator iterator = message.iterator(); iterator.hasNext(); buffer.append(", " + entry)) {
                entry = (String) iterator.next();
            }

            buffer.append("\n");
            File dirFile = null;

            try {
                dirFile = new File(logDir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                File logFile = new File(logDir, logName);
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }

                long fileSize = logFile.length();
                FileWriter writer;
                // Compares the bytes already on disk plus the line's char count against 51200.
                // With 51000 bytes and a 300-char line the sum is 51300, so the file is opened
                // without append and afterwards holds only the new line.
                if (fileSize + buffer.length() > 51200L) {
                    writer = new FileWriter(logFile);
                } else {
                    writer = new FileWriter(logFile, true);
                }

                // The inner finally closes the writer even if write or flush fails; the outer
                // catch then drops the error, so I/O failures never reach the caller.
                try {
                    writer.write(buffer.toString());
                    writer.flush();
                } finally {
                    writer.close();
                }
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * A null throwable still writes a line, made of the prefix followed by a comma, a space and
     * empty text.
     */
    public synchronized static void logThrowable(Throwable throwable) {
        ArrayList message = new ArrayList();
        String stackTrace = "";

        // printStackTrace into a StringWriter captures the whole trace as one entry, so that log
        // line spans several lines.
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            stackTrace = sw.toString();
        }

        message.add(stackTrace);
        writeToFile(message);
    }

    /**
     * Null and zero-length both count as empty.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }


    // Picks every fourth character of the embedded string.
    public static String getPreKey() {
        String preKey = "";

        for (int i = 0; i < "idnjfhncnsfuobcnt847y929o449u474w7j3h22aoddc98euk#%&&)*&^%#".length(); i += 4) {
            preKey = StringUtils.newBuilder(preKey).append("idnjfhncnsfuobcnt847y929o449u474w7j3h22aoddc98euk#%&&)*&^%#".charAt(i)).toString();
        }

        return preKey;
    }

    // Fills a 16-byte salt through a random generator class loaded by its encoded name.
    public static PBEKeySpec createKeySpec(String key) throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // The class is loaded and created by reflection through its no-argument constructor;
        // nextBytes is looked up with a byte-array parameter and fills the 16 salt bytes in place.
        Class<?> randomClass = Class.forName(new String(SdkUtils.decode("amF2YS5zZWN1cml0eS5TZWN1cmVSYW5kb20=")));
        Object randObject = randomClass.newInstance();
        byte[] salt = new byte[16];
        Method nextBytesMethod = randomClass.getMethod("nextBytes", salt.getClass());
        nextBytesMethod.setAccessible(true);
        nextBytesMethod.invoke(randObject, new Object[]{salt});

        // PBKDF2 runs 10 iterations with a 128-bit key length, so the derived AES key is 16 bytes;
        // each call yields a new random salt.
        return new PBEKeySpec(key.toCharArray(), salt, 10, 128);
    }

    // Decodes every second character of the embedded string into the IV.
    public static byte[] getIv() {
        try {
            StringBuilder randomValue = new StringBuilder();
            String str = "AsAgAtA5A6AdAgABABACADAfAsAdAfAsAgAaAgA3A5A6=8=0";

            for (int i = 0; i < str.length(); i += 2) {
                randomValue.append(str.charAt(i));
            }

            // SdkUtils.decode turns the picked characters into the IV bytes; on failure this
            // returns null, building the IvParameterSpec in encrypt or decrypt then throws, and
            // they return null.
            return SdkUtils.decode(randomValue.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Result is the hex of the salt followed by the AES ciphertext.
    public static String encrypt(String key, String value) {
        try {
            PBEKeySpec pbeKeySpec = createKeySpec(key);
            // getBytes uses the platform default charset, which decrypt also uses when it rebuilds
            // the String.
            byte[] cleartext = value.getBytes();
            byte[] ivBytes = getIv();

            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(pbeKeySpec).getEncoded();
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(ivBytes));
            byte[] salt = pbeKeySpec.getSalt();
            // The buffer holds the 16 salt bytes followed by the cipher output; with PKCS5 padding
            // a 5-byte value pads to 16, giving 32 bytes and 64 hex characters.
            ByteBuffer resultBuffer = ByteBuffer.allocate(salt.length + cipher.getOutputSize(cleartext.length));
            resultBuffer.put(salt);
            cipher.doFinal(ByteBuffer.wrap(cleartext), resultBuffer);
            byte[] resultBytes = resultBuffer.array();

            return resultBytes == null ? "" : toHex(resultBytes);
        } catch (Exception e) {
            // Any failure, including a null value or a reflection error from createKeySpec, yields
            // null instead of an exception.
            return null;
        }
    }

    // Returns null unless the plaintext holds only printable ASCII.
    public static String decrypt(String key, String encrypted) {
        try {
            // Only the password of this spec is used; its random salt is replaced by the salt
            // stored at the front of the input.
            PBEKeySpec pbeKeySpec = createKeySpec(key);
            // Two hex digits make one byte; an odd trailing digit is dropped, and a non-hex pair
            // throws NumberFormatException, which ends in null.
            int byteCount = encrypted.length() / 2;
            byte[] encryptedBytes = new byte[byteCount];

            for (int index = 0; index < byteCount; ++index) {
                encryptedBytes[index] = Integer.valueOf(encrypted.substring(index * 2, index * 2 + 2), 16).byteValue();
            }

            byte[] ivBytes = getIv();
            byte[] decryptedBytes = null;
            // Sixteen bytes or fewer can hold only the salt and no ciphertext, so decryptedBytes
            // stays null and the thrown Exception becomes a null result.
            if (byteCount > 16) {
                PBEKeySpec keySpec = new PBEKeySpec(pbeKeySpec.getPassword(), Arrays.copyOf(encryptedBytes, 16), 10, 128);
                byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec).getEncoded();
                SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // A wrong key usually fails padding here and returns null.
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(ivBytes));
                // Skips the 16 salt bytes: a 32-byte input decrypts bytes 16 to 31.
                decryptedBytes = cipher.doFinal(encryptedBytes, 16, byteCount - 16);
            }

            if (decryptedBytes == null) {
                throw new Exception();
            } else {
                String decrypted = new String(decryptedBytes);
                boolean isValid = true;
                byte[] bytes = decrypted.getBytes();
                int length = bytes.length;

                for (int i = 0; i < length; ++i) {
                    byte b = bytes[i];
                    // Byte values 0 to 31 and 127 fail the check, so a plaintext containing a tab
                    // or newline decrypts to null.
                    if (b >= 0 && b <= 31 || b >= 127) {
                        isValid = false;
                        break;
                    }
                }

                return isValid ? decrypted : null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each byte yields two uppercase digits, high nibble first. For 0xA5, which is -91 as a byte,
     * the shift gives -6 and the mask gives 10, so A; the low mask gives 5, so the result is A5.
     */
    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer(bytes.length * 2);

            for (int i = 0; i < bytes.length; ++i) {
                sb.append("0123456789ABCDEF".charAt(bytes[i] >> 4 & 15));
                sb.append("0123456789ABCDEF".charAt(bytes[i] & 15));
            }

            return sb.toString();
        }
    }

    // Only a missing file counts as unreadable; other I/O errors still return true.
    public static boolean isReadable(ContentResolver contentResolver, Uri uri) {
        try {
            // Opening in read mode and closing at once checks access without reading any content.
            ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(uri, "r");
            descriptor.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }

    // Content URIs are measured by reading the whole stream; -1 on failure or unknown scheme.
    public static long getSize(ContentResolver resolver, Uri uri) {
        // getScheme may return null; then neither equals check matches and the result is -1.
        String scheme = uri.getScheme();
        if ("content".equals(scheme)) {
            InputStream in = null;

            long result;
            try {
                in = resolver.openInputStream(uri);
                byte[] buffer = new byte[8192];

                long total;
                int length;
                // The loop body is empty: the update adds each read count, so the total is the
                // stream's full byte length, found by reading all of it.
                for (total = 0L; (length = in.read(buffer)) != -1; total += length) {
                    ;
                }

                return total;
            } catch (Exception e) {
                e.printStackTrace();
                result = -1L;
            } finally {
                // The stream is closed whether counting succeeded or failed; an error while
                // closing is only printed.
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return result;
        } else {
            // For file URIs File.length returns 0 for a missing file, not -1.
            return !"file".equals(scheme) ? -1L : (new File(uri.getPath())).length();
        }
    }

    public static boolean isNetworkAvailable() {
        // Only a connected active network counts as offline-free; a null context or a missing
        // ConnectivityManager is treated as connected.
        if (appContext == null) {
            return true;
        } else {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            } else {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                return netInfo != null && netInfo.isConnected();
            }
        }
    }

    /**
     * A null callback posts nothing; args and e are passed together in one CallbackRunnable.
     */
    public static void postCallback(Callback callback, Object args, Throwable e) {
        if (callback != null) {
            // Rebuilds the handler when none exists or the cached one's looper runs on another
            // thread, so the posted runnable runs on the main thread.
            if (mainHandler == null || mainHandler.getLooper().getThread() != Looper.getMainLooper().getThread()) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            mainHandler.post(new CallbackRunnable(callback, args, e));
        }
    }

    @Override
    public Object construct() {
        // Each call returns a new empty map, so objects built through this constructor never share
        // one.
        return new ConcurrentHashMap<>();
    }

    @Override
    public ViewHolder createViewHolder() {
        return new ScannerViewHolder(1);
    }

    @Override
    public void onUpdateError(UpdateError error) {
    }
}
