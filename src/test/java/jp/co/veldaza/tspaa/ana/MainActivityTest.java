/*
 * Robolectric tests that launch MainActivity through the package's launcher intent and check its
 * helper methods against shadowed Android services and a per-test temporary folder. Every test
 * goes through start(), which checks that the launcher resolves to MainActivity and that setup
 * stores the instance in the static mMainActivity. The helpers report outcomes as status strings
 * such as "ok", "error", "exist", "none" and "ng", and the tests compare those strings.
 */
package jp.co.veldaza.tspaa.ana;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Each test gets a fresh directory that is deleted afterwards, so created files and folders
	 * never carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MainActivity start() {
		Context c = RuntimeEnvironment.getApplication();
		Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup() runs the activity through create, start and resume, and the next assertion
		// relies on mMainActivity having been set during that lifecycle.
		MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertSame(a, MainActivity.mMainActivity);
		return a;
	}

	@Test
	public void launcherStartsMainActivity() {
		start();
	}

	@Test
	public void updateGalleryInsertsAndScans() throws Exception {
		MainActivity a = start();
		String p = tmp.newFile("p.png").getPath();
		// The file is empty, yet updateGallery is expected to insert a row whose MIME type is
		// image/jpeg, whatever the file name says.
		assertEquals("ok", a.updateGallery(p));
		InsertStatement s = shadowOf(a.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, s.getUri());
		assertEquals(p, s.getContentValues().getAsString(MediaStore.Images.Media.DATA));
		assertEquals("image/jpeg", s.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
		// The scanner shadow records every path passed to scanFile, so this checks that a scan was
		// requested for the same path that was inserted.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(p));
	}

	@Test
	public void getSaveFilename() throws Exception {
		MainActivity a = start();
		// External storage is pointed at the temp root and marked mounted, so getSaveFilename
		// creates the そらたび folder there and returns it with a trailing slash.
		ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(new File(tmp.getRoot(), "そらたび").getAbsolutePath() + "/", a.getSaveFilename());
		assertTrue(new File(tmp.getRoot(), "そらたび").isDirectory());
		// With a plain file as the storage root, the subfolder can't be created, so "error" is
		// expected.
		ShadowEnvironment.setExternalStorageDirectory(tmp.newFile().toPath());
		assertEquals("error", a.getSaveFilename());
		// Once storage is reported removed, the method falls back to the app's internal files
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(a.getFilesDir().getAbsolutePath() + "/", a.getSaveFilename());
	}

	@Test
	public void getFileName() {
		SimpleDateFormat f = new SimpleDateFormat("'photo_'yyyyMMddHHmmss'.png'");
		// One timestamp is formatted before the call and one after, so the test still passes if
		// the clock crosses a second boundary during the call.
		String before = f.format(new Date()), name = start().getFileName();
		assertTrue(name, name.equals(before) || name.equals(f.format(new Date())));
	}

	@Test
	public void shareSendsText() {
		MainActivity a = start();
		assertEquals("ok", a.share("hi"));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals("text/plain", i.getType());
		assertEquals("hi", i.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void files() throws Exception {
		MainActivity a = start();
		// Two directory levels are missing under the temp root, so makeDir must create the parent
		// directories as well.
		String dir = tmp.getRoot() + "/a/b", file = tmp.newFile().getPath();
		assertEquals("ok", a.makeDir(dir));
		assertTrue(new File(dir).isDirectory());
		// A path below a regular file can never be a directory, so makeDir reports "error" instead
		// of throwing.
		assertEquals("error", a.makeDir(file + "/c"));
		assertEquals("exist", a.checkFileExist(file));
		assertEquals("ok", a.deleteFile2(file));
		assertFalse(new File(file).exists());
		assertEquals("none", a.checkFileExist(file));
		// Deleting a file that is already gone returns "ng".
		assertEquals("ng", a.deleteFile2(file));
	}
}
