/*
 * Checks the customer's sign-in screen. The title shows the current month as yyyy-MM, the phone
 * line shows the customer's number, and the QR image decodes back to the customer id. The shop
 * list holds two shops this month and one the month before, reached with the previous-month
 * button. Tapping that shop opens its detail with four records.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.evbera.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Customer sign-in page: own QR code, this month's shops, the month before, a shop's details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInJobTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void showsQrCodeShopsPerMonthAndShopDetail() throws Exception {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        settle();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
        assertEquals(f.format(c.getTime()), text(sign, R.id.tv_date));
        assertEquals(CUSTOMER_MP, text(sign, R.id.tv_phone));
        // The image is decoded from its own pixels, so the test checks what the code holds rather
        // than how it was drawn. The class runs in native graphics mode so the bitmap has drawn
        // pixels.
        Bitmap qr = ((BitmapDrawable) ((ImageView) sign.findViewById(R.id.iv_QRcode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // getPixels fills px row by row with a stride equal to the width, the layout
        // RGBLuminanceSource reads.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(CUSTOMER, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
        RecyclerView shops = sign.findViewById(R.id.rlv_list);
        assertEquals(2, shops.getAdapter().getItemCount());

        click(sign, R.id.upMonth_tv);
        settle();
        // The calendar is moved back a month only to build the expected title. In January this
        // expects December of the year before, which Calendar.add handles.
        c.add(Calendar.MONTH, -1);
        assertEquals(f.format(c.getTime()), text(sign, R.id.tv_date));
        assertEquals(1, shops.getAdapter().getItemCount());
        row(shops, 0).performClick();
        SignInDetailActivity detail = next(sign, SignInDetailActivity.class);
        // The detail belongs to the one shop listed for the previous month.
        assertEquals("天天买菜(中关村店)", text(detail, R.id.mTextViewNickName));
        assertEquals(4, ((SuperRecyclerView) detail.findViewById(R.id.fincacingListView)).getAdapter().getItemCount());
    }
}
