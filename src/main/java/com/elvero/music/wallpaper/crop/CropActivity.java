/*
 * Lets the user pick a region of an image and saves it as a PNG at the shared wallpaper path.
 * onCreate finds the crop view and reads the wallpaper size from WallpaperManager, with
 * screen-based fallbacks. Positive intent extras then replace that size, and the image is decoded
 * with a size computed from that target. The image is then shown with one highlight box set to the
 * target aspect ratio. Confirm clamps the highlighted rect to the bitmap, crops and scales it to
 * the target size, and writes it out. It then returns RESULT_OK, or RESULT_CANCELED with a
 * "failcrop" extra. The activity owns sourceBitmap and recycles it after cropping or on destroy.
 */
package com.elvero.music.wallpaper.crop;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

import com.elvero.music.R;
import com.elvero.music.StoragePaths;
import com.elvero.music.util.ScreenMetrics;

public class CropActivity extends Activity {

	public boolean isDirty;
	public HighlightView highlightView;

	private Matrix imageMatrix;
	private String imagePath;
	private Bitmap sourceBitmap;

	public boolean isCropping = false;

	private CropImageView cropImageView;

	private int targetWidth;
	private int targetHeight;

	// 선택지역의 실제 이미지 데이터를 decode
	private Bitmap decodeCropped(String path, Rect rect) {
		// scale down the bitmap
		ImageSize size = ImageSizeCalculator.computeScaledSize(path, rect);
		// null for a missing file, which then gives no bitmap
		if (size == null)
			return null;
		return BitmapUtils.decodeScaledBitmap(getApplicationContext(), path, size.width, size.height);
	}

	// 잘려질이미지
	// 실제 선택된 이미지의 Rect를 계산하여 리턴함
	private Rect computeCropRect(Rect cropRect, int width, int height) {
		// 선택지역옴겼을때 변화된 n값 좌표
		final int left = cropRect.left;
		final int top = cropRect.top;
		final int selectedWidth = cropRect.width();
		final int selectedHeight = cropRect.height();

		// 이미지 범위를 넘어가는 값이 들어있을 경우를 위한 수정값
		int w = width < left + selectedWidth ? width - left - 1 : selectedWidth;
		int h = height < top + selectedHeight ? height - top - 1 : selectedHeight;

		return new Rect(left, top, left + w, top + h);
	}

	private void decodeAndValidate() {
		Rect cropRect = new Rect(0, 0, targetWidth, targetHeight);
		// 이미지 정보 불러옴
		sourceBitmap = decodeCropped(imagePath, cropRect);

		// On an invalid bitmap the activity finishes, but onCreate still goes on to showCropImage,
		// which returns early because isFinishing is then true.
		if (BitmapUtils.isInvalidBitmap(getApplicationContext(), sourceBitmap)) {
			Toast.makeText(getApplicationContext(), "적합하지 않은 이미지 파일입니다.", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("imagePath");
		// The size of the view that shows the wallpaper, where the caller knows it.
		if (intent.getIntExtra("width", 0) > 0) {
			targetWidth = intent.getIntExtra("width", 0);
		}
		if (intent.getIntExtra("height", 0) > 0) {
			targetHeight = intent.getIntExtra("height", 0);
		}
	}

	private void initCropView() {
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		ViewCompat.setLayerType(cropImageView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
		cropImageView.setDrawingCacheEnabled(false);
	}

	private void loadWallpaperSize() {
		WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
		targetWidth = wm.getDesiredMinimumWidth();
		targetHeight = wm.getDesiredMinimumHeight();

		// A non-positive desired width falls back to twice the screen width; a 1080 px screen
		// gives 2160.
		if (targetWidth <= 0) {
			targetWidth = ScreenMetrics.getScreenWidth() * 2;
		}
		if (targetHeight <= 0) {
			targetHeight = ScreenMetrics.getScreenHeight();
		}
	}

	private void showCropImage() {
		if (isFinishing()) {
			return;
		}

		cropImageView.setImageBitmap(sourceBitmap, true);
		imageMatrix = cropImageView.getImageMatrix();

		setupHighlight();

		cropImageView.invalidate();
		// Selects the box only when the view holds exactly one highlight.
		if (cropImageView.highlightViews.size() == 1) {
			highlightView = (HighlightView) cropImageView.highlightViews.get(0);
			highlightView.setSelected(true);
		}
	}

	private void setupHighlight() {
		HighlightView hv = new HighlightView(cropImageView);
		final int width = sourceBitmap.getWidth();
		final int height = sourceBitmap.getHeight();
		Rect imageRect = new Rect(0, 0, width, height);
		// Compares aspect ratios to keep the full image width or the full height. For example, a
		// 1000x2000 image (ratio 2) against a 2160x1920 target (ratio 0.889) counts as portrait
		// and gives a 1000x888 box.
		boolean isPortrait = (float) height / width > (float) targetHeight / targetWidth;
		int widthHelpLine = isPortrait ? width : (int) ((float) height * targetWidth / targetHeight);
		int heightHelpLine = isPortrait ? (int) (width * ((float) targetHeight / targetWidth)) : height;

		// Largest rect with the wallpaper's aspect ratio that fits the image
		RectF cropRect = new RectF(0, 0, widthHelpLine, heightHelpLine);
		hv.setup(imageMatrix, imageRect, cropRect);
		cropImageView.addHighlight(hv);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	public void onClickCencelCrop(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		highlightView = null;
		cropImageView = null;

		if (sourceBitmap != null) {
			sourceBitmap.recycle();
		}
		System.gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_crop);

		initCropView();

		loadWallpaperSize();

		// Runs after loadWallpaperSize so that positive width or height extras replace the
		// WallpaperManager values. Both must be set before the decode that follows uses them.
		readIntentExtras();

		decodeAndValidate();

		showCropImage();
	}

	public void onClickConfirm(View view) {
		// A false result sends RESULT_CANCELED with failcrop set to true, so the caller can tell a
		// failed save from a plain cancel.
		if (applyCrop()) {
			setResult(RESULT_OK);
		} else {
			Intent intent = new Intent();
			intent.putExtra("failcrop", true);
			setResult(RESULT_CANCELED, intent);
		}
		finish();
	}

	private boolean applyCrop() {
		Bitmap cropped = cropBitmap();
		boolean saved;
		try {
			// An unwritable path makes this constructor throw FileNotFoundException, an
			// IOException, so saved becomes false.
			FileOutputStream out = new FileOutputStream(StoragePaths.wallpaperPath);
			saved = cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			saved = false;
		}
		// The cropped copy is recycled whether or not the save succeeded.
		cropped.recycle();
		return saved;
	}

	private Bitmap cropBitmap() {
		Rect cropRect = computeCropRect(cropImageView.getFinalHighlightView().getCropRect(), sourceBitmap.getWidth(), sourceBitmap.getHeight());
		Rect dest = new Rect(0, 0, targetWidth, targetHeight);
		Bitmap result = BitmapUtils.cropBitmap(sourceBitmap, targetWidth, targetHeight, cropRect, dest);
		// Nulling the field after recycle makes onDestroy's null check skip a second recycle.
		sourceBitmap.recycle();
		sourceBitmap = null;
		return result;
	}

}
