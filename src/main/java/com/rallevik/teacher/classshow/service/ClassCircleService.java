/*
 * Runs queued class-circle send tasks one after another in a foreground Android service.
 * onStartCommand receives a SendData extra, saves it or marks it as resending, shows an ongoing
 * notification and calls execute. execute queues a ClassCircleSendTask whose performNext calls
 * scheduleNext, so each task's end starts the next. When the queue is empty, a "done" notification
 * is shown and the service stops itself after a delay. Bound clients get the service through
 * ClassCircleBinder, mainly to cancel a send.
 */
package com.rallevik.teacher.classshow.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.kids.commonframe.base.util.LogUtil;
import com.qiniu.android.storage.UploadManager;
import com.rallevik.teacher.MainActivity;
import com.rallevik.teacher.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;

/**
 * 发送班级圈服务类
 */

public class ClassCircleService extends Service {

    /**
     * Parameter types used to look up setForeground, startForeground and stopForeground by
     * reflection.
     */
    private static final Class<?>[] mSetForegroundSignature = new Class[]{boolean.class};

    private static final Class<?>[] mStartForegroundSignature = new Class[]{int.class, Notification.class};

    private static final Class<?>[] mStopForegroundSignature = new Class[]{boolean.class};

    private static final int NOTIFICATION_ID = 1;

    public static final String TAG = ClassCircleService.class.getSimpleName();

    public static final String SERVICETYPE = "servicetype";

    private ClassCircleBinder circleBinder = null;

    /**
     * Chooses the reflective path in the foreground helpers. It starts false, so the helpers then
     * decide by SDK_INT.
     */
    private boolean mReflectFlg = false;

    private NotificationManager mSendNM = null;

    private Method mStartForeground = null;

    private Method mStopForeground = null;

    private Method mSetForeground;

    private Object[] mSetForegroundArgs = new Object[1];

    private Object[] mStartForegroundArgs = new Object[2];

    private Object[] mStopForegroundArgs = new Object[1];

    private UploadManager uploadManager = null;

    private ClassCircleDataManager dataManager = null;

    /**
     * FIFO queue of tasks that have not started. The running task is held in mActive instead.
     */
    private final ArrayDeque<ClassCircleSendTask> mTasks = new ArrayDeque<ClassCircleSendTask>();

    public class ClassCircleBinder extends Binder {

        public ClassCircleService getClassCircleService() {

            return ClassCircleService.this;
        }
    }


    public synchronized void execute(SendData sd, UploadManager uploadManager,
                                     ClassCircleDataManager dataManager) {

        // The anonymous subclass ties a task's end to scheduleNext, which is the only link between
        // a task and the queue.
        ClassCircleSendTask srt = new ClassCircleSendTask(this, uploadManager, dataManager, sd) {

            @Override
            public void performNext() {
                scheduleNext();
            }

        };

        mTasks.offer(srt);

        // A task starts at once only when none is running; otherwise it waits until the current
        // task calls performNext.
        if (mActive == null)
            scheduleNext();
    }

    private ClassCircleSendTask mActive;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected synchronized void scheduleNext() {
        // poll takes the head, or null when the queue is empty. mActive is overwritten in both
        // cases, so null means idle.
        if ((mActive = mTasks.poll()) != null) {

            LogUtil.e(TAG, "ClassCircleSendTask-------执行任务中------");

            mActive.performTask();

        } else {

            LogUtil.e(TAG, "ClassCircleSendTask--------任务全部结束-----结束服务");

            // Runs when the last task ends. The notice reuses NOTIFICATION_ID, so it replaces the
            // "sending" notification.
            NotificationCompat.Builder thisBuilder = new NotificationCompat.Builder(this);
            PendingIntent myIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                    MainActivity.class), 0);
            thisBuilder.setContentIntent(myIntent);
            thisBuilder.setSmallIcon(R.drawable.ic_launcher);
            thisBuilder.setTicker("发送已完成");
            thisBuilder.setContentTitle("发送已完成");

            Notification myNoti = thisBuilder.build();

            mSendNM.notify(NOTIFICATION_ID, myNoti);

            Handler h = new Handler();
            // After 1.5 s, unless a new task has started, the notice is removed, the service
            // leaves the foreground and stops.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (ClassCircleService.this) {
                        if (mActive != null || !mTasks.isEmpty())
                            return;
                        mSendNM.cancel(NOTIFICATION_ID);
                        stopForegroundCompat(NOTIFICATION_ID);
                        stopSelf();
                    }
                }
            }, 1500);

        }
    }

    @Override
    public void onCreate() {
        LogUtil.e(TAG, "---onCreate--服务开启");
        // Each member is created only if still null. The data manager is the shared instance from
        // getInstance.
        if (mSendNM == null)
            mSendNM = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        if (uploadManager == null) {

            uploadManager = new UploadManager();
        }

        if (dataManager == null) {

            dataManager = ClassCircleDataManager.getInstance();
        }

        super.onCreate();
    }

    /**
     * If neither setForeground nor startForeground (SDK 5 and up) exists, IllegalStateException is
     * thrown before the notification is built.
     */
    @TargetApi(16)
    public void initSendNotifi() {

        try {
            mSetForeground = getClass().getMethod("setForeground", mSetForegroundSignature);
        } catch (NoSuchMethodException e) {
            if (Build.VERSION.SDK_INT < 5) throw new IllegalStateException(
                    "OS doesn't have Service.startForeground OR Service.setForeground!");
        }

        NotificationCompat.Builder thisBuilder = new NotificationCompat.Builder(this);
        PendingIntent myIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                MainActivity.class), 0);
        thisBuilder.setContentIntent(myIntent);
        thisBuilder.setSmallIcon(R.drawable.ic_launcher);
        thisBuilder.setTicker("班级圈发送中...");
        thisBuilder.setContentTitle("班级圈发送中...");

        Notification myNoti = thisBuilder.build();

        // Shows the "sending" notification and puts the service in the foreground each time new
        // send data arrives.
        startForegroundCompat(NOTIFICATION_ID, myNoti);
    }

    @Override
    public int onStartCommand(Intent param, int flags, int startId) {
        LogUtil.e(TAG, "---onStartCommand");
        // A restarted service can receive a null intent, in which case nothing is queued.
        if (param != null) {

            SendData sd = (SendData) param.getSerializableExtra(SendData.TAG);

            if (sd != null) {

                initSendNotifi();

                // An id of -1, the SendData default, means a new post that is stored first. Any
                // other id is a stored post being sent again, marked with state 10003.
                if (sd.id == -1) {

                    this.dataManager.saveData(this, sd, true);

                } else {

                    sd.sendState = 10003;

                    this.dataManager.updateData(this, sd, true);
                }

                execute(sd, uploadManager, dataManager);

            } else {

                LogUtil.e(TAG, "没有发送的内容...");
            }

        }

        // The default return value of Service applies.
        return super.onStartCommand(param, flags, startId);
    }

    /**
     * 取消上传
     */
    public void cancleClassCircleSend(SendData sd) {

        if (sd != null) {

            LogUtil.e(TAG, "取消任务....");

            // Only the running task is matched here; queued tasks are handled by
            // cancleClassCircleRequest.
            if (mActive != null && sd.id == mActive.getSendData().id) {

                mActive.isCancelled = true;

                // Calling performNext starts the next task at once. The cancelled task's later
                // callbacks see isCancelled and are dropped, except a successful post, which is
                // then deleted.
                mActive.performNext();

            } else {

                cancleClassCircleRequest(sd.id);
            }

            // The stored record is removed whether or not a task was found.
            this.dataManager.deleteData(this, sd, true);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Created once, so every bind returns the same binder.
        if (circleBinder == null) {

            circleBinder = new ClassCircleBinder();
        }
        LogUtil.e(TAG, "---onBind--服务onbind");
        return circleBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.e(TAG, "---onRebind--服务onRebind");
        super.onRebind(intent);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.e(TAG, "---onUnbind--服务解绑");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtil.e(TAG, "---onDestroy--服务结束");
        super.onDestroy();
    }

    void invokeMethod(Method method, Object[] args) {
        try {
            // Failures of the reflective call are only logged, so the service keeps running even
            // if the foreground state did not change.
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            Log.w("ApiDemos", "Unable to invoke method", e);
        } catch (IllegalAccessException e) {
            Log.w("ApiDemos", "Unable to invoke method", e);
        }
    }

    /**
     * This is a wrapper around the new startForeground method, using the older APIs if it is not
     * available.
     */
    void startForegroundCompat(int id, Notification notification) {

        if (mReflectFlg) {

            // If we have the new startForeground API, then use it.
            if (mStartForeground != null) {

                mStartForegroundArgs[0] = Integer.valueOf(id);
                mStartForegroundArgs[1] = notification;
                invokeMethod(mStartForeground, mStartForegroundArgs);
                return;
            }

            // Fall back on the old API.
            mSetForegroundArgs[0] = Boolean.TRUE;
            invokeMethod(mSetForeground, mSetForegroundArgs);
            mSendNM.notify(id, notification);

        } else {

            // SDK 5 and above uses startForeground directly. Below that, the reflected
            // setForeground is called and the notification is posted by hand.
            if (Build.VERSION.SDK_INT >= 5) {
                startForeground(id, notification);
            } else {

                // Fall back on the old API.
                mSetForegroundArgs[0] = Boolean.TRUE;
                invokeMethod(mSetForeground, mSetForegroundArgs);
                mSendNM.notify(id, notification);
            }
        }
    }


    /**
     * This is a wrapper around the new stopForeground method, using the older APIs if it is not
     * available.
     */
    void stopForegroundCompat(int id) {

        if (mReflectFlg) {

            // If we have the new stopForeground API, then use it.
            if (mStopForeground != null) {

                mStopForegroundArgs[0] = Boolean.TRUE;
                invokeMethod(mStopForeground, mStopForegroundArgs);
                return;
            }

            // Fall back on the old API. Note to cancel BEFORE changing the
            // foreground state, since we could be killed at that point.
            mSendNM.cancel(id);
            mSetForegroundArgs[0] = Boolean.FALSE;
            invokeMethod(mSetForeground, mSetForegroundArgs);

        } else {

            // stopForeground(true) also removes the notification, so no separate cancel is needed
            // on this branch.
            if (Build.VERSION.SDK_INT >= 5) {
                stopForeground(true);
            } else {

                // Fall back on the old API. Note to cancel BEFORE changing the
                // foreground state, since we could be killed at that point.
                mSendNM.cancel(id);
                mSetForegroundArgs[0] = Boolean.FALSE;
                invokeMethod(mSetForeground, mSetForegroundArgs);
            }
        }
    }

    private boolean cancleClassCircleRequest(int dataId) {

        for (ClassCircleSendTask cst : mTasks) {

            if (cst.getSendData().id == dataId) {

                LogUtil.e(TAG, "已取消任务...." + dataId);

                cst.isCancelled = true;

                // Returning right after remove means the for-each iterator is never advanced after
                // the deque changes.
                mTasks.remove(cst);

                return true;
            }
        }

        return false;
    }
}
