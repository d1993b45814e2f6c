/*
 * Provides file and bitmap helpers for the scan flow: shrinking large images with Tiny, building
 * paths under the device's jsonData folders, reading and writing text files, saving JPEGs, making
 * timestamp-based names, and decoding images upright from EXIF orientation. The methods are
 * independent statics that share no state. Most of them catch I/O errors, log or print them, and
 * return a default value.
 */
package app.scan;

import app.logging.AppLog;
import app.ocr.StringUtils;
import util.FileUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.obmeren.publicklib.model.PubDevice;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.FileResult;
import com.zxy.tiny.core.CompressEngine;
import com.zxy.tiny.core.FileCompressEngine;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public final class ImageFileUtils {

    /**
     * 压缩文件
     */
    public static String compressImage(String filePathSource, String filePath) {

        if (!TextUtils.isEmpty(filePathSource))
        {
            File file = new File(filePathSource);
            long fileSize = 0;
            // A missing or zero-length file leaves fileSize at 0, so it takes the under-1 MB
            // branch and its path is returned unchanged.
            if(file.exists() && file.length() != 0) {
                fileSize = file.length();
            }

            // The threshold is 1,048,576 bytes; a 900 KB photo, for example, is returned as is and
            // never copied.
            if (fileSize < 1024*1024){
                AppLog.debug("压缩小于1M："+ FileUtils.getFileSizeText(filePathSource));
                return filePathSource;
            }
            long t = System.currentTimeMillis();
            AppLog.debug("压缩前文件大小："+ FileUtils.getFileSizeText(filePathSource));
            AppLog.debug("压缩前路径1："+ filePathSource);
            AppLog.debug("压缩前路径2："+ filePath);
            CompressEngine engine = Tiny.getInstance().source(filePathSource);
            FileCompressEngine fileEngine = engine.asFile();
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            options.quality = 90;
            options.outFilePath = filePath;
            // With overrideSource false, the source stays intact and the output goes to filePath;
            // the caller gets back fileResult.outfile.
            options.overrideSource = false;
            // compressSync blocks the calling thread until the output file is written.
            FileResult fileResult = fileEngine.withOptions(options).compressSync();
            AppLog.debug("压缩后文件大小："+ FileUtils.getFileSizeText(fileResult.outfile) + " === " +(System.currentTimeMillis() - t));

            return fileResult.outfile;
        }
        return filePathSource;
    }

    /**
     * 获取jsondata目录文件
     */
    public static String getJsonDataPath(String fileName) {

        String path = PubDevice.getPath("jsonData/data");
        // fileName must be non-null; an empty name returns the bare directory path.
        if(!fileName.equals(""))
        {
            path= StringUtils.concat(path, "/", fileName);
        }
        return path;
    }
    /**
     * 获取jsondata图片目录文件
     */
    public static String getImageDataPath(String fileName) {

        String path = PubDevice.getPath("jsonData/image");
        // Follows the same rule as getJsonDataPath, but under the image subfolder.
        if(!fileName.equals(""))
        {
            path= StringUtils.concat(path, "/", fileName);
        }
        return path;
    }

    /**
     * 读取文件返回字符串
     */
    public static String readFileToString(String filePath) {

        String jsonstr="";

        // An empty path and a directory both return "".
        if(TextUtils.isEmpty(filePath)) {
            return jsonstr;
        }

        File file = new File(filePath);
        if (file.isDirectory()) {

        } else {
            try {
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(
                        instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";

                // Every line gets "\n" appended, so "a\nb" comes back as "a\nb\n"; if reading
                // fails midway, the text read so far is returned after logging.
                while ((line = buffreader.readLine()) != null) {
                    jsonstr += line + "\n";
                }
                instream.close();
            } catch (Throwable e) {
                AppLog.logException(e.getMessage(),e);
            }
        }



        return jsonstr;
    }
    public static String generateFileName() {
        // Appends four random decimal digits to the current time in whole seconds, so names made
        // in the same second share the same prefix.
        String name = System.currentTimeMillis() / 1000 + "";
        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            name = StringUtils.newBuilder(name).append(random.nextInt(10)).toString();
        }
        return name;
    }
    /**
     * 以最高质量写JPEG图片
     */
    public static void saveBitmapAsJpeg(Bitmap bitmap, String path)
    {
        AppLog.debug("writeBitmap...100");
        // A null bitmap writes nothing; otherwise any existing file at path is overwritten at JPEG
        // quality 100.
        if (bitmap == null) {
            return;
        }

        File file = new File(path);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 写内容到文件
     */
    public static void writeStringToFile(String filePath,String content){
        try{
            FileOutputStream writerStream = new FileOutputStream(filePath);
            // getBytes uses the platform default charset, and the file is replaced rather than
            // appended to.
            writerStream.write(content.getBytes());
            writerStream.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Decodes with the caller's options and rotates only for EXIF 90, 180 and 270; every other
     * orientation value, including flips, is treated as 0. If EXIF cannot be read, degree stays 0
     * and the decoded bitmap is returned unrotated.
     */
    public static Bitmap decodeRotatedBitmap(String filePath, BitmapFactory.Options options) {
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int ori = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null decode result, for example from bounds-only options, skips rotation and returns
        // null.
        if (degree!= 0 && bmp!= null) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            // createBitmap with the rotation matrix returns a new bitmap whose width and height
            // are swapped for 90 and 270 degrees.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(
            ), m, true);
            return bmp;
        }
        return bmp;
    }
}
