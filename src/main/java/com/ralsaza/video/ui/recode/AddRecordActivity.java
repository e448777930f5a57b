/*
 * Builds and submits a work record: a form with project, content, time, reason and visibility
 * fields, plus either up to nine pictures or one video, which the user fills by typing, with
 * pickers or by speech recognition. When started with serialized record data, it pre-fills the
 * form and reloads the saved media paths so the record can be edited. Publishing validates the
 * fields, uploads each selected file with a token fetched when the screen opens, collects the
 * returned URLs into a comma-separated string and hands everything to the AddRecordPre presenter,
 * which reports back through createRecordOk. Saving a draft skips validation and upload and stores
 * the local paths through RecordDao. Each path ends by posting a RecordEvent on EventBus and
 * closing the screen.
 */
package com.ralsaza.video.ui.recode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.common.QiniuPre;
import com.ralsaza.video.common.QiniuTokenBean;
import com.ralsaza.video.common.QiniuTokenView;
import com.ralsaza.video.dao.RecordDao;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.SelectDataDialog;
import com.ralsaza.video.dialog.SelectGradeDialog;
import com.ralsaza.video.dialog.WheelSelectDialog;
import com.ralsaza.video.model.LoginInfo;
import com.ralsaza.video.model.event.RecordEvent;
import com.ralsaza.video.ui.upload.pictureselector.FullyGridLayoutManager;
import com.ralsaza.video.ui.upload.pictureselector.adapter.GridImageAdapter;
import com.ralsaza.video.util.DateUtils;
import com.ralsaza.video.util.JsonParser;
import com.ralsaza.video.util.UploadCallback;
import com.ralsaza.video.util.UploadImgUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Acts as the view for two presenters: QiniuPre delivers the upload token through getQiniuTokenOk,
 * and AddRecordPre reports a created record through createRecordOk.
 */
public class AddRecordActivity extends BaseActivity implements View.OnClickListener, QiniuTokenView, AddRecordView {
    private ImageView mIvVoiceInput;
    private RecyclerView recyclerView;
    /**
     * Selection limit passed to the picker and the grid adapter. It is reset to 9 when the first
     * selected item is a picture and to 1 otherwise, so a record holds either several pictures or
     * a single video.
     */
    private int maxSelectNum = 9;
    private GridImageAdapter adapter;
    /**
     * Current media selection shared by the grid adapter, the preview click handler, the picker
     * (as preselected media) and both save paths. onActivityResult replaces the whole list object,
     * so code must read the field each time rather than keep a reference.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    private TextView mTvSelectReson;
    private EditText mEtInputContent;
    private EditText mEtInputProject;
    private TextView mTvSelectTime;
    private TextView mTvSelectGrade;
    private LinearLayout mLlDraftRecord;
    private TextView mTvPublishRecord;
    /**
     * Counts finished uploads, both successful and failed, and is compared with selectList.size()
     * to decide when to dismiss the loading dialog.
     */
    private int index = 0;
    /**
     * Comma-terminated list of media URLs or paths, for example "u1,u2,". The trailing comma is
     * cut off just before the list is sent or saved.
     */
    private StringBuilder event_url = new StringBuilder();
    /**
     * "1" for pictures and "2" for video. It is set per item while looping over the selection, so
     * the last item decides the value, and it keeps its earlier value when nothing is selected.
     */
    private String mEventType = "1";
    /**
     * "1" for publish and "2" for draft. It is set by the long-click handlers before the matching
     * save path runs, and createRecordOk receives it back to choose its toast.
     */
    private String mEventStatus = "1";
    private String mEventContent;
    private String mEventProject;
    private SelectDataDialog dataDialog;
    /**
     * Record time as a seconds string, copied from the time view's tag, not from its displayed
     * text.
     */
    private String mEventTime;
    private String mEventDetail;
    private QiniuPre qiniuPre;
    private AddRecordPre mPresenter;
    /**
     * Stays null until getQiniuTokenOk delivers a token. Uploads are only started once it is set.
     */
    private QiniuTokenBean mQiniuTokenBean;
    private int mEventShowStatus = 0;//公开：0 不公开 ：1
    /**
     * Becomes true after the first successful media reload in setPrivew, so a later loader
     * callback cannot overwrite the selection again.
     */
    private boolean isCheckLocal = false;
    /**
     * Intent extra keys shared by createIntent and initData.
     */
    private static String RECORD_ID = "record_id";
    private static String RECORD_DATA = "record_data";
    /**
     * Both extras are null for a new record. When both are present, the screen edits an existing
     * record, and createRecordOk asks listeners to delete the old one by this id.
     */
    private String mRecordId;
    private String mRecordData;

    /**
     * Passing null for both values opens an empty form. Passing a record id and its JSON opens the
     * same form in edit mode.
     */
    public static Intent createIntent(Context context, String recordId, String recordData) {
        Intent intent = new Intent(context, AddRecordActivity.class);
        intent.putExtra(RECORD_ID, recordId);
        intent.putExtra(RECORD_DATA, recordData);
        return intent;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_add_record;
    }

    @Override
    protected void initData() {
        // The extras are read before any view is set up, because the preview step further down
        // depends on mRecordData.
        Intent intent = getIntent();
        mRecordId = intent.getStringExtra(RECORD_ID);
        mRecordData = intent.getStringExtra(RECORD_DATA);

        qiniuPre = new QiniuPre(this);
        mPresenter = new AddRecordPre(this);
        requestPermissions();
        // The recognizer, the preferences and the dialog are created here and used by setParam and
        // the voice button. onDestroy releases the recognizer.
        mIat = SpeechRecognizer.createRecognizer(AddRecordActivity.this, mInitListener);
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
        mIatDialog = new RecognizerDialog(AddRecordActivity.this, mInitListener);
        // A single Toast is kept so that showTip replaces the current message instead of queueing
        // a new toast for every speech callback.
        mToast = Toast.makeText(AddRecordActivity.this, "", Toast.LENGTH_SHORT);
        setTvGlobalTitleName("新建");
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalRight("存草稿");
        mBtTitleLeft.setOnClickListener(this);
        mTvTitleRight.setOnClickListener(this);
        mIvVoiceInput = (ImageView) findViewById(R.id.iv_voice_input);
        mIvVoiceInput.setOnClickListener(this);
        mTvSelectReson = (TextView) findViewById(R.id.tv_select_reson);
        mEtInputContent = (EditText) findViewById(R.id.et_input_content);
        mEtInputProject = (EditText) findViewById(R.id.et_input_project);
        mTvSelectTime = (TextView) findViewById(R.id.tv_select_time);
        mTvSelectGrade = (TextView) findViewById(R.id.tv_select_grade);

        mLlDraftRecord = (LinearLayout) findViewById(R.id.ll_draft_record);
        mTvPublishRecord = (TextView) findViewById(R.id.tv_publish_record);
        mLlDraftRecord.setOnClickListener(this);
        mTvPublishRecord.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        themeId = R.style.picture_default_style;

        // Parses the record JSON and pre-fills the form. A parse or preview failure is only
        // printed, which leaves the form blank as if it were a new record.
        if (mRecordData != null) {
            try {
                RecordDetailBean recordBean = new Gson().fromJson(mRecordData, RecordDetailBean.class);
                setPrivew(recordBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The grid shows three columns. The adapter holds the same list object as selectList until
        // onActivityResult swaps it out.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    // pictureToVideo maps the media type to 1 for image, 2 for video and 3 for
                    // audio. Images open the full preview at the tapped position, while video and
                    // audio open a player for that single file.
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AddRecordActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AddRecordActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AddRecordActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        RxPermissions rxPermission = new RxPermissions(AddRecordActivity.this);

        // 申请单个权限
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean b) {
                if (b) {
                    // 允许后，清除照片缓存
                    PictureFileUtils.deleteCacheDirFile(AddRecordActivity.this);
                } else {
                    Toast.makeText(AddRecordActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        mTvSelectReson.setOnClickListener(this);
        mTvSelectTime.setOnClickListener(this);
        mTvSelectGrade.setOnClickListener(this);
        // Defaults the time to now when no preview set it. The display uses milliseconds, while
        // the tag stores seconds: 1700000000123 ms is stored as "1700000000".
        if (TextUtils.isEmpty(mTvSelectTime.getText().toString())) {
            long time = System.currentTimeMillis();
            mTvSelectTime.setText(DateUtils.stampToDate(time + ""));
            mTvSelectTime.setTag((time / 1000) + "");
        }

        // Fetches the upload token early, so it is usually ready by the time the user publishes.
        qiniuPre.getQiniuToken();

        // Drafting and publishing are triggered by these Action1 handlers registered through
        // onLongClick. Each sets the status before running its save path.
        onLongClick(mTvTitleRight, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mEventStatus = "2";
                checkLoocalRecordParams();
            }
        });

        onLongClick(mTvPublishRecord, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mEventStatus = "1";
                checkRecordParams();
            }
        });

    }

    /**
     * Fills the form from a saved record. commit_time holds seconds, so "000" is appended to turn
     * it into milliseconds for display, while the tag keeps the seconds value, matching what
     * checkRecordParams reads.
     */
    private void setPrivew(RecordDetailBean bean) {
        mTvTitleName.setText("编辑");
        if (!TextUtils.isEmpty(bean.getCommit_time())) {
            mTvSelectTime.setText(StringUtil.trimString(DateUtils.stampToDate(bean.getCommit_time() + "000")));
            mTvSelectTime.setTag(bean.getCommit_time());
        }
        mEtInputContent.setText(StringUtil.trimString(bean.getEvent_content()));
        mEtInputProject.setText(StringUtil.trimString(bean.getEvent_project()));
        mTvSelectReson.setText(StringUtil.trimString(bean.getEvent_detail()));
        // A show_status of "0" means public and any other value means not public, mirroring the
        // 0/1 values used by the grade dialog.
        mTvSelectGrade.setText(bean.getShow_status().equals("0") ? "公开" : "不公开");
        mEventShowStatus = bean.getShow_status().equals("0") ? 0 : 1;
        // String.split always returns at least one element, so an empty event_url still gives a
        // one-entry path list. The loader is left to decide which entries it can resolve to local
        // media.
        String urls[] = bean.getEvent_url().split(",");
        if (urls.length > 0) {
            List<String> pathList = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                pathList.add(urls[i]);
            }
            if (pathList.size() > 0) {
                // Resolves the stored paths to LocalMedia entries. The callback replaces the
                // selection only once and sets the limit from the first item's type, just as
                // onActivityResult does.
                new LocalMediaLoader(this, 0, false, 10000, 1 * 1000).loadLocalSelectMedia(pathList, new LocalMediaLoader.SelectLocalMediaLoadListener() {
                    @Override
                    public void loadLocalComplete(List<LocalMedia> locaMedias) {
                        if (locaMedias != null && locaMedias.size() > 0) {
                            if (isCheckLocal) {
                                return;
                            }
                            selectList.clear();
                            selectList.addAll(locaMedias);
                            if (1 == PictureMimeType.isPictureType(locaMedias.get(0).getPictureType())) {
                                maxSelectNum = 9;
                            } else {
                                maxSelectNum = 1;
                            }
                            adapter.setSelectMax(maxSelectNum);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            isCheckLocal = true;
                        }
                    }
                });
            }
        }
    }

    private void showTip(String msg) {
        mToast.setText(msg);
        mToast.show();
    }

    @Override
    public void onClick(View view) {
        // The branches below edit form values only. The reason text becomes mEventDetail and the
        // grade becomes mEventShowStatus when a save path runs.
        if (view == mBtTitleLeft) {
            finish();
        } else if (view == mTvSelectReson) {
            WheelSelectDialog wheelSelectDialog = new WheelSelectDialog(this);
            wheelSelectDialog.setSelectClassListener(new WheelSelectDialog.SelectTypeListener() {
                @Override
                public void select(String type) {
                    Log.e("WheelSelectDialog", type);
                    mTvSelectReson.setText(type);
                }
            });
            wheelSelectDialog.show();
        } else if (view == mTvSelectGrade) {
            SelectGradeDialog selectGradeDialog = new SelectGradeDialog(this);
            selectGradeDialog.setSelectClassListener(new SelectGradeDialog.SelectGradeListener() {
                @Override
                public void select(int type) {
                    if (type == 0) {
                        mTvSelectGrade.setText("公开");
                    } else {
                        mTvSelectGrade.setText("不公开");
                    }
                    // The dialog's type value is stored as is: 0 for public, anything else for not
                    // public. It is sent later as a string.
                    mEventShowStatus = type;
                }
            });
            selectGradeDialog.show();
        } else if (view == mTvSelectTime) {
            DatePickDialog dialog = new DatePickDialog(this);
            //设置上下年分限制
            dialog.setYearLimt(5);
            //设置标题
            dialog.setTitle("选择时间");
            //设置类型
            dialog.setType(DateType.TYPE_ALL);
            //设置消息体的显示格式，日期格式
            dialog.setMessageFormat("yyyy-MM-dd HH:mm");

            //设置选择回调
            dialog.setOnChangeLisener(null);

            //设置点击确定按钮回调
            dialog.setOnSureLisener(new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    // Rejects times in the future. An accepted date is shown from milliseconds and
                    // stored in the tag as seconds, the same as the default time.
                    if (date.getTime() <= System.currentTimeMillis()) {
                        mTvSelectTime.setText(DateUtils.stampToDate(date.getTime() + ""));
                        mTvSelectTime.setTag((date.getTime() / 1000) + "");
                    } else {
                        toastShort("选择时间不可大于当前时间！");
                    }
                }
            });
            dialog.show();
        } else if (view == mIvVoiceInput) {
            RxPermissions permissions = new RxPermissions(this);
            // 申请单个权限
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean b) {
                    if (b) {
                        {
                            FlowerCollector.onEvent(AddRecordActivity.this, "iat_recognize");//统计听写事件

                            // Clearing the segments first stops the text of a previous session
                            // from being joined to the new one in printResult.
                            mIatResults.clear(); // 清空掉上次的结果

                            setParam();
                            // The preference defaults to true, so the recognizer dialog is used
                            // unless it is turned off. The dialog's "textlink" view is emptied
                            // before the session starts.
                            boolean isShowDialog = mSharedPreferences.getBoolean(
                                    getString(R.string.pref_key_iat_show), true);
                            if (isShowDialog) {
                                mIatDialog.setListener(mRecognizerDialogListener);
                                mIatDialog.show();
                                ((TextView) mIatDialog.getWindow().getDecorView().findViewWithTag("textlink")).setText("");
                                showTip(getString(R.string.text_begin));
                            } else {
                                // Without the dialog, listening starts directly, and a nonzero
                                // return code is shown to the user.
                                ret = mIat.startListening(mRecognizerListener);
                                if (ret != 0) {
                                    showTip("听写失败,错误码：" + ret);
                                } else {
                                    showTip(getString(R.string.text_begin));
                                }
                            }
                        }
                    } else {
                        Toast.makeText(AddRecordActivity.this, getString(R.string.picture_audio), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any session in progress before destroying the recognizer, releasing it when the
        // screen closes.
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }


    @Override
    protected void onResume() {
        //移动数据统计分析
        FlowerCollector.onResume(AddRecordActivity.this);
        // Page start and end for analytics are paired across onResume and onPause under the same
        // TAG.
        FlowerCollector.onPageStart(TAG);
        super.onResume();
    }

    @Override
    protected void onPause() {
        //移动数据统计分析
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(AddRecordActivity.this);
        super.onPause();
    }

    private static final String TAG = "AddRecordActivity";
    // 语音听写对象
    private SpeechRecognizer mIat;
    // 语音听写UI
    private RecognizerDialog mIatDialog;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    private Toast mToast;
    private SharedPreferences mSharedPreferences;
    // 引擎类型
    private String mEngineType = "cloud";
    // 是否有翻译功能
    private boolean mTranslateEnable = false;

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // A nonzero init code means the recognizer could not start. It is shown to the user
            // but otherwise ignored.
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        // mTranslateEnable is re-read from preferences in setParam before each session, so this
        // routing follows the current setting.
        public void onResult(RecognizerResult results, boolean isLast) {
            if (mTranslateEnable) {
                printTransResult(results);
            } else {
                printResult(results);
            }
        }

        public void onError(SpeechError error) {
        }

    };
    /**
     * Holds the return code of the last startListening call.
     */
    int ret = 0; // 函数调用返回值

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            // Error code 14002 while translation is on gets an added hint about the translation
            // feature. Every other error shows the SDK's plain description.
            if (mTranslateEnable && error.getErrorCode() == 14002) {
                showTip(error.getPlainDescription(true) + "\n请确认是否已开通翻译功能");
            } else {
                showTip(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            showTip("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());
            if (mTranslateEnable) {
                printTransResult(results);
            } else {
                printResult(results);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Shows a tip on every volume change, so while the user speaks the shared toast is
            // replaced again and again.
            showTip("当前正在说话，音量大小：" + volume);
            Log.d(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };


    /**
     * Translation output is used only when both the source and target text parse as non-empty. On
     * success the content field is overwritten with both texts.
     */
    private void printTransResult(RecognizerResult results) {
        String trans = JsonParser.parseTransResult(results.getResultString(), "dst");
        String oris = JsonParser.parseTransResult(results.getResultString(), "src");

        if (TextUtils.isEmpty(trans) || TextUtils.isEmpty(oris)) {
            showTip("解析结果失败，请确认是否已开通翻译功能。");
        } else {
            mEtInputContent.setText("原始语言:\n" + oris + "\n目标语言:\n" + trans);
        }
    }

    /**
     * Stores the segment under its sn and rebuilds the full utterance from every stored segment.
     * If the JSON cannot be parsed, sn stays null and the text is stored under a null key, which
     * LinkedHashMap allows.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        Log.e("resultBuffer", resultBuffer.toString());
        // Spoken keywords are checked in a fixed order: take photo, record video, then project,
        // then content. Only the first match acts, so an utterance that names both project and
        // content fills the project field.
        if (resultBuffer.toString().contains("拍照") || resultBuffer.toString().contains("拍个照")) {
            // Photo and video commands clear the stored segments so the command words cannot match
            // again. They open the picker in the matching mode.
            mIatResults.clear();
            jumpToPicSelect(PictureSelectorActivity.ORDER_BY_PHOTO);
        } else if (resultBuffer.toString().contains("录像") || resultBuffer.toString().contains("录影")) {
            mIatResults.clear();
            jumpToPicSelect(PictureSelectorActivity.ORDER_BY_VIDEO);
        } else if ((resultBuffer.toString().contains("项目是") || resultBuffer.toString().contains("项目，") || resultBuffer.toString().contains("项目。") || resultBuffer.toString().contains("项目是，") || resultBuffer.toString().contains("项目是。")) ) {
            String listString = resultBuffer.toString();
            // Longer markers are removed first, so a marker and its punctuation go together. For
            // example, "项目是，东区仓库" becomes "东区仓库". Every occurrence is removed, not only the first
            // one.
            listString = listString.replace("项目是，", "").replace("项目是。", "")
                    .replace("项目是", "").replace("项目，", "").replace("项目。", "");
            // Removes one leading comma or full stop left over after a bare marker, and moves the
            // cursor to the end of the new text.
            if (listString.startsWith("，") || listString.startsWith("。")) {
                listString = listString.substring(1, listString.length());
            }
            mEtInputProject.setText(listString);
            mEtInputProject.setSelection(listString.length());
        } else if (resultBuffer.toString().contains("内容是") || resultBuffer.toString().contains("内容，") || resultBuffer.toString().contains("内容。") || resultBuffer.toString().contains("内容是，") || resultBuffer.toString().contains("内容是。")) {
            String listString = resultBuffer.toString();
            listString = listString.replace("内容是，", "").replace("内容是。", "")
                    .replace("内容是", "").replace("内容，", "").replace("内容。", "");
            if (listString.startsWith("，") || listString.startsWith("。")) {
                listString = listString.substring(1, listString.length());
            }
            mEtInputContent.setText(listString);
            mEtInputContent.setSelection(listString.length());
        }

    }


    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // Translation settings are added only when the preference is on. The language pair is then
        // chosen below from the recognition language.
        mTranslateEnable = mSharedPreferences.getBoolean(this.getString(R.string.pref_key_translate), false);
        if (mTranslateEnable) {
            Log.i(TAG, "translate enable");
            mIat.setParameter("asr_sch", "1");
            mIat.setParameter("addcap", "translate");
            mIat.setParameter("trssrc", "its");
        }

        // Any stored value other than "en_us" is treated as a Chinese accent. With the default,
        // this means Mandarin.
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
            mIat.setParameter("accent", null);

            if (mTranslateEnable) {
                mIat.setParameter("orilang", "en");
                mIat.setParameter("translang", "cn");
            }
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);

            if (mTranslateEnable) {
                mIat.setParameter("orilang", "cn");
                mIat.setParameter("translang", "en");
            }
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // Punctuation is on by default ("1"), which printResult relies on when it matches markers
        // that end in a comma or full stop. The audio file written here is why storage permission
        // is requested.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * 选择图片或视频
     */
    private void jumpToPicSelect(int orderType) {
        // The orderType is passed along with request code 188, so onActivityResult can pick up the
        // result. It is 0 from the add button and a photo or video constant from voice commands.
        // The current limit and selection are passed so the picker starts from the existing state.
        PictureSelector.create(AddRecordActivity.this)
                .openGallery(PictureMimeType.ofAll())
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)// 是否裁剪
                .compress(true)//是否压缩图片
                .synOrAsy(true)//同步 或者 异步 压缩 图片
                .glideOverride(160, 160)// 显示大小
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 传入已选图片
                .cropCompressQuality(50)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .videoMaxSecond(10)
                .videoMinSecond(1)
                .recordVideoSecond(10)
                .forResult(188, orderType);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for request 188 is handled. A cancelled pick leaves the
        // selection as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(intent);
                    adapter.setList(selectList);
                    if (selectList.size() > 0 && 1 == PictureMimeType.isPictureType(selectList.get(0).getPictureType())) {
                        maxSelectNum = 9;
                    } else {
                        maxSelectNum = 1;
                    }
                    adapter.setSelectMax(maxSelectNum);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 0 is passed as orderType for a picker opened from the grid's add button.
            jumpToPicSelect(0);
        }
    };

    /**
     * Counts only successful uploads. A record is created only when this reaches the selection
     * size, so a single failed upload means no record is sent.
     */
    private int successNum = 0;

    /**
     * Cuts the trailing comma from the URL list, so "u1,u2," becomes "u1,u2", and sends the form
     * values with the logged-in user's ids and the visibility as a string.
     */
    private void createRecord() {
        LoginInfo loginInfo = UserDao.getLoginInfo();
        mPresenter.createRecord(loginInfo.getUser_id(), loginInfo.getCompany_id(),
                TextUtils.isEmpty(event_url.toString()) ?
                        "" : event_url.toString().substring(0, event_url.length() - 1),
                mEventType, mEventStatus, mEventContent, mEventDetail, mEventProject, mEventTime, mEventShowStatus + "");
    }

    @Override
    public void createRecordOk(final String event_status) {
        // Switches to the UI thread before touching toasts and the activity.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordEvent recordEvent = new RecordEvent();
                // In edit mode the old record's id is put into the event so listeners can remove
                // it. Long.parseLong needs the id to be numeric.
                if (!TextUtils.isEmpty(mRecordId) && !TextUtils.isEmpty(mRecordData)) {
                    recordEvent.setDeleteRecordId(Long.parseLong(mRecordId));
                }
                EventBus.getDefault().post(recordEvent);
                if (event_status.equals("1")) {
                    toastShort("已发布成功");
                } else if (event_status.equals("2")) {
                    toastShort("已保存草稿");
                }
                // Clears the picture cache after a successful submit, then closes the screen.
                PictureFileUtils.deleteCacheDirFile(AddRecordActivity.this);
                finish();
            }
        });
    }

    private void checkRecordParams() {
        mEventProject = mEtInputProject.getText().toString().trim();
        mEventContent = mEtInputContent.getText().toString().trim();
        // The time comes from the view's tag (seconds), which both the default value and the date
        // dialog set.
        mEventTime = (String) mTvSelectTime.getTag();
        mEventDetail = mTvSelectReson.getText().toString();
        // The fields are checked in order: project, content, time, reason. The first empty one
        // shows a toast and stops the submit.
        if (TextUtils.isEmpty(mEventProject)) {
            toastShort("项目名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(mEventContent)) {
            toastShort("记录内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(mEventTime)) {
            toastShort("记录时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(mEventDetail)) {
            toastShort("记录类型不能为空");
            return;
        }
        // With media selected, all files are uploaded and the record is created from the last
        // successful callback. Without media, the record is created straight away with an empty
        // URL string.
        if (selectList.size() > 0) {
            if (mQiniuTokenBean != null) {
                // The URL list and both counters are reset here, so an earlier failed attempt
                // leaves nothing behind in the new submission.
                event_url = new StringBuilder();
                index = 0;
                successNum = 0;
                for (int i = 0; i < selectList.size(); i++) {
                    showLoadingDialog();
                    LocalMedia media = selectList.get(i);
                    if (1 == PictureMimeType.isPictureType(media.getPictureType())) {
                        mEventType = "1";
                        // Pictures use the compressed file when one exists and are named by their
                        // index. Videos use the original path and a video file name with no index.
                        uploadToOSS(mQiniuTokenBean.getKey(), media.getCompressPath() == null ? media.getPath() : media.getCompressPath(), UploadImgUtil.getPhotoFileName(i));
                    } else {
                        mEventType = "2";
                        uploadToOSS(mQiniuTokenBean.getKey(), media.getPath(), UploadImgUtil.getVideoFileName());
                    }
                }
            } else {
                // Without a token nothing is uploaded. A new token is requested and the user is
                // asked to try again.
                qiniuPre.getQiniuToken();
                toastShort("网络异常，请稍后再试");
            }
        } else {
            createRecord();
        }
    }

    /**
     * Saves a draft on the device only: no field checks, no upload and no presenter call. The
     * stored URL list holds the local file paths instead of uploaded URLs.
     */
    private void checkLoocalRecordParams() {
        mEventProject = mEtInputProject.getText().toString().trim();
        mEventContent = mEtInputContent.getText().toString().trim();
        mEventTime = (String) mTvSelectTime.getTag();
        mEventDetail = mTvSelectReson.getText().toString();
        if (selectList.size() > 0) {
            event_url = new StringBuilder();
            index = 0;
            successNum = 0;
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia media = selectList.get(i);
                if (1 == PictureMimeType.isPictureType(selectList.get(i).getPictureType())) {
                    mEventType = "1";
                    event_url.append((media.getPath()) + ",");
                } else {
                    mEventType = "2";
                    event_url.append((media.getPath()) + ",");
                }
            }
        }
        // mRecordId is null for a new record. The posted RecordEvent carries no delete id, unlike
        // the one posted after publishing.
        RecordDao.saveRecord(mRecordId, mEventContent, TextUtils.isEmpty(event_url.toString()) ?
                "" : event_url.toString().substring(0, event_url.length() - 1), mEventProject, mEventDetail, mEventTime, mEventShowStatus + "");
        toastShort("保存本地成功");
        EventBus.getDefault().post(new RecordEvent());
        finish();
    }

    /**
     * The key from the token bean is passed as the upload token. Callbacks append URLs in the
     * order uploads finish, so the URL order can differ from the selection order.
     */
    private void uploadToOSS(String token, String path, final String fileName) {
        UploadImgUtil.uploadImg(token, path, fileName, new UploadCallback() {
            @Override
            public void uploadSuccess(String url) {
                index++;
                successNum++;
                // Each stored URL gets the Constant.IMG_PATH_PRE prefix and a trailing comma,
                // which createRecord removes from the last entry.
                event_url.append(Constant.IMG_PATH_PRE + url + ",");
                // The loading dialog closes once every upload has finished, whether it succeeded
                // or failed. The record is sent only if all of them succeeded.
                if (index == selectList.size()) {
                    dismissLoadingDialog();
                }
                if (successNum == selectList.size()) {
                    createRecord();
                }
            }

            @Override
            public void uploadFailure() {
                // A failure shows a toast and moves index forward but not successNum, so
                // createRecord is not called for this submission.
                toastShort(getResources().getString(R.string.upload_file));
                index++;
                if (index == selectList.size()) {
                    dismissLoadingDialog();
                }
            }
        });
    }

    @Override
    public void getQiniuTokenOk(QiniuTokenBean qiniuTokenBean) {
        // Stores the token for later uploads. It arrives from the request in initData or from the
        // retry in checkRecordParams.
        mQiniuTokenBean = qiniuTokenBean;
    }

    private void requestPermissions() {
        try {
            //6.0才用动态权限
            if (Build.VERSION.SDK_INT >= 23) {
                // Only storage is checked to decide whether to ask for the whole batch below.
                int permission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");

                // Both requests use code 0x0010. Location is asked together with storage, or alone
                // once storage is granted, and onRequestPermissionsResult does not act on the outcome.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 没有写的权限，去申请写的权限，会弹出对话框
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.LOCATION_HARDWARE", "android.permission.READ_PHONE_STATE",
                                    "android.permission.WRITE_SETTINGS",
                                    "android.permission.READ_EXTERNAL_STORAGE",
                                    Manifest.permission.RECORD_AUDIO,
                                    "android.permission.READ_CONTACTS",
                                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}
                            , 0x0010);
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // 申请定位权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,}, 0x0010);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
