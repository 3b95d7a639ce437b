package net.a.a.a.c.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import net.a.a.a.c.errorview.WebState;

// 网页 <input type=file> 的图片选择：相册或拍照，结果由宿主 Activity 的 onActivityResult 以广播送回
class ChooserWebChromeClient extends GeolocationChromeClient {

	ValueCallback mUploadMsg;
	ValueCallback mUploadMsgForAndroid4;
	Intent mSourceIntent;
	BroadcastReceiver mBroadcastReceiver = new ChooserResultReceiver(this);
	/**
	 * This action must match the one CalvatroBrowser broadcasts from onActivityResult, character
	 * for character.
	 */
	IntentFilter filter = new IntentFilter("net.calvatro.android.chromeclinet_onresult_action");

	ChooserWebChromeClient(WebState config) {
		super(config);
	}

	/**
	 * Returns null instead of throwing, so callers must handle a missing client.
	 */
	static ChooserWebChromeClient create(WebState config) {
		try {
			return new ChooserWebChromeClient(config);
		} catch (Throwable t) {
			return null;
		}
	}

	static Intent choosePicture() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		return intent;
	}

	Intent takeBigPicture() {
		// 大图写入相册，返回时从 EXTRA_OUTPUT 取得
		Uri output = mConfig.getActivity().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return intent;
	}

	// Android 4.1 - 4.4
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		// Older WebViews call this by name; it is not an override, so the name and signature must
		// stay as they are.
		mUploadMsgForAndroid4 = uploadMsg;
		showChooser();
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// The wrapper adapts the single Uri that onResult delivers to the Uri[] callback.
		mUploadMsg = new UploadValueCallback(this, filePathCallback);
		showChooser();
		// Returning true means the page waits for this callback. onResult must answer it exactly
		// once, even with null, or the page gets no answer.
		return true;
	}

	private void showChooser() {
		// With no activity, or when the dialog cannot be queued, an empty intent reads as
		// cancelled. The page then receives null right away.
		if (mConfig == null || mConfig.getActivity() == null || !mConfig.getTaskRunner().submit(new PhotoChooserDialog(this))) {
			onResult(new Intent());
		}
	}

	/*
	 * 广播带回 requestCode、resultCode 与所选图片(extra "data")
	 */
	void onResult(Intent intent) {
		Uri uri = null;
		// A missing resultCode counts as cancelled, so uri stays null.
		if (intent.getIntExtra("resultCode", Activity.RESULT_CANCELED) == Activity.RESULT_OK) {
			// 101 is the camera path: the image went to the EXTRA_OUTPUT location stored in
			// mSourceIntent. Any other code uses the "data" extra.
			if (intent.getIntExtra("requestCode", 0) == 101) {
				uri = mSourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			} else {
				uri = intent.getParcelableExtra("data");
			}
		}
		if (mUploadMsg != null) {
			mUploadMsg.onReceiveValue(uri);
			// Cleared after use so a later broadcast cannot answer the same request twice.
			mUploadMsg = null;
		}
		if (mUploadMsgForAndroid4 != null) {
			mUploadMsgForAndroid4.onReceiveValue(uri);
			mUploadMsgForAndroid4 = null;
		}
	}
}
