package com.fenrovia.chat.qrcode.feature.qrcode_my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.fenrovia.chat.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nortanex.db.prefernces.TioDBPreferences;

/**
 * "My QR code": a QR code of the signed-in chat user that others scan to start a chat.
 */
public class MyQRCodeActivity extends AppCompatActivity {
    /**
     * Content of a user's QR code: this prefix and the uid.
     */
    public static final String USER_PREFIX = "tiouser:";

    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, MyQRCodeActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_qrcode_my);
        int uid = TioDBPreferences.getCurrUid();
        TextView tvName = findViewById(R.id.tv_qrcode_name);
        if (uid == 0) {
            tvName.setText(R.string.chat_not_connected);
            return;
        }
        tvName.setText("ID " + uid);
        try {
            ((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(encode(USER_PREFIX + uid, 480));
        } catch (WriterException e) {
            tvName.setText(e.getMessage());
        }
    }

    static Bitmap encode(String text, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
