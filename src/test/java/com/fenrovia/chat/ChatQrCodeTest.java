package com.fenrovia.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovia.chat.feature.session.p2p.P2PSessionActivity;
import com.fenrovia.chat.qrcode.feature.qrcode_decoder.QRCodeDecoderActivity;
import com.fenrovia.chat.qrcode.feature.qrcode_my.MyQRCodeActivity;
import com.nortanex.db.prefernces.TioDBPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * My QR code, and reading it back from a picture, which opens a chat with that user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatQrCodeTest {
    @Test
    public void myCodeReadBackOpensChat() throws Exception {
        AppLauncher.getInstance().init(RuntimeEnvironment.getApplication());
        TioDBPreferences.saveCurrUid(5);
        MyQRCodeActivity my = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        assertEquals("ID 5", ((TextView) my.findViewById(R.id.tv_qrcode_name)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) my.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        File png = File.createTempFile("myqr", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        QRCodeDecoderActivity decoder = Robolectric.buildActivity(QRCodeDecoderActivity.class).setup().get();
        decoder.findViewById(R.id.btn_qrcode_pick).performClick();
        Intent pick = shadowOf(decoder).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(decoder).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent started = shadowOf(decoder).getNextStartedActivity();
        assertEquals(P2PSessionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("uid"));
    }
}
