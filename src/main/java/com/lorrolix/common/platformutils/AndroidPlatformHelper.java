/*
 * Implements ScreenRecorder on Android using the activity given at construction. mergeImages
 * decodes two image files, picks the overlay's top-left corner from cornerPos, draws the overlay
 * scaled into that rectangle over a copy of the source, and writes PNG or JPEG depending on the
 * destination's extension. The other methods query the package manager or the connectivity
 * service, and exceptions are swallowed into fallback values.
 */
package com.lorrolix.common.platformutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.lorrolix.common.service.ScreenRecorder;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// Android helpers: image merging, package version, installed-app and connectivity checks
public class AndroidPlatformHelper implements ScreenRecorder {
	/**
	 * Source of the package manager, application and system services used below; every method that
	 * queries the device dereferences it.
	 */
	private Activity activity;
	public AndroidPlatformHelper(Activity act){
		activity = act;
	}
	
	// -----------[start] for mergeImages------------
	private static Bitmap mergeBitmaps(Bitmap part1, Bitmap part2, int x, int y, int w, int h) {
		Bitmap bmOverlay=null;
		if(part1 != null) {
			bmOverlay = Bitmap.createBitmap(part1.getWidth(), part1.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmOverlay);
			canvas.drawBitmap(part1, 0, 0, null);
			Rect rs = new Rect(0, 0, part2.getWidth(), part2.getHeight());
			int r = x+w;
			int b = y+h;
			Rect bot = new Rect(x, y, r, b);
            canvas.drawBitmap(part2, rs, bot, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
		}
	    return bmOverlay;
	}
	
	/**
	 * Any exception while merging or writing is printed and swallowed, so the caller is not told
	 * of failure; the stream is closed in every case.
	 */
	private void saveMergedImage(Bitmap part1, Bitmap part2, FileHandle destFile, int x, int y, int w, int h, float screenScaleX) {
		BufferedOutputStream bos = null;
		try {
			Bitmap one = mergeBitmaps(part1, part2, x, y, w, h);
			
			// write(false) opens destFile, replacing any existing content.
			bos = new BufferedOutputStream(destFile.write(false));
			Bitmap.CompressFormat fmt = Bitmap.CompressFormat.PNG;
			// The name check ignores case, so "shot.JPEG" is written as JPEG and every other
			// extension falls back to PNG; the quality of 80 matters only for JPEG.
			if (destFile.file().getName().toLowerCase().endsWith(".jpg") || destFile.file().getName().toLowerCase().endsWith(".jpeg"))
				fmt = Bitmap.CompressFormat.JPEG;			
			one.compress(fmt, 80, bos);			
			bos.flush();
		} catch(Exception ioe) {
			ioe.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(bos);
		}
	}
	
	// -----------[end] for mergeImages------------
	
	// get the package version string
	@Override
	public String getVersionName() {
		// An empty string is returned if the package lookup throws.
		String versionName = "";
    	try{
    		versionName =  activity.getApplication().getPackageManager().getPackageInfo(activity.getApplication().getPackageName(), 0).versionName;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
		return versionName;
	}
	@Override
	public void mergeImages(FileHandle sourceFile, FileHandle overlayFile, FileHandle destFile, int cornerPos,
			int newWidth, int newHeight, float screenScaleX) {		
		Bitmap part1 = decodeBitmap(sourceFile);
		Bitmap part2 = decodeBitmap(overlayFile);
		int x=0;
		int y=0;
		// Any cornerPos other than these three codes leaves x and y at 0. For a 800x600 source
		// with newWidth 200, newHeight 100 and cornerPos 20, the overlay starts at x=600, y=500.
		if(cornerPos == 18) { // top-right
		  x = part1.getWidth()-newWidth;
		  y = 0;
		}
		else if(cornerPos == 12) { // bottom-left
			x = 0;
			y = part1.getHeight()-newHeight;
		}
		else if(cornerPos == 20) { // bottom-right
			x = part1.getWidth()-newWidth;
			y = part1.getHeight()-newHeight;
		}
		saveMergedImage(part1, part2, destFile, x, y, newWidth, newHeight, screenScaleX);
	}

	/**
	 * The stream is closed whether decoding succeeds or throws; BitmapFactory returns null for
	 * data it cannot decode.
	 */
	private static Bitmap decodeBitmap(FileHandle file) {
		InputStream in = file.read();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}
	
	// Check whether the app with the package name is installed 
	@Override
	public boolean isAppInstalled(String appPackage) {
		// Collects the name of every installed package and tests membership; any exception while
		// querying yields false.
		boolean ret = false;
		try{
			PackageManager pckManager = activity.getPackageManager();
			List<PackageInfo> packageInfo = pckManager.getInstalledPackages(0);  
			List <String> pckList = new ArrayList<String>();    

			if(packageInfo!=null){
				for(int i=0; i < packageInfo.size();i++){        
					PackageInfo pInfo = packageInfo.get(i);
					pckList.add(pInfo.packageName);
				}
			}
			ret = pckList.contains(appPackage);
			
						
		}catch (Exception e) {
			ret = false;
		}
		return ret;
	}
	
	// Check whether the device is connected
	@Override
	public boolean isNetworkConnected() {
		// A network type the device lacks counts as not connected; if a lookup throws, connected stays true.
		boolean connected= true;	
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        boolean isWifiConnected 
	        	= wifiInfo != null && wifiInfo.isConnectedOrConnecting();          
	        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        boolean isMobileConnected 
	        	= mobileInfo != null && mobileInfo.isConnectedOrConnecting();
	        // Either network counts, and "connecting" is treated as connected.
	        connected = isWifiConnected || isMobileConnected;
		} catch(Exception e) { }
		return connected;
	}	
}
