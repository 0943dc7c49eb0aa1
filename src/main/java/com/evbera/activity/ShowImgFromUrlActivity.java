/*
 * Displays an image downloaded from the "strategicCcooperationUrl" extra, under a title taken from
 * the "title" extra. onCreate binds the views and calls getBitmap. Its worker thread opens the
 * URL, decodes the stream into the shared bitmap field and posts a message. The Handler then sets
 * that bitmap on the image view from the main thread. For type "1", a bundled drawable is shown
 * first and replaced once the download arrives.
 */
package com.evbera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbera.R;

import java.io.InputStream;
import java.net.URL;

public class ShowImgFromUrlActivity extends BaseActivity implements View.OnClickListener {
	String strategicCcooperationUrl;
	ImageView cooperationImageView;
	private ImageView cooperationImageViewBack;
	private Intent intent;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views. It reacts only to the message id that getBitmap sends.
	 */
	Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 38183:
					try {
						cooperationImageView.setImageBitmap(bitmap);
					} catch (Exception e) {

					}
					break;

				default:
					break;
			}
		};
	};

	Bitmap bitmap;

	private void getBitmap() {
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(strategicCcooperationUrl);
					try (InputStream is = url.openStream()) {
						// decodeStream returns null for data it cannot decode, and that null is
						// still posted and set, which clears the image.
						bitmap = BitmapFactory.decodeStream(is);
						handler.sendEmptyMessage(38183);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	private TextView cooperation_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_img_from_url);
		cooperation_title = findViewById(R.id.cooperation_title);
		// A missing title becomes an empty string.
		cooperation_title.setText(getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title"));
		intent = getIntent();
		strategicCcooperationUrl = intent.getStringExtra("strategicCcooperationUrl");
		cooperationImageViewBack = findViewById(R.id.cooperation_back);
		cooperationImageView = findViewById(R.id.cooperation_image);
		if (intent.getStringExtra("type").equals("1")) {
			cooperationImageView.setImageResource(R.drawable.fuzhanquan_img);
			cooperationImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			cooperationImageView.setAdjustViewBounds(true);
		}
		cooperationImageViewBack.setOnClickListener(this);
		getBitmap();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.cooperation_back:
				finish();
				break;

			default:
				break;
		}
	}
}
