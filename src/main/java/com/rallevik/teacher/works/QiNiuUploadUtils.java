/*
 * Uploads a file or byte array under a key with an upload token through UploadManager. Two
 * overloads pass the caller's completion handler and return an empty JSONObject at once, before
 * the upload ends. The third blocks the calling thread on a latch until completion, then returns
 * success, error and a URL built from the response key. The fields info and resp carry the
 * callback's results to that waiting thread.
 */
package com.rallevik.teacher.works;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class QiNiuUploadUtils {
	private  String downloadUrl="http://images.example/";
	private  ResponseInfo info;
	private  JSONObject resp;
	public  JSONObject upImage(File file,String key,String token,UpCompletionHandler upCompletionHandler) throws Exception{
		UploadManager uploadManager = new UploadManager();
	    uploadManager.put(file, key, token, upCompletionHandler, null);
		JSONObject retJson = new JSONObject();
		return retJson;
	}
	
	public  JSONObject upImage(byte[] imageByte,String key,String token,UpCompletionHandler upCompletionHandler) throws Exception{
		UploadManager uploadManager = new UploadManager();
	    uploadManager.put(imageByte, key, token, upCompletionHandler, null);
		JSONObject retJson = new JSONObject();
		return retJson;
	}
	public  JSONObject upImage(byte[] imageByte,String key,String token) throws Exception{
		UploadManager uploadManager = new UploadManager();
		final CountDownLatch latch = new CountDownLatch(1);
	    uploadManager.put(imageByte, key, token, new UpCompletionHandler() {
		     @Override
			public void complete(String k, ResponseInfo rinfo, JSONObject response) {
			 info=rinfo;
			 resp=response;
			 latch.countDown();
		 }
	    }, null);
		// Waits with no timeout until the callback counts down.
		latch.await();

		JSONObject retJson = new JSONObject();
		// success is true only for HTTP status 200; error is copied in both branches.
		if(info.statusCode==200){
			retJson.put("success", true);
			retJson.put("error", info.error);
		}else{
			retJson.put("success", false);
			retJson.put("error", info.error);
		}
		// The URL is downloadUrl with the response's "key" value appended.
		retJson.put("url", downloadUrl+resp.getString("key"));
		Log.e("url",retJson.getString("url"));
		return retJson;
	}
	
}
