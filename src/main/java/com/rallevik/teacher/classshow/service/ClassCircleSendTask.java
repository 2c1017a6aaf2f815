/*
 * Uploads the pictures or video of one class-circle post to Qiniu cloud storage, then sends the
 * post itself, and records success or failure in the local store through ClassCircleDataManager.
 * performTask starts the flow. If SendData carries no Qiniu token, it fetches one first, and
 * onSuccess for the token request then calls performUpload. Each file's completion arrives in
 * complete(); once every file has succeeded, the post request goes out, and its answer comes back
 * in onSuccess or onFailure. Each outcome ends by calling the abstract performNext, which the
 * owning service uses to start its next queued task.
 */
package com.rallevik.teacher.classshow.service;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.util.ImageUtils;
import com.kids.commonframe.base.util.LogUtil;
import com.kids.commonframe.base.util.net.NetWorkHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.rallevik.teacher.base.QiNiuUtil;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.entity.ClassCircleIdInfo;
import com.rallevik.teacher.entity.ClassCircleMaterialInfo;
import com.rallevik.teacher.entity.ClassCircleSendRqp;
import com.rallevik.teacher.entity.QnTokenRepEntity;
import com.rallevik.teacher.entity.request.ClassCircleSendRequest;
import com.rallevik.teacher.entity.request.DeleteActionReqeuest;
import com.rallevik.teacher.entity.request.QnTokenRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as the Qiniu upload completion handler, its progress handler, its cancellation
 * signal and the network callback, so every asynchronous result comes back to this instance.
 */
public abstract class ClassCircleSendTask implements UpCompletionHandler,
		UpProgressHandler, UpCancellationSignal, NetWorkHelper.NetWorkCallBack<BaseEntity> {

	/** 获取七牛Token */
	public static final int REQUEST_CLASS_CIRCLE_TOKEN = 10001;
	/** 发送班级圈内容 */
	public static final int REQUEST_CLASS_CIRCLE_CONTENT = 10002;
	/** 删除班级圈动态 */
	public static final int REQUEST_CLASS_CIRCLE__DELETE = 10003;

	public static final String TAG = ClassCircleSendTask.class
			.getSimpleName();

	/**
	 * Qiniu upload token used for every put. It is taken from SendData, or filled in by the token
	 * request's onSuccess.
	 */
	private String token = null;

	private UploadManager uploadManager = null;

	private ClassCircleDataManager dataManager = null;

	private SendData sendData = null;

	/**
	 * Set only when a token has to be fetched, so that a token response starts the upload once and
	 * no more.
	 */
	private boolean isTokenNull = false;

	private Context context = null;

	/**
	 * Public so that the service can set it. Qiniu reads it through isCancelled() as the
	 * cancellation signal, and complete() reads it to drop late results.
	 */
	public volatile boolean isCancelled = false;

	/**
	 * Once true, complete() ignores further upload results and onFailure ignores further errors,
	 * so a task reports its end state and calls performNext only once for those paths.
	 */
	private volatile boolean isComplete = false;

	private UploadOptions uploadOptions = null;

	private NetWorkHelper netWorkHelper = null;

	/**
	 * Collects each successful upload's material; its size is compared with picTakes to detect
	 * that all uploads have finished.
	 */
	private List<ClassCircleMaterialInfo> materialInfos = null;

	/**
	 * Maps each Qiniu key to the picture it was uploaded from, so that complete() can read width,
	 * height and the stored Qiniu name.
	 */
	private ArrayMap<String, PicTake> arrayPicMap = null;

	/**
	 * Insertion-ordered by upload start, so the material array sent with the post follows the
	 * order of picTakes rather than the order in which uploads finish.
	 */
	private LinkedHashMap<String, ClassCircleMaterialInfo> materialMap = null;

	public ClassCircleSendTask(Context con, UploadManager uploadManager,
			ClassCircleDataManager cMangaer, SendData sendData) {

		this.context = con;

		this.uploadManager = uploadManager;

		this.sendData = sendData;

		// The fourth and fifth arguments register this object as the progress handler and the
		// cancellation signal for every upload.
		this.uploadOptions = new UploadOptions(null, null, false, this, this);

		this.dataManager = cMangaer;

		this.netWorkHelper = new NetWorkHelper(con, this);

		this.arrayPicMap = new ArrayMap<String, PicTake>();

		this.materialMap = new LinkedHashMap<String, ClassCircleMaterialInfo>();
	}

	public SendData getSendData() {
		return this.sendData;
	}

	public void performTask() {

		this.token = sendData.token;

		// A null token means one must be requested first. The upload then begins from onSuccess,
		// not here.
		if (token == null) {

			isTokenNull = true;

			int type = 0;

			String fileName = "";

			// Videos ask for a token of type "1" tied to a file name chosen in advance. Pictures
			// use type "0" and an empty name.
			if (sendData.fileType == PicTake.VID) {

				type = 1;

				if (sendData.picTakes != null && sendData.picTakes.size() > 0) {

					PicTake pt = sendData.picTakes.get(0);

					String path = pt.getPicPath();

					// The name is orgId followed by QiNiuUtil's name for the extension; for a path
					// "/x/a.mp4" the extension passed is ".mp4". The name is also stored on the
					// PicTake so that the upload key and the final URL can be derived from it.
					fileName = sendData.classCircleSendRequest.getOrgId()
							+ QiNiuUtil.getActivityMaterialFileName(path
									.substring(path.lastIndexOf(".")));

					pt.setQiniuFileName(fileName);
				}
			}

			LogUtil.e(TAG, "----开始获取Token---");
			
			performGetToken(String.valueOf(type), fileName);

		} else {

			performUpload();
		}
	}

	private void performUpload() {

		LogUtil.e(TAG, "---开始上传图片-----");

		try {

			// 需要判断是上传视频还是上传图片

			if (this.sendData != null && this.sendData.picTakes != null) {

				// Every put is issued in this loop without waiting. Their results arrive later,
				// one by one, in complete().
				for (PicTake pt : sendData.picTakes) {

					if (uploadManager != null) {

						String filekey = pt.getQiniuFileName();

						String filePath = null; // 文件路径

						if (PicTake.PIC == sendData.fileType) {

							// Pictures upload the path that ImageUtils.getScaledImage returns, not
							// the original path.
							filePath = ImageUtils.getScaledImage(context,
									pt.getPicPath());

						} else if (PicTake.VID == sendData.fileType) {

							filePath = pt.getPicPath();

							if (!TextUtils.isEmpty(filekey)) {

								// The video is stored under a key with "_virgin" before ".mp4",
								// e.g. "12abc.mp4" becomes "12abc_virgin.mp4". complete() still
								// builds the public URL from the unmodified Qiniu name.
								filekey = filekey.replace(".mp4", "_virgin.mp4");
							}
						}

						// Pictures normally have no preset name, so the key is made here from
						// orgId and the file's extension.
						if (filekey == null && !TextUtils.isEmpty(filePath)) {

							filekey = sendData.classCircleSendRequest
									.getOrgId()
									+ QiNiuUtil
											.getActivityMaterialFileName(filePath
													.substring(filePath
															.lastIndexOf(".")));

						}

						// A missing path ends the whole task with error 20002 and returns at once.
						// Puts already issued for earlier files are then ignored by complete()
						// because isComplete is set.
						if (TextUtils.isEmpty(filePath)) {

							sendData.sendState = REQUEST_CLASS_CIRCLE_TOKEN;

							sendData.errorType = 20002;

							this.dataManager.updateData(context, sendData, true);

							isComplete = true;

							performNext();

							return;
						}

						LogUtil.e(TAG, "----上传..." + filePath + "------" + filekey);

						// Both maps must be filled before put, since complete() looks up the key
						// in them.
						this.arrayPicMap.put(filekey, pt);

						this.materialMap.put(filekey,
								new ClassCircleMaterialInfo());

						this.uploadManager.put(filePath, filekey, this.token,
								this, uploadOptions);
					}
				}

			} else {

				sendData.errorType = 20000;

				sendData.sendState = REQUEST_CLASS_CIRCLE_TOKEN;

				this.dataManager.updateData(context, sendData, true);

				isComplete = true;

				performNext();
			}

		} catch (Exception e) {

			// Any exception while preparing or issuing uploads marks the post as failed with error
			// 20000.
			sendData.sendState = REQUEST_CLASS_CIRCLE_TOKEN;

			sendData.errorType = 20000;

			this.dataManager.updateData(context, sendData, true);

			isComplete = true;

			performNext();
		}
	}

	public abstract void performNext();

	@Override
	public boolean isCancelled() {

		return this.isCancelled;
	}

	@Override
	public void progress(String key, double percent) {

	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {

		// Drops results that arrive after the task has finished or been cancelled, e.g. uploads
		// still running after an earlier failure.
		if (this.isComplete || isCancelled()) {

			LogUtil.e(TAG, "任务已结束或取消！");

			return;
		}

		if (info != null && info.isOK()) {

			LogUtil.e(TAG,
					JSON.toJSON(info) + ";" + response.toString());

			if (this.materialInfos == null) {

				this.materialInfos = new ArrayList<ClassCircleMaterialInfo>();
			}

			// The map entry is filled in place, so the list handed to the request shares the same
			// objects.
			ClassCircleMaterialInfo mi = this.materialMap.get(key);

			String remoteUrl = null;
			
			PicTake pt = this.arrayPicMap.get(key);

			if (PicTake.PIC == sendData.fileType) {

				remoteUrl = QiNiuUtil.IMAGE_PRE_URL + key;

				mi.setMaterialType(String.valueOf(PicTake.PIC));

				mi.setMaterialUrl(remoteUrl);

				if(pt!=null){
				    
				    mi.setWidth(pt.getWidth());
				    
				    mi.setHeight(pt.getHeight());
				}
				

			} else if (PicTake.VID == sendData.fileType) {
                
				if(pt!=null){
					
					// For videos the URL uses the Qiniu name without "_virgin", which differs from
					// the uploaded key.
					remoteUrl = QiNiuUtil.VIDEO_PRE_URL + pt.getQiniuFileName();
					
				}else{
					
				    remoteUrl = QiNiuUtil.VIDEO_PRE_URL + key;
				}

				mi.setMaterialType(String.valueOf(PicTake.VID));

				mi.setMaterialUrl(remoteUrl);

				try {

					// The persistentId in Qiniu's response identifies the video's processing job.
					// If it is absent, the exception is only printed and the material is kept
					// without it.
					String perId = response.getString("persistentId");

					mi.setVideoPerId(perId);

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			LogUtil.e(TAG, "上传成功后地址:" + remoteUrl);

			this.materialInfos.add(mi);

			// With 3 pictures, the third successful complete() makes the size 3, and only then is
			// the post request sent.
			if (this.materialInfos != null
					&& this.materialInfos.size() == sendData.picTakes.size()) {

				List<ClassCircleMaterialInfo> imageInfos = new ArrayList<ClassCircleMaterialInfo>(
						this.materialMap.values());

				sendData.classCircleSendRequest
				.setMaterialArray(imageInfos);
				
				LogUtil.e(TAG, "图片全部上传成功,开始发送班级圈：" + this.materialInfos.size());

				if (!isCancelled()) {

					performSendClassCircle();

				} else {

					LogUtil.e(TAG, "已取消发送...");
				}
			}
		} else {
			
		    String infoss = "";
		    String responsess = "";
		    
		    if(info != null){
		        
		        infoss = JSON.toJSON(info).toString();
		    }
		    
		    if(response != null){
		        
		        responsess = response.toString();
		    }
		    
			LogUtil.e(TAG, "上传失败:" + key + " info :" +  infoss  + " response:"+ responsess);

			// One failed upload cancels the task, which also asks Qiniu to abort the other uploads
			// through isCancelled(), and records error 20003.
			sendData.sendState = REQUEST_CLASS_CIRCLE_TOKEN;

			sendData.errorType = 20003;

			this.dataManager.updateData(context, sendData, true);

			this.isCancelled = true;

			this.isComplete = true;

			performNext();
		}
	}

	public void performSendClassCircle() {

		requestClassCircleSend(sendData.classCircleSendRequest);
	}

	public void performGetToken(String type, String fileName) {

		requestQiniuToken(type, fileName);
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {

		switch (where) {

		case REQUEST_CLASS_CIRCLE_TOKEN:

			if (result != null) {

				QnTokenRepEntity tokenEntity = (QnTokenRepEntity) result;

				this.token = tokenEntity.getResult();
			}

			// If the token was supplied up front, a token response starts nothing. A null result
			// leaves the token null but still starts the upload.
			if (this.isTokenNull) {
				this.isTokenNull = false;
				performUpload();
			}
			break;

		case REQUEST_CLASS_CIRCLE_CONTENT:

			// State 10000 with errorType -1 marks a successful send.
			sendData.sendState = 10000;

			sendData.errorType = -1;

			ClassCircleSendRqp crq = (ClassCircleSendRqp) result;

			ClassCircleIdInfo circleIdInfo = crq.getResult();

			if (circleIdInfo != null) {

				sendData.actionId = circleIdInfo.getActivityId();

				sendData.shareTile = circleIdInfo.getShareTile();

				sendData.shareUrl = circleIdInfo.getShareUrl();

				sendData.shareConUrl = circleIdInfo.getShareConUrl();

				sendData.shareContent = circleIdInfo.getShareContent();
			}

			// If the user cancelled while the post was in flight, the post that the server created
			// is deleted by actionId. No performNext happens here, because the service's cancel
			// path already called it.
			if (isCancelled()) {

				DeleteActionReqeuest dar = new DeleteActionReqeuest(
						sendData.classCircleSendRequest.getPersonId(),
						sendData.actionId);

				netWorkHelper.sendConnection("ActivityController/CR0003", dar,
						REQUEST_CLASS_CIRCLE__DELETE, false, BaseEntity.class);

			} else {

				this.dataManager.updateData(context, sendData, true);

				isComplete = true;

				performNext();
			}

			break;
		}

	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {

		// Failures of the delete request, and failures after the task ended, are not recorded.
		if (!isComplete && where != REQUEST_CLASS_CIRCLE__DELETE) {

			// Both failure kinds set sendState 10001. The error code tells them apart: 20005 for
			// the token request, 20004 for the post request.
			sendData.sendState = REQUEST_CLASS_CIRCLE_TOKEN;

			switch (where) {

			case REQUEST_CLASS_CIRCLE_TOKEN:

				sendData.errorType = 20005;

				break;

			case REQUEST_CLASS_CIRCLE_CONTENT:

				sendData.errorType = 20004;

				break;
			}

			this.dataManager.updateData(context, sendData, true);

			isComplete = true;

			performNext();
		}
	}

	@Override
	public BaseEntity onParse(int where, Class<?> targerClass, String result) {

		return null;
	}

	public void requestQiniuToken(String type, String fileName) {

		QnTokenRequest request = new QnTokenRequest();

		request.setFileName(fileName);

		request.setFileType(type);

		netWorkHelper.sendConnection("QiniuController/QN0001", request,
				REQUEST_CLASS_CIRCLE_TOKEN, false, QnTokenRepEntity.class);
	}

	/** 发起网络请求 发送班级圈请求 */
	public void requestClassCircleSend(ClassCircleSendRequest request) {

		LogUtil.e(TAG, JSON.toJSONString(request));
		
		netWorkHelper.sendConnection("ActivityController/CR0002", request,
				REQUEST_CLASS_CIRCLE_CONTENT, false, ClassCircleSendRqp.class);
	}
	
	public void setWithOrHeight(PicTake pt){

        // inJustDecodeBounds reads only the image header, so the width and height are known
        // without loading the pixels into memory.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pt.getPicPath(), op);
        
        pt.setWidth(op.outWidth);
        pt.setHeight(op.outHeight);
    }
	
}
