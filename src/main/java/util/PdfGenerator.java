package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;

import com.itextpdf.text.Rectangle;
import com.obmeren.publicklib.model.UserResultData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import config.AppConfig;
import pdf.PdfSettings;

/** Writes images as the pages of a PDF file, with Android's PdfDocument. */
public class PdfGenerator {
    /** A4 in PDF points. */
    static final int A4_WIDTH = 595;
    static final int A4_HEIGHT = 842;

    /**
     * Writes one page per image to pdfPath. A pageSize wider than 1 point gives every page that
     * size; otherwise each page takes its image's size ({@link PdfSettings#defaultOption}) or A4
     * ({@link PdfSettings#fitA4}). The image is fitted inside the margin (in points); a watermark,
     * when given, is drawn over each page, tiled when asked. Images that cannot be read are left
     * out. Returns whether any page was written.
     */
    public static boolean createPdf(Context context, String pdfPath, Rectangle pageSize, List<String> images,
                                    Bitmap watermark, boolean tileWatermark, float margin, int quality,
                                    String title, int option) throws IOException {
        PdfDocument document = new PdfDocument();
        int pages = 0;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (String path : images) {
            Bitmap image = BitmapFactory.decodeFile(path);
            if (image == null) {
                continue;
            }
            int width;
            int height;
            if (pageSize != null && pageSize.getWidth() > 1) {
                width = Math.round(pageSize.getWidth());
                height = Math.round(pageSize.getHeight());
            } else if (option == PdfSettings.fitA4) {
                width = A4_WIDTH;
                height = A4_HEIGHT;
            } else {
                width = image.getWidth();
                height = image.getHeight();
            }
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(width, height, pages + 1).create());
            Canvas canvas = page.getCanvas();
            canvas.drawColor(Color.WHITE);
            float scale = Math.min((width - 2 * margin) / image.getWidth(), (height - 2 * margin) / image.getHeight());
            float w = image.getWidth() * scale;
            float h = image.getHeight() * scale;
            RectF target = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
            canvas.drawBitmap(image, null, target, paint);
            if (watermark != null) {
                drawWatermark(canvas, watermark, width, height, tileWatermark);
            }
            document.finishPage(page);
            image.recycle();
            pages++;
        }
        if (pages > 0) {
            try (OutputStream out = new FileOutputStream(pdfPath)) {
                document.writeTo(out);
            }
        }
        document.close();
        return pages > 0;
    }

    /**
     * The app's PDF of the images: each page the image's size, with the app's watermark on every
     * page for a non-VIP user (unless watermarks are off). Returns whether it was written.
     */
    public static boolean write(Context context, String pdfPath, List<String> images) {
        Bitmap watermark = UserResultData.isVip() || AppConfig.isWatermarkDisabled() ? null : FileUtils.loadWatermark(context);
        try {
            return createPdf(context, pdfPath, null, images, watermark, false, 0f, 100, "", PdfSettings.defaultOption);
        } catch (IOException e) {
            return false;
        }
    }

    private static void drawWatermark(Canvas canvas, Bitmap mark, int width, int height, boolean tile) {
        Paint paint = new Paint();
        paint.setAlpha(90);
        if (!tile) {
            canvas.drawBitmap(mark, width - mark.getWidth() - 10, height - mark.getHeight() - 10, paint);
            return;
        }
        for (int y = 0; y < height; y += mark.getHeight() * 2) {
            for (int x = 0; x < width; x += mark.getWidth() * 2) {
                canvas.drawBitmap(mark, null, new Rect(x, y, x + mark.getWidth(), y + mark.getHeight()), paint);
            }
        }
    }
}
