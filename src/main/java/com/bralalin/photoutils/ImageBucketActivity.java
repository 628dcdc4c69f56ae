package com.bralalin.photoutils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Interface.ConstantsDP;
import com.dp.addphoto.utils.Bimp;
import com.dp.addphoto.utils.ImageItem;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出媒体库里的图片，最多勾选 (图片可选择的数量 - Bimp.drr 已有的数量) 张，
 * 点“完成”把所选路径加到 Bimp.drr 后关闭。
 */
public class ImageBucketActivity extends Activity {

	private final List<ImageItem> mImages = new ArrayList<ImageItem>();
	private int mCanChoose;
	private int mChosen;
	private TextView mTvOk;
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_image_bucket);
		mCanChoose = getIntent().getIntExtra(ConstantsDP.INTENT.PHOTO_COUNT, 1) - Bimp.drr.size();
		mTvOk = (TextView) findViewById(R.id.photo_bucket_ok);
		findViewById(R.id.photo_bucket_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (ImageItem item : mImages) {
					if (item.isSelected) {
						Bimp.drr.add(item.imagePath);
					}
				}
				setResult(RESULT_OK);
				finish();
			}
		});
		GridView grid = (GridView) findViewById(R.id.photo_bucket_grid);
		mAdapter = new GridAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = mImages.get(position);
				if (!item.isSelected && mChosen >= mCanChoose) {
					ToastUtils.makeText(ImageBucketActivity.this, "最多选择" + Math.max(mCanChoose, 0) + "张图片", 2000).show();
					return;
				}
				item.isSelected = !item.isSelected;
				mChosen += item.isSelected ? 1 : -1;
				showCount();
				mAdapter.notifyDataSetChanged();
			}
		});
		showCount();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		}
	}

	/** 媒体库中的图片，新的在前 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				mImages.add(item);
			}
			cursor.close();
		}
		mAdapter.notifyDataSetChanged();
	}

	private void showCount() {
		mTvOk.setText("完成(" + mChosen + "/" + Math.max(mCanChoose, 0) + ")");
	}

	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_photo_image_bucket, parent, false);
			}
			ImageItem item = mImages.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.photo_item_image);
			if (!item.imagePath.equals(image.getTag())) {
				image.setTag(item.imagePath);
				UILUtils.displayImage("file://" + item.imagePath, image);
			}
			convertView.findViewById(R.id.photo_item_selected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
