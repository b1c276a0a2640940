/*
 * Extends zxing's capture screen: initializeContent swaps in a layout with a gallery button, and
 * the picked image comes back to onActivityResult. decode reads that image's pixels and runs them
 * through MultiFormatReader. A decoded text is returned under two extras with the custom result
 * code, then the screen closes; a failed read only shows a toast, and the camera scan keeps going.
 */
package com.pelnelix.ventures.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The scan screen: zxing's capture with a button that reads the code from a gallery picture
 * instead; that result comes back with resultCode 111111.
 */
public class QRScannerActivity extends CaptureActivity {

    /**
     * The request code that tells the gallery pick apart in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.qr_activity_scanner);
        findViewById(R.id.qr_gallery).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });
        // The capture base class drives this view, so the layout must contain
        // zxing_barcode_scanner.
        return findViewById(R.id.zxing_barcode_scanner);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class gets the result first, then anything other than a successful gallery pick
        // with a URI is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = decode(data);
        if (text == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("qr_image_result", text);
        // The same text goes under both keys, so callers reading either the custom key or zxing's
        // SCAN_RESULT get it.
        result.putExtra("SCAN_RESULT", text);
        // A custom result code is used here instead of RESULT_OK.
        setResult(111111, result);
        finish();
    }

    private String decode(Intent data) {
        // try-with-resources closes the stream; an unreadable image makes decodeStream return
        // null.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // One ARGB int per pixel; a 1080 by 1920 image needs 2,073,600 ints.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            // MultiFormatReader tries every format it supports, not only QR codes;
            // NotFoundException means none was found.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (IOException | NotFoundException e) {
            return null;
        }
    }
}
