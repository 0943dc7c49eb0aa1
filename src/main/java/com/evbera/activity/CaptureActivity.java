package com.evbera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.evbera.R;
import com.evbera.standin.camera.CameraStandIn;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫 for the operator: reads a customer's QR code from the camera and passes it on as "getcode":
 * type "1" sign-in (SignResultActivity), "2" prize (ClaimPrizeActivity), "3" pickup
 * (ConfirmResultActivity; ConfirmActivity takes the pickup code by hand). It finishes once it has
 * passed a code on; the result screens start it again with their type.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

	private String type;
	private ImageView iv_preview;
	private TextView tv_tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		iv_preview = findViewById(R.id.capture_preview);
		tv_tip = findViewById(R.id.capture_tip);
		findViewById(R.id.capture_back).setOnClickListener(this);
		findViewById(R.id.capture_btn_rescan).setOnClickListener(this);
		findViewById(R.id.capture_btn_manual).setOnClickListener(this);
		initType();
	}

	private void initType() {
		type = "" + getIntent().getStringExtra("type");
		TextView title = findViewById(R.id.capture_title);
		if (type.equals("2")) {
			title.setText("扫码领奖");
		} else if (type.equals("3")) {
			title.setText("扫码提货");
		} else {
			title.setText("扫码签到");
		}
		findViewById(R.id.capture_btn_manual).setVisibility(type.equals("3") ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		scan();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_back:
			finish();
			break;
		case R.id.capture_btn_rescan:
			scan();
			break;
		case R.id.capture_btn_manual:
			startActivity(new Intent(this, ConfirmActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/** Takes a frame from the camera and decodes the QR code in it. */
	private void scan() {
		Bitmap frame = CameraStandIn.takePicture();
		if (frame == null) {
			iv_preview.setImageDrawable(null);
			tv_tip.setText("无法获取相机画面，请检查相机");
			return;
		}
		iv_preview.setImageBitmap(frame);
		String code = decode(frame);
		if (code == null) {
			tv_tip.setText("未识别到二维码，请对准二维码重新扫描");
			showToast(this, "未识别到二维码", Toast.LENGTH_SHORT);
			return;
		}
		tv_tip.setText("");
		Intent intent;
		if (type.equals("2")) {
			intent = new Intent(this, ClaimPrizeActivity.class);
		} else if (type.equals("3")) {
			intent = new Intent(this, ConfirmResultActivity.class);
			intent.putExtra("type", "3");
		} else {
			intent = new Intent(this, SignResultActivity.class);
		}
		intent.putExtra("getcode", code);
		startActivity(intent);
		finish();
	}

	/** The QR code's text, or null when the picture holds none. */
	private static String decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		try {
			Result result = new QRCodeReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
