/*
 * An activity that exposes string-returning helpers for file storage, photo naming, gallery
 * registration and text sharing. On creation it publishes itself in a static field so outside
 * callers can reach these methods. A typical save path joins getSaveFilename's folder with
 * getFileName's name, then passes the full path to updateGallery. Results come back as status
 * words such as "ok", "error", "exist", "none" or "ng" rather than exceptions.
 */
package jp.co.veldaza.tspaa.ana;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.qualcomm.QCARUnityPlayer.QCARPlayerProxyActivity;

import java.io.File;
import java.util.Date;

public class MainActivity extends QCARPlayerProxyActivity {
	/**
	 * Null until the first onCreate runs, and replaced by each newer instance.
	 */
	public static MainActivity mMainActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainActivity = this;
	}

	/* フォトギャラリーを更新するメソッド（端末起動しなくても保存した画像が見える） */
	public String updateGallery(String path) {
		Log.d("updateGallery", path);
		// Mime type, date taken and file path of the image
		ContentValues values = new ContentValues();
		ContentResolver cr = getApplicationContext().getContentResolver();
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.DATA, path);
		// Register the image in the media store
		cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// The scan runs after the direct insert, and its listener only logs the scanned path and
		// URI.
		MediaScannerConnection.scanFile(this, new String[] { path }, null, mScanCompletedListener);
		return "ok";
	}

	MediaScannerConnection.OnScanCompletedListener mScanCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {
		@Override
		public void onScanCompleted(String path, Uri uri) {
			Log.d("MediaScannerConnection", "Scanned " + path + ":");
			Log.d("MediaScannerConnection", "-> uri=" + uri);
		}
	};

	/*
	 * ファイル保存先のパスを取得する SDカードがあるかを確認し、あれば、SDカード内に フォルダを作成して、そのパスを返す 無ければ端末内のパスを返す
	 */
	public String getSaveFilename() {
		File folder;

		if (readySdcard()) {
			folder = new File(getDirPath());
			if (!folder.exists()) {
				// create folder
				if (!folder.mkdirs()) {
					// Returns a status word instead of a folder, so callers must check for "error"
					// before appending a file name.
					return "error";
				}
			}
		} else {
			folder = getApplicationContext().getFilesDir();
		}

		// The trailing slash lets a name from getFileName be appended directly.
		return folder.getAbsolutePath() + "/";
	}

	/* SDカードの準備ができているかどうかを返す */
	private boolean readySdcard() {
		return (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED));
	}

	/* SDカード内のファイル保存先のパスを取得する */
	private String getDirPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/そらたび/";
	}

	/* ファイル名を取得する */
	public String getFileName() {
		// ファイル名
		Date d = new Date();
		// Date counts years from 1900 and months from zero, hence the offsets; month index 6 at
		// 14:05:09 gives "07" and "140509" in the name.
		return String.format("photo_%4d%02d%02d%02d%02d%02d.png",
				d.getYear() + 1900, 
				d.getMonth() + 1,
				d.getDate(), d.getHours(),
				d.getMinutes(), d.getSeconds());
	}

	/* シェア機能呼び出し */
	public String share(String txt) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				txt);
		// No chooser is built, and startActivity throws ActivityNotFoundException when no app
		// accepts ACTION_SEND.
		startActivity(intent);

		return "ok";
	}

	/* make dir */
	public String makeDir(String dirname) {
		// ディレクトリを作成する
		Log.d("Unity", "makeDir");

		File dir = new File(dirname);
		if (!dir.exists()) {
			Log.d("Unity", "new dir");
			if (!dir.mkdirs()) {
				return "error";
			}
		}

		return "ok";
	}
	
	/*
	 * ファイルが存在するか調べる
	 * true:"exist"
	 * false:"none"
	 */
	public String checkFileExist(String filename) {
		Log.d("Unity", "checkFileExist:" + filename);

		File file = new File(filename);
		return file.exists() ? "exist" : "none";
	}
	
	
	/*
	 * ファイルを削除
	 */
	public String deleteFile2(String filename) {
		Log.d("Unity", "deleteFile:" + filename);

		File file = new File(filename);
		// File.delete also returns false when the file is absent, so a missing file yields "ng".
		return file.delete() ? "ok" : "ng";
	}	
}
