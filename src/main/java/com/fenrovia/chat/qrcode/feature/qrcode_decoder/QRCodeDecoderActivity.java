package com.fenrovia.chat.qrcode.feature.qrcode_decoder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.fenrovia.chat.R;
import com.fenrovia.chat.feature.session.p2p.P2PSessionActivity;
import com.fenrovia.chat.qrcode.feature.qrcode_my.MyQRCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

/**
 * Reads a QR code from a picture: a user's code opens a chat with that user, any other text is
 * shown.
 */
public class QRCodeDecoderActivity extends AppCompatActivity {
    private static final int REQUEST_PICK = 1;
    private TextView tvResult;

    public static void start(Context context) {
        Intent intent = new Intent(context, QRCodeDecoderActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_qrcode_decoder);
        tvResult = findViewById(R.id.tv_qrcode_result);
        findViewById(R.id.btn_qrcode_pick).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        onPicture(data.getData());
    }

    void onPicture(Uri uri) {
        String text;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            tvResult.setText(R.string.chat_qrcode_none);
            return;
        }
        if (text.startsWith(MyQRCodeActivity.USER_PREFIX)) {
            P2PSessionActivity.active(this, text.substring(MyQRCodeActivity.USER_PREFIX.length()));
            finish();
        } else {
            tvResult.setText(text);
        }
    }
}
