/*
 * Robolectric tests of picking gallery images for a study-circle post and uploading them, or a
 * video with its frame, to the local test server. A fake MediaStore provider serves three PNG
 * files written to a temporary folder. CircleLocalGalleryActivity is built with the remaining
 * count, earlier picks and camera shots as extras, and helpers tap grid cells and read the count
 * label and selection marks. Upload results are checked by downloading each signed url and
 * comparing its bytes with the source file.
 */
package com.galmetra.android.defaults.circle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.TestServer;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.circle.domain.FileUploadVideoResult;
import com.galmetra.android.defaults.circle.presenter.StudyCirclePresenter;
import com.galmetra.android.defaults.circle.ui.CircleLocalGalleryActivity;
import com.galmetra.android.defaults.circle.view.StudyCircleView;
import com.galmetra.android.defaults.tam.domain.ImageAlbum;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Three generated PNGs, recreated for each test; the fake provider returns their paths in the
	 * order f1, f2, f3.
	 */
	File f1, f2, f3;

	/** The device's MediaStore images: the DATA column of each row. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so the provider instance Robolectric creates sees the paths that setUp assigns.
		 */
		static List<String> paths = new ArrayList<>();
		@Override public boolean onCreate() { return true; }
		/**
		 * The cursor uses the caller's projection, one DATA column here. Selection and sort order
		 * are ignored, so the list order stands in for newest first.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			for (String path : paths) c.addRow(new Object[] { path });
			return c;
		}
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before public void setUp() throws Exception {
		// Starts the shared server once and resets AppEnvConstants.host before every test.
		TestServer.start();
		// Bitmap sizes 1x2, 2x3 and 3x4 give each file distinct bytes for the round-trip byte
		// comparisons.
		f1 = image(1); f2 = image(2); f3 = image(3);
		Media.paths = Arrays.asList(f1.getPath(), f2.getPath(), f3.getPath());
		// Registered under the authority "media", which is MediaStore's authority, so
		// ImageAlbumUtil's query is answered by the fake provider.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	File image(int n) throws Exception {
		File f = tmp.newFile("img" + n + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(n, n + 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	static ArrayList<String> list(File... files) {
		ArrayList<String> l = new ArrayList<>();
		for (File f : files) l.add(f.getPath());
		return l;
	}

	/**
	 * residue is the pick limit. photos are earlier gallery picks and camera holds camera shots;
	 * both open as already selected.
	 */
	static CircleLocalGalleryActivity gallery(int residue, ArrayList<String> photos, ArrayList<String> camera) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CircleLocalGalleryActivity.class)
				.putExtra("residue_number", residue).putStringArrayListExtra("photo_img_path_list", photos)
				.putStringArrayListExtra("camera_img_path_list", camera);
		return Robolectric.buildActivity(CircleLocalGalleryActivity.class, i).setup().get();
	}

	static GridView grid(Activity a) { return a.findViewById(R.id.load_all_pic); }

	/**
	 * Clicks the child view at the adapter position. This holds only while the grid's first child
	 * is item 0, which is true for these few items.
	 */
	static void tap(Activity a, int position) {
		grid(a).performItemClick(grid(a).getChildAt(position), position, position);
	}

	static String count(Activity a) { return ((TextView) a.findViewById(R.id.loadpic_selected_pic_count)).getText().toString(); }

	/**
	 * Returns the drawable resource the cell's select logo was created from, which distinguishes a
	 * selected cell from an unselected one.
	 */
	static int mark(Activity a, int position) {
		ImageView logo = grid(a).getChildAt(position).findViewById(R.id.comm_album_item_select_logo);
		return shadowOf(logo.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Downloads a signed url in full so its bytes can be compared with the uploaded file.
	 */
	static byte[] fetch(String url) throws Exception {
		try (java.io.InputStream in = new URL(url).openStream()) { return in.readAllBytes(); }
	}

	@Test public void pickedGalleryImagesAreUploadedAndReturned() throws Exception {
		// f1 is already picked and moves to the front, so the grid reads f1, f2, f3 and tapping
		// position 1 picks f2.
		CircleLocalGalleryActivity a = gallery(9, list(f1), list());
		tap(a, 1);
		a.findViewById(R.id.loadpic_confirm_btn).performClick();
		// Confirm uploads in the background, so the test waits until the activity finishes with
		// its result.
		TestServer.await(a::isFinishing);

		// The result code is 200 and file_result_list holds one image result per pick, in the
		// order f1, f2.
		assertEquals(200, shadowOf(a).getResultCode());
		@SuppressWarnings("unchecked") List<FileUploadResult> results = (List<FileUploadResult>) shadowOf(a)
				.getResultIntent().getSerializableExtra("file_result_list");
		assertEquals(2, results.size());
		File[] picked = { f1, f2 };
		for (int i = 0; i < 2; i++) {
			assertEquals("image", results.get(i).getFileType());
			assertArrayEquals(Files.readAllBytes(picked[i].toPath()), fetch(results.get(i).getSignedUrl()));
		}

		// A camera shot that does not exist on disk still gives an empty result list and a closed
		// progress dialog, so camera shots are not uploaded here.
		CircleLocalGalleryActivity onlyCamera = gallery(9, list(), list(new File(tmp.getRoot(), "camera.jpg")));
		onlyCamera.findViewById(R.id.loadpic_confirm_btn).performClick();
		TestServer.await(onlyCamera::isFinishing);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(200, shadowOf(onlyCamera).getResultCode());
		assertTrue(((List<?>) shadowOf(onlyCamera).getResultIntent().getSerializableExtra("file_result_list")).isEmpty());
	}

	@Test public void picksComeFirstStayWithinTheLimitAndPreviewAsFileUrls() {
		File camera = new File(tmp.getRoot(), "camera.jpg");
		// With a limit of 3, the pre-picked f3 plus one camera shot give a count of 2. The grid
		// then reads camera, f3, f1, f2.
		CircleLocalGalleryActivity a = gallery(3, list(f3), list(camera));
		assertEquals("2", count(a));
		assertEquals(camera.getPath(), ((ImageAlbum) grid(a).getAdapter().getItem(0)).getImagePath());
		assertEquals(f3.getPath(), ((ImageAlbum) grid(a).getAdapter().getItem(1)).getImagePath());

		// Position 2 is f1, so the count rises to 3 and its cell shows the selected mark.
		tap(a, 2);
		assertEquals("3", count(a));
		assertEquals(R.drawable.pic_isselected, mark(a, 2));
		// Position 3 is f2, which would make 4 picks; a toast is shown and the count stays at 3.
		tap(a, 3);
		assertEquals("最多只能上传9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("3", count(a));
		// Tapping the pre-picked f3 unpicks it and switches its mark to the unselected drawable.
		tap(a, 1);
		assertEquals("2", count(a));
		assertEquals(R.drawable.pic_isselected_not, mark(a, 1));

		a.findViewById(R.id.loadpic_preview_btn).performClick();
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(CommonShowImageActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(Arrays.asList("file://" + f1.getPath(), "file://" + camera.getPath()),
				preview.getStringArrayListExtra("url"));
	}

	/**
	 * With nothing picked, preview and confirm each only show a toast: two toasts, no started
	 * activity, no progress dialog, and the activity stays open.
	 */
	@Test public void previewAndConfirmWithNothingPickedOnlyToast() {
		CircleLocalGalleryActivity a = gallery(9, list(), list());
		a.findViewById(R.id.loadpic_preview_btn).performClick();
		assertEquals(a.getString(R.string.tam_photo_wall_not_Preview_image_hint), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.loadpic_confirm_btn).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(a.isFinishing());
	}

	@Test public void failingUploadShowsTheErrorAndHidesTheProgress() throws Exception {
		// The upload fails on a missing gallery file after the progress dialog has appeared. The
		// error toast names the file, and the dialog is hidden again.
		File missing = new File(tmp.getRoot(), "gone.png");
		CircleLocalGalleryActivity a = gallery(9, list(missing), list());
		a.findViewById(R.id.loadpic_confirm_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TestServer.await(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("gone.png"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
	}

	/**
	 * Records what StudyCirclePresenter reports: the progress flag, the last error, and each video
	 * result.
	 */
	static class View implements StudyCircleView {
		boolean progress;
		AppErrorInfo error;
		List<FileUploadVideoResult> results = new ArrayList<>();
		public void showProgress() { progress = true; }
		public void hideProgress() { progress = false; }
		public void showErrorMessage(AppErrorInfo e) { error = e; }
		public void getVideoFileResult(FileUploadVideoResult r) { results.add(r); }
	}

	/**
	 * upVideoUpLoad uploads the video and its frame image. The single result pairs both uploads,
	 * and the video's firstFrame equals the frame's signed url.
	 */
	@Test public void videoAndFrameAreUploadedTogether() throws Exception {
		File video = tmp.newFile("clip.mp4");
		Files.write(video.toPath(), new byte[] { 0, 1, 2, 3, 4 });
		View view = new View();
		new StudyCirclePresenter(view).upVideoUpLoad(video.getPath(), f1.getPath());
		// progress starts false, so this wait depends on upVideoUpLoad calling showProgress before
		// it returns.
		TestServer.await(() -> !view.progress);

		assertNull(view.error);
		assertEquals(1, view.results.size());
		FileUploadVideoResult r = view.results.get(0);
		// The frame result keeps the source file name, img1.png, and its size in bytes.
		assertEquals("img1.png", r.getFileUploadFrameResult().getStoredFileName());
		assertEquals(f1.length(), r.getFileUploadFrameResult().getFileSize());
		assertArrayEquals(Files.readAllBytes(f1.toPath()), fetch(r.getFileUploadFrameResult().getSignedUrl()));
		assertEquals("video", r.getFileUploadResult().getFileType());
		assertEquals(r.getFileUploadFrameResult().getSignedUrl(), r.getFileUploadResult().getFirstFrame());
		assertArrayEquals(new byte[] { 0, 1, 2, 3, 4 }, fetch(r.getFileUploadResult().getSignedUrl()));
	}

	@Test public void failedVideoUploadReachesShowErrorMessage() throws Exception {
		View view = new View();
		// A missing video file ends in showErrorMessage with progress hidden and no result
		// delivered.
		new StudyCirclePresenter(view).upVideoUpLoad(new File(tmp.getRoot(), "gone.mp4").getPath(), f1.getPath());
		TestServer.await(() -> view.error != null);
		assertFalse(view.progress);
		assertTrue(view.results.isEmpty());
	}
}
