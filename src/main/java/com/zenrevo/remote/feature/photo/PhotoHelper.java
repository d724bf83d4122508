/*
 * Removes a photo both from disk and from the external images MediaStore table, matching the table
 * row by its stored file path.
 */
package com.zenrevo.remote.feature.photo;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote.feature.project.bean.Photo;

import java.io.File;

public class PhotoHelper{

	/**
	 * External images table; its rows are what the delete matches against.
	 */
	private static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private static final String[] projection = {
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.DATE_ADDED };
	private static final String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";

	public static boolean deletePhoto(Photo photo){
		ContentResolver cr = RemoteApp.getApp().getContentResolver();
		File file = new File(photo.getPath());
		// A missing file is skipped, but the MediaStore row is still deleted below.
		if (file.exists()) {
			if ( file.delete() ) {
				Log.d("PhotoHelper", "file Deleted :" + photo.getPath());
			}
		}
		Log.d("PhotoHelper", "rows deleted: " + cr.delete(imageUri, MediaStore.Images.Media.DATA + "=?",
				new String[] {photo.getPath()}));
		// True is returned in every case; the outcome of each step only goes to the log.
		return true;
	}

}
