/*
 * Downloads a file from a URL into the Camera folder on external storage in the background, then
 * reports the outcome on the UI thread. doInBackground runs FileDownloadManager synchronously. Its
 * error callback stores a code and a message in the shared fields _code and _message.
 * onPostExecute reads those fields afterwards to choose between the finish callback and the error
 * callback. fileChannelCopy is a separate path that copies a local file into the same folder, and
 * it reports through the same listener.
 */
package com.rallevik.teacher.file.manager;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.rallevik.teacher.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DownloadProcessTask extends AsyncTask<String, Integer, String> {
	/**
	 * The leading and trailing slashes are needed because this is appended straight after the
	 * storage root, and the file name is appended straight after it. A root of
	 * "/storage/emulated/0" gives "/storage/emulated/0/DCIM/Camera/".
	 */
	public static String RecorderFilePath = "/DCIM/Camera/";
	
	/**
	 * This task only ever calls onFileDownloadFinish and onSendMessageError. The other methods are
	 * for other users of the interface.
	 */
	public interface FileOperateEventListener{
		public void onSendMessageError(String string);
		public void onSendMessageSuccess();
		public void onFileUploadProcess(int pro);
		public void onFileDownloadFinish(String path);
		public void onFileUploadFinished(String filePath);
	}
	
	private String _url;
	private FileOperateEventListener _listener;
	
	public DownloadProcessTask(String url,FileOperateEventListener listener){
		this._url = url;
		_listener = listener;
	}
	
	/**
	 * Starts as SUCCESS and changes only when the manager reports an error, so a run with no error
	 * callback counts as a success.
	 */
	private int _code = FileCode.SUCCESS;
	private String _message;
	
	
	@Override
	protected void onPostExecute(String result) {
		// With no listener, nothing happens here at all, including the cleanup of a partial file.
		if(_listener != null){
			
			Log.w("_code", "_code = "+_code);
			Log.w("_message", "_message = "+_message);
			if(_code == FileCode.SUCCESS){
				_listener.onFileDownloadFinish(result);
			}else{
				// 下载失败时删除不完整的文件，已存在的文件保留
				if(_code != FileCode.DOWNLOAD_FILE_EXIST){
					// result is the target path built in doInBackground, so this removes whatever
					// was written for a failed download.
					File file = new File(result);
					if(file.exists()){
						file.delete();
					}
				}
				_listener.onSendMessageError(_message);
			}
		}
	}
	
	@Override
	protected String doInBackground(String... params) {

		// A new manager is created on each run. Only its error callback matters here, because
		// progress and completion are taken from the return value instead.
		FileDownloadManager mFileOperateManager = new FileDownloadManager();
		mFileOperateManager.setFileDownloadManagerListener(
				new FileDownloadManagerListener() {

					@Override
					public void processing(int percent) {
						
					}

					@Override
					public void finished(String downloadPath) {
						
					}

					@Override
					public void error(int code, String message) {
						_code = code;
						_message = message;
					}

				});
		// The file name comes from the URL, so the same URL always maps to the same local file,
		// and the manager's existence check depends on that.
		String fileName = StringUtils.getFileNameWithExtension(_url);
		mFileOperateManager.downFile(_url, getAudioFolderPath(), fileName);

		// The path is returned even when the download failed, so that onPostExecute can delete the
		// leftover file.
		return getAudioFolderPath()+fileName;
	}
	
	/**
	 * 获取照片存放的路径，为外部存储目录下的/DCIM/Camera/，出错时返回null
	 * 
	 * @return
	 */
	private String getAudioFolderPath() {
		// Stays null if reading the storage root or creating the folder throws, and the caller
		// then concatenates that null into its path.
		String audioFolderPath = null;
		try {
			audioFolderPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + RecorderFilePath;
			File destDir = new File(audioFolderPath);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
		} catch (Exception e) {
			audioFolderPath = null;
		}
		return audioFolderPath;
	}
	
	/**
	 * Treats _url as a local file path and copies it into the Camera folder on the calling thread,
	 * not in the background. The listener must be non-null.
	 */
	public void fileChannelCopy() {
		String fileName = StringUtils.getFileNameWithExtension(_url);
	     FileInputStream fi = null;
	     FileOutputStream fo = null;
	     FileChannel in = null;
	     FileChannel out = null;
	 
	     File s = new File(_url);
	     File f = new File(getAudioFolderPath()+fileName);
	     try {
	    	 
	         fi = new FileInputStream(s);
	         fo = new FileOutputStream(f);
	         in = fi.getChannel();//获取二进制文件所需的管道
	         out = fo.getChannel();//得到对应的文件通道
	         // Transfers the whole source from offset 0 through to its size in one call.
	         in.transferTo(0,in.size(),out);//连接两个通道，并且从in通道读取，然后写入out通道
	         _listener.onFileDownloadFinish(getAudioFolderPath()+fileName);
	     } catch (IOException e) {
	         e.printStackTrace();
	    	 _listener.onSendMessageError("保存图片出错！");
	     } finally {
	         // Each stream and channel is closed only if it was opened, so a failure partway
	         // through still releases what was acquired.
	         try {
	        	 if (fi != null) {
	        		 fi.close();
	        	 }
	        	 if (in != null) {
	        		 in.close();
	        	 }
	        	 if (fo != null) {
	        		 fo.close();
	        	 }
	        	 if (out != null) {
	        		 out.close();
	        	 }
	         } catch (IOException e) {
	             e.printStackTrace();
	         }
	     }
	}
}
