/*
 * Reads the device's external audio library through MediaStore and turns it into SongInfo entries
 * for MP3 tracks longer than 30 seconds, and builds a playable content Uri for a track id.
 * querySongList runs one query with the projection below and the default sort order, walks the
 * cursor once and closes it. getMusicUriById appends an id from that list to the same content Uri.
 */
package com.galvinix.home.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import com.galvinix.home.bean.SongInfo;
import com.galvinix.home.tool.logger.ILogger;

import java.util.ArrayList;
import java.util.List;

public class MusicLoader extends Thread{
	

	private Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	
	ContentResolver mContentResolver;
	
	/**搜索条件*/
	private String[] projection = new String[] {
			BaseColumns._ID,
			MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.DURATION,
			MediaStore.Audio.Media.SIZE,
			MediaStore.Audio.Media.MIME_TYPE};
	
	
	public MusicLoader(Context context){
		this.mContentResolver =  context.getContentResolver();
	}
	
	/**
	 * 获取音乐集合数据
	 */
	public List<SongInfo> querySongList(){
		List<SongInfo> dataList = new ArrayList<>();
		String path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
		if(!path.endsWith("/"))path+="/";
	ILogger.d("path==="+path);
		StringBuilder where = new StringBuilder();
		 		where.append("_data LIKE \"")
		 		.append(path)
		 		.append("%\" AND ")
		 		.append("_data NOT LIKE \"")
				.append(path)
				.append("%/%\"");
		Cursor cursor = this.mContentResolver.query(this.contentUri, this.projection, null, null,
				Media.DEFAULT_SORT_ORDER);
		// Returns an empty list when the provider yields no cursor or no rows; in both non-null
		// cases the cursor is closed before returning.
		if(cursor == null){
			ILogger.d(" Music Loader cursor == null.");
		}else if(!cursor.moveToFirst()){
			cursor.close();
			ILogger.d(" Music Loader cursor.moveToFirst() returns false.");
		}else{
				int audioIdIndex = cursor.getColumnIndex(Media._ID); 
				int nameIndex =cursor.getColumnIndex(Media.TITLE);  
				// Duration is looked up with the throwing variant, so a provider without that
				// column raises IllegalArgumentException instead of yielding -1.
				int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION); 
				int artistIndex =cursor.getColumnIndex(Media.ARTIST);  
				int pathIndex =cursor.getColumnIndex(Media.DATA); 
				int sizeIndex =cursor.getColumnIndex(Media.SIZE);
				int mimeTypeIndex =cursor.getColumnIndex(Media.MIME_TYPE);
					do{
						String name = cursor.getString(nameIndex);  
						long audioId = cursor.getLong(audioIdIndex); 
						// Milliseconds become whole seconds by integer division: 30500 becomes 30
						// and fails the check below, while 31000 becomes 31 and is kept.
						int duration = cursor.getInt(durationIndex) / 1000;  
						String artist = cursor.getString(artistIndex);  
						String path1 = cursor.getString(pathIndex);  
						long size = cursor.getLong(sizeIndex);
						if(duration > 30 ){
							// Only rows whose MIME type is exactly audio/mpeg are kept; a null
							// type simply fails the match.
							if("audio/mpeg".equals(cursor.getString(mimeTypeIndex))){
								dataList.add(new SongInfo(audioId, name, artist, path1, duration, size));
							}
						}
					}while (cursor.moveToNext());
					cursor.close();
		}
		return dataList;
	}
	
	/**
	 *	  获取一个可以播放本地音频的Uri 
	 */
	public Uri getMusicUriById(long audioId){
		// Takes the audioId read from the _ID column, so id 42 yields the external audio content
		// Uri with /42 appended.
		return ContentUris.withAppendedId(this.contentUri, audioId);
	}
}
