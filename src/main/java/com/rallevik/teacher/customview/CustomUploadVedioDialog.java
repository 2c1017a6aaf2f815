/*
 * Full-width dialog that shows upload progress and lets the user stop the upload. It serves as
 * both progress handler and cancellation signal for a Qiniu upload: the upload reports fractions
 * to progress and polls isCancelled. Any dismissal sets the flag that the upload polls, and show
 * clears it so the dialog can be reused.
 */
package com.rallevik.teacher.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.rallevik.teacher.R;
import com.rallevik.teacher.widget.numberprogressbar.NumberProgressBar;

public class CustomUploadVedioDialog extends Dialog implements UpProgressHandler,UpCancellationSignal {
	private Context context;
	private TextView title;
	private Button cancle;
	private NumberProgressBar progressBar;
	private boolean cance;


	public CustomUploadVedioDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
		setContentView(R.layout.uploadvedio_layout);
		Window window = getWindow();
		window.getAttributes().gravity = Gravity.CENTER;
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Back and outside touches cannot close it, so the cancel button is the only user route to
		// stop the upload.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		cancle = (Button) findViewById(R.id.cancle);
		title = (TextView) findViewById(R.id.title);
		progressBar=(NumberProgressBar) findViewById(R.id.numberbar2);
		setLeftBtnListener("取消",null);
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				cance=true;
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// Cleared after super.show, so a dialog reused after a cancelled upload does not cancel
		// the next one at once.
		cance=false;
	}

	/**
	 * The listener, if any, runs first. The dialog then always dismisses, which in turn flags the
	 * upload as cancelled.
	 */
	public void setLeftBtnListener(String title, final HomeWorkDialogListener listener) {
		cancle.setText(title);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.doClickButton(cancle,CustomUploadVedioDialog.this);
				}
				CustomUploadVedioDialog.this.dismiss();
			}
		});
	}

	public interface HomeWorkDialogListener {
		void doClickButton(Button button, CustomUploadVedioDialog dialog);
	}

	@Override
	public void progress(String key, double percent) {
		 // percent is a fraction from 0 to 1, and the cast truncates, so 0.457 shows as 45.
		 int progress = (int) (percent * 100);
		if(progress==100){
		}else{
			progressBar.setProgress(progress);
		}
	}

	@Override
	public boolean isCancelled() {
		return cance;
	}

	public void setTitle(String title){
		this.title.setText(title);
	}
	public void setProgress(int progress){
		progressBar.setProgress(progress);
	}
}
