/*
 * Wraps the greenDAO RecordDetailBeanDao from the application's DaoSession in static helpers that
 * save, list, load and delete RecordDetailBean rows keyed by a long id. Each call fetches the DAO
 * again, so no state is held between calls.
 */
package com.ralsaza.video.dao;

import android.text.TextUtils;

import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.greendao.gen.RecordDetailBeanDao;
import com.ralsaza.video.ui.recode.RecordDetailBean;

import java.util.List;

public class RecordDao {

    /**
     * 保存录音信息，id 为空时新增，否则更新
     *
     * @param id
     * @param event_content
     * @param event_url
     * @param nickname
     * @param positive
     * @param commit_time
     * @param show_status
     */
    public static void saveRecord(String id, String event_content, String event_url, String nickname, String positive, String commit_time, String show_status) {
        // The bean is built from the arguments alone, without loading the stored row first;
        // nickname is written to event_project and positive to event_detail.
        RecordDetailBeanDao sportObjectDao = MyApplication.getInstance().getDaoSession().getRecordDetailBeanDao();
        RecordDetailBean recordDetailBean = new RecordDetailBean();
        recordDetailBean.setEvent_content(event_content);
        recordDetailBean.setEvent_url(event_url);
        recordDetailBean.setEvent_project(nickname);
        recordDetailBean.setEvent_detail(positive);
        recordDetailBean.setCommit_time(commit_time);
        recordDetailBean.setShow_status(show_status);
        // An empty or null id means a new row; otherwise the id must parse as a long, or
        // Long.parseLong throws NumberFormatException before anything is written.
        if (!TextUtils.isEmpty(id)) {
            recordDetailBean.setId(Long.parseLong(id));
            sportObjectDao.update(recordDetailBean);
        } else {
            sportObjectDao.insert(recordDetailBean);
        }
    }

    public static List<RecordDetailBean> getRecordList() {
        RecordDetailBeanDao sportObjectDao = MyApplication.getInstance().getDaoSession().getRecordDetailBeanDao();
        // loadAll returns every stored record, with no filtering or ordering applied here.
        List<RecordDetailBean> recordDetailBeans = sportObjectDao.loadAll();
        return recordDetailBeans;

    }

    public static RecordDetailBean getRecordDetail(long record_id) {
        RecordDetailBeanDao sportObjectDao = MyApplication.getInstance().getDaoSession().getRecordDetailBeanDao();
        // Loads by primary key; greenDAO returns null when no row has this id.
        RecordDetailBean recordDetailBean = sportObjectDao.load(record_id);
        return recordDetailBean;
    }

    public static void detelectRecord(long event_id) {
        RecordDetailBeanDao sportObjectDao = MyApplication.getInstance().getDaoSession().getRecordDetailBeanDao();
        // Deletes by primary key; an id with no row leaves the table unchanged.
        sportObjectDao.deleteByKey(event_id);
    }
}
