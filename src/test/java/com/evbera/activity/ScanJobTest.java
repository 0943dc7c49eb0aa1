/*
 * Tests the operator's capture screen by giving it real QR images. scan draws a 240x240 PNG of the
 * code, or an all-white one for null, into a temporary file. It points CameraStandIn.pictureFile
 * at that file and then builds CaptureActivity with the scan type. signIns and orderStat read the
 * StandIn server's state to see what a scan changed. A typed pickup code goes through
 * ConfirmActivity instead of the camera.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evbera.R;
import com.evbera.standin.camera.CameraStandIn;
import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Operator scanning: sign-in, prize and pickup codes from the camera, a picture without a code, a typed code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobTest {

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        loginAs(OPERATOR, "3001", "2", OPERATOR_MP);
    }

    @After
    public void tearDown() {
        // pictureFile is static, so without this reset the path would outlive the test that set
        // it.
        CameraStandIn.pictureFile = null;
    }

    /** Points the camera at a picture of the QR code for text (or a blank one for null). */
    private CaptureActivity scan(String type, String text) throws Exception {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // With text null there is no matrix, so every pixel turns white and nothing can be
        // decoded. The encoder is asked for exactly 240x240, so m.get covers every pixel of the
        // image.
        BitMatrix m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // A set module becomes black (0) and any other pixel white (0xffffff).
                img.setRGB(x, y, m != null && m.get(x, y) ? 0 : 0xffffff);
            }
        }
        File f = File.createTempFile("qrcode", ".png");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        java.nio.file.Files.write(f.toPath(), png.toByteArray());
        // The path is set before the activity is built, because the capture runs during setup().
        // The blank-picture test reads the tip straight after scan without a settle.
        CameraStandIn.pictureFile = f.getPath();
        return Robolectric.buildActivity(CaptureActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    private int signIns(String type) {
        int n = 0;
        // Counts the server's sign-in records of the given type; one type "1" scan raises
        // signIns("1") by one.
        for (JsonElement e : server.state().getAsJsonArray("signIns")) {
            n += e.getAsJsonObject().get("type").getAsString().equals(type) ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the transStat of the first order with that id, or null when no order matches.
     */
    private String orderStat(String orderId) {
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                return e.getAsJsonObject().get("transStat").getAsString();
            }
        }
        return null;
    }

    @Test
    public void signInThenPrizeByScanning() throws Exception {
        int before = signIns("1");
        SignResultActivity result = next(scan("1", CUSTOMER), SignResultActivity.class);
        assertEquals("签到成功", text(result, R.id.tv_result_reason));
        // The count is compared with the one taken before the scan, since the server may already
        // hold sign-ins of this type.
        assertEquals(before + 1, signIns("1"));

        ClaimPrizeActivity prize = next(scan("2", CUSTOMER), ClaimPrizeActivity.class);
        assertEquals("3", text(prize, R.id.tv_signtimes));
        click(prize, R.id.btn_recieve);
        settle();
        assertEquals("领奖成功", lastToast());
        // The prize claim is stored as a type "2" record, which makes two.
        assertEquals(2, signIns("2"));
    }

    @Test
    public void pickupByScanningOrByTypedCode() throws Exception {
        ConfirmResultActivity result = next(scan("3", "1234"), ConfirmResultActivity.class);
        assertEquals("扫码成功", text(result, R.id.tv_scan_type));
        assertEquals("张三", text(result, R.id.tv_username));
        // A pickup scan of code "1234" moves its order to transStat "3".
        assertEquals("3", orderStat("O2024000001"));

        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class).setup().get();
        ViewGroup code = confirm.findViewById(R.id.code);
        // The code field is a group holding EditTexts; each one is given the whole code "3456".
        for (int i = 0; i < code.getChildCount(); i++) {
            View v = code.getChildAt(i);
            if (v instanceof EditText) {
                ((EditText) v).setText("3456");
            }
        }
        result = next(confirm, ConfirmResultActivity.class);
        assertEquals("扫码成功", text(result, R.id.tv_scan_type));
        assertEquals("3", orderStat("O2024000004"));
    }

    @Test
    public void pictureWithoutCodeSaysSo() throws Exception {
        CaptureActivity capture = scan("1", null);
        assertEquals("未识别到二维码，请对准二维码重新扫描", text(capture, R.id.capture_tip));
        // No started activity shows the blank picture led to no result screen.
        assertNull(org.robolectric.Shadows.shadowOf(capture).getNextStartedActivity());
    }
}
