package com.bralalin.photoutils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bralalin.R;
import com.dp.addphoto.utils.Bimp;

/**
 * 预览已选的第 "ID" 张图片；“删除”把它从 Bimp 的各列表中去掉，max 减一。
 */
public class PhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_preview);
		final int id = getIntent().getIntExtra("ID", 0);
		if (id < 0 || id >= Bimp.bmp.size()) {
			finish();
			return;
		}
		((ImageView) findViewById(R.id.photo_preview_image)).setImageBitmap(Bimp.bmp.get(id));
		findViewById(R.id.photo_preview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.photo_preview_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bimp.bmp.remove(id);
				if (id < Bimp.drr.size()) {
					Bimp.drr.remove(id);
				}
				if (id < Bimp.bmpPath.size()) {
					Bimp.bmpPath.remove(id);
				}
				Bimp.max--;
				finish();
			}
		});
	}
}
