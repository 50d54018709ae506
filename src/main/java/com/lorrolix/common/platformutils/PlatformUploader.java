/*
 * Builds ACTION_SEND intents and shows them through the system chooser, one form carrying text
 * with an image file and one carrying a subject and plain text.
 */
package com.lorrolix.common.platformutils;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.lorrolix.common.service.Uploader;

import java.io.File;

/**
 * Shares through the Android share sheet: a text, or a text with an image file.
 */
public class PlatformUploader implements Uploader {
	private Activity activity;

	public PlatformUploader(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void share(String text, File image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The wildcard type lets apps that take any image format appear in the chooser.
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// getUriForFile needs a FileProvider declared with this package-based authority whose
		// paths cover the file, else it throws.
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", image));
		// Lets the chosen app read the content URI without storage permission.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, text));
	}

	@Override
	public void share(String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
