/*
 * Keeps pending class-circle posts (SendData rows) in a local xUtils database and reports changes
 * to the UI through EventBus. Every operation opens its own DbUtils handle and closes it in a
 * finally block, so no connection is shared between calls. Before saving, the picture list and the
 * send request are flattened into JSON string fields; loading parses them back. Save, update and
 * delete post item, update and delete events when notify is true. Loading runs on a background
 * thread: it marks unfinished posts as failed when the send service is not running, filters the
 * rows by class id and posts one list event.
 */
package com.rallevik.teacher.classshow.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.kids.commonframe.base.util.CommonUtils;
import com.kids.commonframe.base.util.LogUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.entity.request.ClassCircleSendRequest;
import com.rallevik.teacher.event.ClassCircleDeleteEvent;
import com.rallevik.teacher.event.ClassCircleItemEvent;
import com.rallevik.teacher.event.ClassCircleListEvent;
import com.rallevik.teacher.event.ClassCircleUpdataEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassCircleDataManager {

    public static final String TAG = ClassCircleDataManager.class.getSimpleName();

    // 发送状态
    public static final int CLASSCIRCLE_SENDSTATE_SUCCESS = 10000;//成功
    public static final int CLASSCIRCLE_SENDSTATE_FAIL = 10001;//失败
    public static final int CLASSCIRCLE_SENDSTATE_SENDING = 10003;//重发

    // 错误类型
    public static final int CLASSCIRCLE_ERROR_OTHER = 20000;//其它
    public static final int CLASSCIRCLE_ERROR_NETWORK = 20001;//网络
    public static final int CLASSCIRCLE_ERROR_FILE = 20002;//文件丢失
    public static final int CLASSCIRCLE_ERROR_UPLOAD = 20003;//上传失败
    public static final int CLASSCIRCLE_SERVER_ERROR_SEND = 20004;//服务器发送失败
    public static final int CLASSCIRCLE_SERVER_ERROR_TOKEN = 20005;//TOKEN错误

    /**
     * Single shared instance, created lazily by getInstance.
     */
    public static ClassCircleDataManager classCircleDataManager = null;

    /**
     * The second null check inside the lock stops a thread that waited on the lock from creating
     * another instance.
     */
    public static ClassCircleDataManager getInstance() {
        if (classCircleDataManager == null) {
            synchronized (ClassCircleDataManager.class) {
                if (classCircleDataManager == null) {
                    classCircleDataManager = new ClassCircleDataManager();
                }
            }
        }
        return classCircleDataManager;
    }

    private ClassCircleDataManager() {
    }


    /**
     * 获取数据库实例
     *
     * @param context
     * @return 数据库实例
     */
    public DbUtils openDbUtils(Context context) {
        // Each call returns a new handle, which the caller must pass to closeDbUtils.
        DbUtils dbUtils = DbUtils.create(context);
        // Lets xUtils run its operations inside transactions.
        dbUtils.configAllowTransaction(true);   //设置开启事务
        return dbUtils;
    }

    /**
     * 关闭数据库连接
     *
     * @param dbUtils 数据库实例
     */
    public void closeDbUtils(DbUtils dbUtils) {
        if (dbUtils != null) {
            dbUtils.close();
        }
    }

    /**
     * 保存数据
     *
     * @param context
     * @param notify   是否需要UI更新
     */
    public void saveData(Context context,SendData sendData,boolean notify) {
        DbUtils dbUtils = openDbUtils(context);
        try {
            // Fills the JSON string fields from the object fields before the row is written.
            classCircleDataToJson(sendData);
            // saveBindingId writes the row and sets the generated id on sendData, which the log
            // line and the event then carry.
            boolean result = dbUtils.saveBindingId(sendData);
            if (notify) {
                if (result) {
                    ClassCircleItemEvent event = new ClassCircleItemEvent();
                    event.setSendData(sendData);
                    EventBus.getDefault().post(event);
                    LogUtil.e(TAG,"保存成功...发送中;数据库ID:" + sendData.id + "创建时间:" + sendData.createTime);
                } else {
                    // On failure the event is posted without send data, so subscribers must handle
                    // a missing item.
                    ClassCircleItemEvent event = new ClassCircleItemEvent();
                    EventBus.getDefault().post(event);
                    LogUtil.e(TAG,"保存失败...");
                }
            }
        } catch (DbException e) {
            // A DbException is only printed, and no event is posted for that call.
            e.printStackTrace();
        } finally {
            closeDbUtils(dbUtils);
        }
    }

    /**
     * 修改数据
     *
     * @param context
     * @param sendData
     * @param notify   是否需要UI更新
     */
    public void updateData(Context context, SendData sendData, boolean notify) {
        DbUtils dbUtils = openDbUtils(context);
        try {
            // Writes the fields as they stand on sendData; the JSON strings are not rebuilt from
            // the objects here.
            dbUtils.update(sendData, WhereBuilder.b("id", "=", sendData.id));
            ClassCircleUpdataEvent event = new ClassCircleUpdataEvent();
            // A state outside these three still updates the row but posts no event and logs
            // nothing.
            switch (sendData.sendState) {
                case CLASSCIRCLE_SENDSTATE_SUCCESS:
                    // A post that reached the success state has its row removed right after
                    // updating it, yet the event still carries the full sendData.
                    dbUtils.delete(SendData.class,WhereBuilder.b("id", "=", sendData.id));
                    if (notify) {
                        event.setSendData(sendData);
                        EventBus.getDefault().post(event);//发布更新事件
                    }
                    LogUtil.e(TAG,"发送成功,更新班级圈....");
                    break;
                case CLASSCIRCLE_SENDSTATE_FAIL:
                    if (notify) {
                        event.setSendData(sendData);
                        EventBus.getDefault().post(event);//发布更新事件
                    }
                    LogUtil.e(TAG,"发送失败,更新班级圈.....");
                    break;
                case CLASSCIRCLE_SENDSTATE_SENDING:
                    if (notify) {
                        event.setSendData(sendData);
                        EventBus.getDefault().post(event);//发布更新事件
                    }
                    LogUtil.e(TAG,"重新发送,更新班级圈.....");
                    break;
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            closeDbUtils(dbUtils);
        }
    }

    /**
     * 删除数据
     *
     * @param context
     * @param sendData
     * @param notify   是否需要UI更新
     */
    public void deleteData(Context context,SendData sendData,boolean notify) {
        DbUtils dbUtils = openDbUtils(context);
        try {
            dbUtils.delete(SendData.class, WhereBuilder.b("id", "=", sendData.id));
            LogUtil.e(TAG,"已删除任务：" + sendData.id);
            if (notify) {
                ClassCircleDeleteEvent deleteEvent = new ClassCircleDeleteEvent();
                // The delete event carries only the row id, not the whole record.
                deleteEvent.setDataId(sendData.id);
                EventBus.getDefault().post(deleteEvent);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            closeDbUtils(dbUtils);
        }
    }


    /**
     * SendData bean 持久化 Json
     * @param sendData
     */
    private void classCircleDataToJson(SendData sendData){
        // 照片,视频转Json
        List<PicTake> picTakes = sendData.picTakes;
        // A null list or request leaves the matching JSON field unchanged rather than clearing it.
        if(picTakes != null){
            sendData.picTakesToJson = JSON.toJSON(picTakes).toString();
        }
        // 班级圈发布实体类转Json
        ClassCircleSendRequest classCircleSendRequest = sendData.classCircleSendRequest;
        if(classCircleSendRequest != null){
            sendData.classCircleToJson = JSON.toJSON(classCircleSendRequest).toString();
        }
    }

    /**
     * 加载数据
     *
     * @param context
     * @param classId
     * @param isRefresh
     */
    public void loadClassCircleData(final Context context,final String classId,final boolean isRefresh){
        // Each call starts a new thread; results come back only through the list event, which is
        // posted from that thread.
        new Thread(){
            public void run(){
                DbUtils dbUtils = openDbUtils(context);
                try {
                    // Reads every row; the class filter is applied in memory below.
                    List<SendData> sendDatas = dbUtils.findAll(Selector.from(SendData.class));
                    // 检查后台服务是否存在
                    boolean isServiceRunning = CommonUtils.isServiceRunning(context,"com.rallevik.teacher.classshow.service.ClassCircleService");
                    LogUtil.e(TAG,"发送服务是否存在：" + isServiceRunning);

                    // A null result posts no event, while an empty table still posts an event with
                    // an empty list.
                    if (sendDatas != null) {
                        ClassCircleListEvent circleListEvent = new ClassCircleListEvent();
                        List<SendData> actions = new ArrayList<SendData>();
                        circleListEvent.setSendDatas(actions);
                        for (SendData sendData : sendDatas) {
                            LogUtil.e("info","dataId :" + sendData.id
                                    + " createTime :" + sendData.createTime
                                    + " token :" + sendData.token
                                    + " SendRequest :" + sendData.classCircleToJson
                                    + " sendState :" + sendData.sendState
                                    + " errorType :" + sendData.errorType
                                    + " PicTake :" + sendData.picTakesToJson);
                            if (!isRefresh) {
                                // Only on a first load with no send service running, rows in state
                                // -1 or SENDING are set to FAIL and saved, since no service is
                                // left to finish them.
                                if (!isServiceRunning && (sendData.sendState == -1 || sendData.sendState == CLASSCIRCLE_SENDSTATE_SENDING)) {
                                    sendData.sendState = CLASSCIRCLE_SENDSTATE_FAIL;
                                    dbUtils.update(sendData, WhereBuilder.b("id", "=", sendData.id));//如果发送服务不存在，更新UI,发送失败;
                                }
                            }
                            // The JSON is parsed back first because the class filter below reads
                            // classCircleSendRequest.
                            classCircleJsonToData(sendData);
                            ClassCircleSendRequest circleSendRequest = sendData.classCircleSendRequest;
                            // Each comma-separated id is compared whole: a classId of "12" matches
                            // "12,34" but not "112".
                            if (containsClassId(circleSendRequest.getClassId(), classId)) {
                                actions.add(sendData);
                            }
                        }
                        //发布加载事件
                        EventBus.getDefault().post(circleListEvent);
                    } else {
                        LogUtil.e(TAG,"没有班级圈！");
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                } finally {
                    closeDbUtils(dbUtils);
                }
            }
        }.start();
    }

    private static boolean containsClassId(String classIds, String classId) {
        // Each part is trimmed, so "12, 34" matches "34"; a string without commas is compared
        // whole, and "" splits into one empty part that matches only an empty classId.
        for (String id : classIds.split(",")) {
            if (id.trim().equals(classId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Json 转 SendData bean
     * @param sendData
     */
    private void classCircleJsonToData(SendData sendData){
        // 照片,视频转数据
        String picTakesJsondata = sendData.picTakesToJson;
        // A null JSON field leaves the matching object field as it was.
        if(picTakesJsondata != null){
            sendData.picTakes = JSON.parseArray(picTakesJsondata,PicTake.class);
        }

        // 班级圈数据转Bean
        String classCircleJsondata = sendData.classCircleToJson;
        if(classCircleJsondata != null){
            sendData.classCircleSendRequest = JSON.parseObject(classCircleJsondata,ClassCircleSendRequest.class);
        }
    }
}
