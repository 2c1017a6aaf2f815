/*
 * Records video from the device camera while a button is held down, under a 60-tick countdown. The
 * user can then record again from scratch, record a second held segment that is merged with the
 * first, add the file to the media store, or pass its path to UseRadioActivity. surfaceCreated
 * opens and configures the camera, and surfaceChanged starts the preview. Touch handlers then
 * create a temp file, call recorderStart and start the chronometer. Release, or the countdown
 * reaching zero, calls recorderStop. The shared state is camera, recorder, timeLeft, stoptime and
 * outputFilePath. The camera must be open before recorderStart, because that method unlocks it for
 * the recorder.
 */
package com.rallevik.teacher.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaRecorder.AudioEncoder;
import android.media.MediaRecorder.AudioSource;
import android.media.MediaRecorder.OnErrorListener;
import android.media.MediaRecorder.OnInfoListener;
import android.media.MediaRecorder.OutputFormat;
import android.media.MediaRecorder.VideoEncoder;
import android.media.MediaRecorder.VideoSource;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.SeekBar;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.config.GlobalConstant;
import com.rallevik.teacher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TakeRadioActivity extends BaseActivity implements SurfaceHolder.Callback, OnClickListener,
		OnInfoListener, OnErrorListener {

	public static ArrayList<String> picUrls = new ArrayList<String>();

	private Button btn_use_radio, btn_Remake, btn_save, btn_enterlong, btn_restart;

	private boolean longClicked = false;
	private Chronometer ch_creditagreement_time;
	/**
	 * Countdown ticks remaining in the current recording. Each chronometer tick lowers it by one,
	 * and its value on release is copied into stoptime.
	 */
	private int timeLeft;

	private SurfaceHolder mSurfaceHolder;
	private SurfaceView mSurfaceView;
	private MediaRecorder recorder;
	private Camera camera;

	private SeekBar seekbar;

	private boolean previewRunning;

	private File dir;
	private File myRecAudioFile, myRecAudioFile2;
	/**
	 * Ticks left when a segment was released. It seeds the second segment's countdown so that both
	 * segments together stay within 60 ticks.
	 */
	private int stoptime;
	private int flagplay = 1;

	/** 语音时间计时器是否停止 */
	private boolean timestop = false;
	// 路径
	private String outputFilePath = "";
	/** 录像限制到最大的用户 */
	private final int maxDurationInMs = 60000;
	/** 150 MB */
	private final long maxFileSizeInBytes = 157286400L;
	private final int videoFramesPerSecond = 15;
	/**
	 * Initial values only; surfaceCreated overwrites both with the middle entry of the camera's
	 * supported preview sizes.
	 */
	private int cameraWidth = 480;
	private int cameraHight = 800;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏，无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_takeradio);
		mSurfaceView = (SurfaceView) findViewById(R.id.videoView);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		// Push-buffer surfaces are what camera preview needs on older Android versions; newer
		// versions ignore this call.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		initViews();
		setOnTouchListener();
	}

	private void initViews() {
		btn_Remake = (Button) findViewById(R.id.btn_Remake);
		btn_Remake.setOnClickListener(this);
		btn_enterlong = (Button) findViewById(R.id.btn_enterlong);
		btn_restart = (Button) findViewById(R.id.btn_restart);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		btn_use_radio = (Button) findViewById(R.id.btn_use_radio);
		btn_use_radio.setOnClickListener(this);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		// Matches the 60-tick countdown, because progress is set to 60 - timeLeft, so the bar
		// fills as time runs out.
		seekbar.setMax(60);
		ch_creditagreement_time = (Chronometer) findViewById(R.id.ch_creditagreement_time);
	}

	/**
	 * MediaRecorder requires this order: sources before output format, format before encoders and
	 * size, prepare before start. unlock hands the open camera to the recorder. Failures in
	 * prepare/start are only printed, while any earlier failure also shows a toast.
	 */
	public void recorderStart(String filePath) {
		try {
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setAudioSource(AudioSource.MIC);
			recorder.setVideoSource(VideoSource.CAMERA);
			recorder.setOutputFormat(OutputFormat.DEFAULT);
			recorder.setAudioEncoder(AudioEncoder.DEFAULT);
			recorder.setVideoEncoder(VideoEncoder.H264);
			// The recorder stops itself after 60000 ms and reports it through onInfo.
			recorder.setMaxDuration(maxDurationInMs);
			recorder.setOutputFile(filePath);
			// The video size comes from the high-quality camcorder profile, independent of the
			// preview size picked in surfaceCreated.
			CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
			recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
			recorder.setPreviewDisplay(mSurfaceHolder.getSurface());
			recorder.setOnInfoListener(this);
			recorder.setOnErrorListener(this);
			try {
				recorder.prepare();
				recorder.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplication(), "摄像头启动失败,请再次启动", Toast.LENGTH_LONG).show();
		}
	}

	// 停止录制
	private void recorderStop() {
		// stop throws a RuntimeException when called before any valid data was recorded. It is
		// swallowed so that reset, release and camera.lock still run and the camera returns to the
		// app for preview and the next unlock.
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException stopException) {
			}
			recorder.setOnErrorListener(null);
			recorder.reset(); // You can reuse the object by going back to
			// setAudioSource() step
			recorder.release(); // Now the object cannot be reused
			recorder = null;
			camera.lock();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化 定时器
	 */
	private void initTimer(int total) {
		// Registers the tick handler; the caller must then start the chronometer. Example: total
		// 60, so the first tick shows 59 with progress 1; sixty ticks later timeLeft is 0 and the
		// next tick stops recording and shows the result buttons.
		timeLeft = total;
		ch_creditagreement_time.setOnChronometerTickListener(new OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				if (timeLeft <= 0) {
					// 停止 录制
					recorderStop();
					// 停掉语音 并 隐藏计数器
					ch_creditagreement_time.stop();
					ch_creditagreement_time.setVisibility(View.GONE);
					btn_enterlong.setVisibility(View.GONE);
					btn_Remake.setVisibility(View.VISIBLE);
					btn_save.setVisibility(View.VISIBLE);
					btn_use_radio.setVisibility(View.VISIBLE);
				} else {
					timeLeft--;

					ch_creditagreement_time.setText(String.valueOf(timeLeft));
					seekbar.setProgress(60 - timeLeft);
				}
			}
		});
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Re-binds the preview to the new surface. If the camera could not be opened, the activity
		// closes.
		this.mSurfaceHolder = holder;
		if (camera != null) {
			// A running preview is stopped before its display surface is replaced.
			if (previewRunning) {
				camera.stopPreview();
			}
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
				previewRunning = true;
			} catch (IOException e) {
				Log.e("", e.getMessage());
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(), "Camera not available!", Toast.LENGTH_LONG).show();
			finish();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		try {
			// Camera.open returns the first back-facing camera, or null if there is none, and
			// throws if the camera is in use. Both cases leave camera null and end in the else
			// branch.
			camera = Camera.open();
		} catch (RuntimeException e) {
			System.out.println("open()方法有问题");
		}
		if (camera != null) {
			Parameters params = camera.getParameters();
			try {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

			} catch (Exception e) {
				e.printStackTrace();
			}
			List<Size> previews = params.getSupportedPreviewSizes();
			// Picks the middle of the supported list. For example, 7 sizes give index 3, the
			// fourth entry. The list order comes from the device.
			int index = previews.size() / 2;
			cameraWidth = previews.get(index).width;
			cameraHight = previews.get(index).height;
			// 设置预览大小
			params.setPreviewSize(cameraWidth, cameraHight);
			camera.setParameters(params);
		} else {
			Toast.makeText(getApplicationContext(), "Camera not available!", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Recording is stopped before the preview and camera are released, since the recorder
		// holds the unlocked camera. References are cleared so a new surface starts fresh.
		if (camera != null) {
			recorderStop();
			camera.stopPreview();
			previewRunning = false;
			camera.release();
			camera = null;
			mSurfaceView = null;
			mSurfaceHolder = null;
			recorder = null;
		}
	}

	private void setOnTouchListener() {
		btn_enterlong.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					// Only DOWN and UP are handled. Returning true consumes DOWN, so the UP for
					// the same gesture arrives here.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
						// 创建文件夹
						getVideoFileValue();
						// createTempFile gives each clip a unique name in dir, which
						// getVideoFileValue has just set, so a retake never overwrites an earlier
						// file.
						myRecAudioFile = File.createTempFile("video", ".mp4", dir);
						// 开始 录制
						recorderStart(myRecAudioFile.getAbsolutePath());
						// 初始化语音时间
						initTimer(Integer.parseInt("60"));
						// 开始 语音 和 按钮状态
						ch_creditagreement_time.start();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {// 抬起
						// 停止
						long system = System.currentTimeMillis();
						longClicked = false;
						recorderStop();
						ch_creditagreement_time.stop();
						stoptime = timeLeft;
						// 隐藏 录制的 时间
						btn_enterlong.setVisibility(View.GONE);
						btn_save.setVisibility(View.VISIBLE);
						btn_Remake.setVisibility(View.VISIBLE);
						btn_use_radio.setVisibility(View.VISIBLE);
						outputFilePath = myRecAudioFile.getAbsolutePath();
						// When the countdown ran out, no time is left for a second segment, so the
						// restart button is hidden.
						if (timeLeft <= 0) {
							btn_restart.setVisibility(View.GONE);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				return true;
			}
		});
		// Second segment. Its countdown starts from stoptime; for example, a first clip released
		// at 45 leaves 45 ticks for this one.
		btn_restart.setOnTouchListener(new OnTouchListener() {
			@Override
			// 再录短视频 后来event的action
			public boolean onTouch(View v, MotionEvent event) {

				try {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// 创建文件夹
						getVideoFileValue();
						myRecAudioFile2 = File.createTempFile("video", ".mp4", dir);
						recorderStart(myRecAudioFile2.getAbsolutePath());

						// 初始化语音时间
						initTimer(stoptime);
						// 开始 语音 和 按钮状态
						ch_creditagreement_time.start();

					} else if (event.getAction() == MotionEvent.ACTION_UP) {

						recorderStop();
						ch_creditagreement_time.stop();
						stoptime = timeLeft;
						// 隐藏 录制的 时间
						btn_restart.setVisibility(View.GONE);
						btn_Remake.setVisibility(View.VISIBLE);
						btn_save.setVisibility(View.VISIBLE);
						btn_use_radio.setVisibility(View.VISIBLE);
						// outputFilePath switches to this merged file only when appendVideo
						// returns true; otherwise it keeps the first clip's path.
						File outputFile = File.createTempFile("video", ".mp4", dir);// 创建合并视频的路径
						String[] fns = new String[] { myRecAudioFile.getAbsolutePath(), myRecAudioFile2.getAbsolutePath() };// 合并的源文件路径
						if (MP4Parse.appendVideo(fns, outputFile.getAbsolutePath())) {
							outputFilePath = outputFile.getAbsolutePath(); 
						}
						
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});
	}

	/**
	 * Sets the dir field as a side effect, and callers rely on it before createTempFile. mkdir
	 * creates only the last directory level.
	 */
	private String getVideoFileValue() {

		File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		String dir_name = sdDir.getAbsolutePath() + File.separator + "Video"; // 路径名

		dir = new File(dir_name);
		if (!dir.exists()) // 如果文件夹不存在
		{
			dir.mkdir(); // 创建文件夹
		}
		return dir_name;

	}

	/**
	 * Writes the raw bytes of the first file and then the second into a new temp file in dir,
	 * copying 1024 bytes at a time, and returns its path. It throws if either source is missing.
	 */
	public String union(String newstring1, String newString2) throws Exception {
		getVideoFileValue();
		File newFile = File.createTempFile("video", ".mp4", dir);// 创建合并视频的路径

		File file1 = new File(newstring1);

		File file2 = new File(newString2);

		byte[] b = new byte[1024];
		if (!file1.exists()) {
			throw new Exception("合并的文件的不存在...");
		}
		if (!file2.exists()) {
			throw new Exception("合并的文件的不存在...");
		}

		FileOutputStream fos = new FileOutputStream(newFile);

		FileInputStream fis1 = new FileInputStream(file1);
		while (true) {
			int count = fis1.read(b);
			if (count == -1)
				break;

			fos.write(b, 0, count);
		}
		fis1.close();

		FileInputStream fis2 = new FileInputStream(file2);
		int count2;
		while ((count2 = fis2.read(b)) != -1) {

			fos.write(b, 0, count2);
		}
		fis2.close();
		fos.flush();
		fos.close();

		return newFile.getAbsolutePath();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Resets the UI so the hold-to-record button shows again. Files already recorded are left
		// on disk.
		case R.id.btn_Remake:
			seekbar.setProgress(0);
			btn_enterlong.setVisibility(View.VISIBLE);
			btn_restart.setVisibility(View.GONE);
			btn_Remake.setVisibility(View.GONE);
			btn_save.setVisibility(View.GONE);
			btn_use_radio.setVisibility(View.GONE);
			break;
		// Hands the current output path to the next screen under the "url" extra and closes this
		// one.
		case R.id.btn_use_radio:

			intent = new Intent();
			intent.setClass(this, UseRadioActivity.class);
			intent.putExtra("url", outputFilePath);
			startActivity(intent);
			finish();

			break;
		// Inserting a row with the DATA path makes the file visible to apps that query the media
		// store.
		case R.id.btn_save:
			ContentResolver cr = getContentResolver();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Video.Media.TITLE, outputFilePath);
			values.put(MediaStore.Video.Media.DATE_TAKEN, new Date().getTime());
			values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
			values.put(MediaStore.Video.Media.DATA, outputFilePath);
			cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			Toast.makeText(this, "已存入精彩瞬间！", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Forces the reported orientation to landscape before passing the configuration to the
		// superclass.
		newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
		super.onConfigurationChanged(newConfig);
	}

}
