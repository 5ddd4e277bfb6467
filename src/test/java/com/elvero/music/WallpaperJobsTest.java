/*
 * Drives the set-wallpaper flow end to end. start gives a Phone with a red and blue gallery image.
 * setWallpaper opens the settings popup, clicks its first row and returns the crop activity if it
 * is on top. boxOnScreen and drag work in crop-view coordinates, so the tests can move the box as
 * a finger would. The tests then check the box, and what the save, cancel and bad-image paths
 * leave in the wallpaper view and at StoragePaths.wallpaperPath.
 */
package com.elvero.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvero.music.main.MainActivity;
import com.elvero.music.wallpaper.crop.CropActivity;
import com.elvero.music.wallpaper.crop.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperJobsTest.PhoneWallpaperService.class)
public class WallpaperJobsTest {
	/**
	 * The phone's wallpaper service, with no desired size set. Robolectric's own shadow of it
	 * cannot load on SDK 35 (it names API 36 classes).
	 */
	@Implements(WallpaperManager.class)
	public static class PhoneWallpaperService {
		@Implementation
		protected int getDesiredMinimumWidth() {
			return 0;
		}

		@Implementation
		protected int getDesiredMinimumHeight() {
			return 0;
		}
	}

	/** Starts the app, with a 600x400 image in the gallery: its left half red, its right half blue. */
	static Phone start() throws Exception {
		Phone phone = new Phone();
		// Tracks are scanned before launch so the app starts with a library.
		phone.scan(Phone.SAMPLES);
		phone.launch();
		phone.advance(2000); // the splash closes
		Bitmap image = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.RED);
		// The clip limits the second fill to x from 300 to 600, so every pixel with x below 300
		// stays red and the rest turn blue.
		canvas.clipRect(300, 0, 600, 400);
		canvas.drawColor(Color.BLUE);
		phone.galleryImage = new File(phone.app.getExternalFilesDir(null), "holiday.png");
		try (FileOutputStream out = new FileOutputStream(phone.galleryImage)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return phone;
	}

	/** The player's popup item setWallpaper; the gallery answers with phone.galleryImage. */
	static CropActivity setWallpaper(Phone phone) {
		phone.tap(R.id.settings_Button);
		// The popup is reached through the shadow application's latest popup window. Its list, not
		// the button, holds the items.
		ListView list = shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(R.id.forPopupWindow_ListView);
		// Clicking row 0 takes a freshly built row view, with position 0 and id 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// settle lets the pick intent, the gallery's answer and the crop screen's start all run
		// before top() is read.
		phone.settle();
		// The result is null when the crop screen never came up or has already closed, as in the
		// bad-image test.
		return phone.top() instanceof CropActivity ? (CropActivity) phone.top() : null;
	}

	static CropImageView cropView(CropActivity crop) {
		return crop.findViewById(R.id.cropImageView);
	}

	/** The crop box as the user sees it, in the crop view's coordinates. */
	static RectF boxOnScreen(CropActivity crop) {
		// The crop rect is in image pixels. mapRect then changes only this RectF copy, through the
		// image matrix, into view coordinates.
		RectF r = new RectF(crop.highlightView.getCropRect());
		cropView(crop).getImageMatrix().mapRect(r);
		return r;
	}

	/** A finger drag on the crop view, in steps, then lifted. */
	static void drag(Phone phone, CropActivity crop, float x, float y, float dx, float dy) {
		CropImageView view = cropView(crop);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Each of the four moves goes a quarter of the way, 10 ms apart. With dx = 40, the
			// second move is at x + 20.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		phone.settle();
	}

	static ImageView wallpaperView(Phone phone) {
		return phone.find(MainActivity.class).findViewById(R.id.wallpaper_ImageView);
	}

	@Test
	public void setWallpaperPicksAnImageAndOpensTheCropScreenOnIt() throws Exception {
		Phone phone = start();
		ImageView wallpaper = wallpaperView(phone);
		CropActivity crop = setWallpaper(phone);
		// The last intent recorded in phone.outside is the one the wallpaper item sent.
		Intent pick = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		assertNotNull(crop);
		assertNotNull(cropView(crop).getDrawable());
		RectF box = boxOnScreen(crop);
		// The box on screen has the wallpaper view's shape, within 0.02 of its width over height.
		assertEquals((float) wallpaper.getWidth() / wallpaper.getHeight(), box.width() / box.height(), 0.02);
	}

	@Test
	public void theBoxMovesAndResizesKeepingItsShapeAndStaysInSight() throws Exception {
		Phone phone = start();
		CropActivity crop = setWallpaper(phone);
		CropImageView view = cropView(crop);
		Rect before = crop.highlightView.getCropRect();
		RectF box = boxOnScreen(crop);
		// Dragging from the centre moves the box: its left edge grows in image pixels while its
		// size stays within 1 px.
		drag(phone, crop, box.centerX(), box.centerY(), 40, 0);
		Rect moved = crop.highlightView.getCropRect();
		assertTrue(moved.left > before.left);
		assertEquals(before.width(), moved.width(), 1);
		assertEquals(before.height(), moved.height(), 1);

		box = boxOnScreen(crop);
		// The drag starts at the box's bottom-right corner and goes a quarter of its width inward.
		drag(phone, crop, box.right, box.bottom, -box.width() / 4, 0); // both sides come in
		Rect resized = crop.highlightView.getCropRect();
		box = boxOnScreen(crop);
		// The width halves within a tenth of the old width: a 300 px box must end between 120 and
		// 180 px.
		assertEquals(moved.width() / 2, resized.width(), moved.width() / 10);
		assertEquals((float) moved.width() / moved.height(), (float) resized.width() / resized.height(), 0.02);
		// After the box shrinks, the view zooms in past 1.1 and still keeps the whole box inside
		// its bounds.
		assertTrue(view.getScale() > 1.1f);
		assertTrue(box.left >= 0 && box.top >= 0 && box.right <= view.getWidth() && box.bottom <= view.getHeight());
	}

	@Test
	public void confirmSavesTheBoxedPartAsTheWallpaperShownNowAndAfterARestart() throws Exception {
		Phone phone = start();
		ImageView wallpaper = wallpaperView(phone);
		int width = wallpaper.getWidth(), height = wallpaper.getHeight();
		CropActivity crop = setWallpaper(phone);
		RectF box = boxOnScreen(crop);
		// Dragging by the whole view width pushes the box as far right as it goes.
		drag(phone, crop, box.centerX(), box.centerY(), cropView(crop).getWidth(), 0); // all the way right: the blue half
		phone.tap(crop.findViewById(R.id.cropConfirm_TextView));
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(StoragePaths.wallpaperPath);
		// The saved file has the wallpaper view's pixel size. Its centre lies in the right half of
		// the image, which is all blue.
		assertEquals(width, saved.getWidth());
		assertEquals(height, saved.getHeight());
		assertEquals(Color.BLUE, saved.getPixel(width / 2, height / 2));
		Bitmap shown = ((BitmapDrawable) wallpaper.getDrawable()).getBitmap();
		// sameAs compares size and pixels, so the view shows exactly what was written.
		assertTrue(shown.sameAs(saved));

		// After the kill and a fresh launch, the wallpaper is loaded again from the saved file.
		phone.leaveAndKill();
		phone.launch();
		assertTrue(((BitmapDrawable) wallpaperView(phone).getDrawable()).getBitmap().sameAs(saved));
	}

	@Test
	public void cancelOrBackLeavesTheWallpaperAsItWas() throws Exception {
		Phone phone = start();
		ImageView wallpaper = wallpaperView(phone);
		Object before = wallpaper.getDrawable();
		CropActivity crop = setWallpaper(phone);
		// Cancel returns RESULT_CANCELED and leaves MainActivity on top.
		phone.tap(crop.findViewById(R.id.cropCancel_TextView));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertTrue(phone.top() instanceof MainActivity);
		crop = setWallpaper(phone);
		// Back destroys the crop screen and also reports a cancel.
		phone.back();
		assertTrue(crop.isDestroyed());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		// Neither way writes a file, and the view still holds the very same drawable object.
		assertFalse(new File(StoragePaths.wallpaperPath).exists());
		assertSame(before, wallpaper.getDrawable());
	}

	@Test
	public void anImageThatCannotBeDecodedShowsTheToastAndClosesTheCropScreen() throws Exception {
		Phone phone = start();
		// Overwriting the image with text makes decoding fail.
		Files.write(phone.galleryImage.toPath(), "not an image".getBytes("UTF-8"));
		setWallpaper(phone);
		assertEquals("적합하지 않은 이미지 파일입니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof MainActivity);
		assertFalse(new File(StoragePaths.wallpaperPath).exists());

		assertTrue(phone.galleryImage.delete()); // the gallery answers with an image whose file is gone
		// The reset clears the first toast, so the check below sees a toast from the second
		// attempt.
		ShadowToast.reset();
		setWallpaper(phone);
		assertEquals("적합하지 않은 이미지 파일입니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof MainActivity);
	}
}

