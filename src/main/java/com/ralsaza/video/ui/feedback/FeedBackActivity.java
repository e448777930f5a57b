/*
 * Feedback form: the user may pick one type from a grid loaded from the server, writes up to 300
 * characters, may attach one gallery image and a contact, then submits. initData creates
 * FeedBackPre and QiniuPre and requests the types, and getAskTypeOk builds the grid. Picking an
 * image reads its file path through MediaStore, shows a half-size preview, then requests a Qiniu
 * token; getQiniuTokenOk uploads the file and stores the returned path in uploadPath, which commit
 * sends. mCurrendItem holds the chosen type id and is shared by the adapter, the holder and
 * commit, while feedBackOk closes the screen.
 */
package com.ralsaza.video.ui.feedback;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.common.QiniuPre;
import com.ralsaza.video.common.QiniuTokenBean;
import com.ralsaza.video.common.QiniuTokenView;
import com.ralsaza.video.util.UploadCallback;
import com.ralsaza.video.util.UploadImgUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, FeedBackView, QiniuTokenView {

    private TextView mTvInputCount;
    private EditText mEtInputBackText, mEtInputPhone;
    private ImageView mIVCheckPic, mIVDelectPic;
    private RecyclerView mRcvTypeList;
    private AskTypeAdapter adapter;
    private Button mBtCommit;
    private FeedBackPre mPresenter;
    private QiniuPre qiniuPre;

    /**
     * Enforced by the text watcher, which trims longer text; the counter label hardcodes 300, so
     * changing this also means changing that label.
     */
    private int MAX_NUM = 300;
    private String etMobile, etBackText, picturePath;
    /**
     * -1 means no type is chosen; otherwise it holds the numeric id parsed from the tapped
     * AskTypeBean.
     */
    private int mCurrendItem = -1;
    /**
     * Stays empty until an upload succeeds and is sent as the thumb field on commit.
     */
    private String uploadPath = "";//七牛上传图片路径

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing the layout, so the focused field stays visible when
        // the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initData() {
        mPresenter = new FeedBackPre(this);
        qiniuPre = new QiniuPre(this);
        setTvGlobalTitleName("反馈");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(this);

        mTvInputCount = (TextView) findViewById(R.id.tv_input_text_count);
        mEtInputBackText = (EditText) findViewById(R.id.et_input_feedback_text);
        mEtInputBackText.addTextChangedListener(watcher);
        mIVCheckPic = (ImageView) findViewById(R.id.iv_check_pic);
        mIVDelectPic = (ImageView) findViewById(R.id.iv_delect_img);
        mIVCheckPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCheckImg();
            }
        });
        // The delete icon stays hidden until a preview has loaded.
        mIVDelectPic.setVisibility(View.GONE);
        mIVDelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing picturePath also stops a token response that is still pending from
                // starting an upload, and makes an upload in flight ignore its result, because its
                // path no longer matches.
                uploadPath = "";
                picturePath = null;
                mIVCheckPic.setImageResource(R.drawable.icon_camera);
                mIVDelectPic.setVisibility(View.GONE);
            }
        });

        mEtInputPhone = (EditText) findViewById(R.id.et_input_phone);
        mBtCommit = (Button) findViewById(R.id.bt_commit_feedback);
        mBtCommit.setOnClickListener(this);

        mRcvTypeList = (RecyclerView) findViewById(R.id.rcv_feed_type);
        // The grid is filled only in getAskTypeOk, which the presenter skips for an empty list, so
        // with no types the grid stays empty and type is sent empty.
        mPresenter.getAskType();
    }

    @Override
    public void onClick(View view) {
        if (view == mBtTitleLeft) {
            finish();
        } else if (view == mBtCommit) {
            // Only the feedback text is required; the phone may be empty.
            etMobile = mEtInputPhone.getText().toString().trim();
            etBackText = mEtInputBackText.getText().toString().trim();
            if (TextUtils.isEmpty(etBackText)) {
                toastShort("反馈内容不能为空");
                return;
            }
            // With no type chosen, type is sent as an empty string, otherwise as the id text.
            // uploadPath holds whatever the latest finished upload stored, and is empty if none
            // has finished.
            mPresenter.feedbackQuestion(mCurrendItem == -1 ? "" : mCurrendItem + "", etBackText, uploadPath, etMobile);
        }

    }

    @Override
    public void feedBackOk() {
        toastShort(string(R.string.feed_ok));
        finish();
    }

    @Override
    public void getAskTypeOk(List<AskTypeBean> data) {
        // Four type buttons per row.
        mRcvTypeList.setLayoutManager(new GridLayoutManager(FeedBackActivity.this, 4));
        adapter = new AskTypeAdapter(data);
        mRcvTypeList.setAdapter(adapter);
    }

    //点击调用相册选择
    private void startCheckImg() {
        Intent choicePhotoIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The request code 546 is checked again in onActivityResult to recognise this pick.
        startActivityForResult(choicePhotoIntent, 546);//打开相册
    }

    //相册选择后回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick normally returns null data, which falls through without changing
        // anything.
        if (requestCode == 546 && data != null) {
            if (data != null) {
                if (data.getData() == null) {
                    return;
                }
                Uri selectedImage = data.getData();
                // The DATA column yields a file system path that FileInputStream and the uploader
                // can open; a provider that gives no such path leads to the early return below.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                //查询我们选择的图片
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (cursor == null) {
                    return;
                }
                // An empty cursor means the row was not found; the cursor is closed before
                // returning.
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    return;
                }
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String path = cursor.getString(columnIndex);
                cursor.close();
                if (path == null) {
                    return;
                }
                picturePath = path;
                //加载显示图片
                try (FileInputStream fis = new FileInputStream(picturePath)) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Decodes at half the width and height, a quarter of the pixels: a 4000x3000
                    // photo becomes 2000x1500 for the preview.
                    opts.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeStream(fis, null, opts);
                    mIVCheckPic.setImageBitmap(bitmap);
                    mIVDelectPic.setVisibility(View.VISIBLE);
                    //上传选择图片到七牛，成功后返回图片地址
                    qiniuPre.getQiniuToken();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void getQiniuTokenOk(QiniuTokenBean data) {
        // Captures the path at request time so the upload callback can tell whether the selection
        // changed meanwhile. For example, after picking A and then B while A uploads, A's success
        // compares A with B and is ignored.
        final String uploadingPath = picturePath;
        if (uploadingPath == null) {
            return;
        }
        // data.getKey() is passed as the upload token, and each upload gets a newly generated file
        // name.
        UploadImgUtil.uploadImg(data.getKey(), uploadingPath,
                UploadImgUtil.getPhotoFileName(), new UploadCallback() {
                    @Override
                    public void uploadSuccess(String path) {
                        if (uploadingPath.equals(picturePath)) {
                            uploadPath = path;
                        }
                    }

                    @Override
                    public void uploadFailure() {
                        // uploadPath is left unchanged, so commit sends the last successful path
                        // or an empty string.
                        toastShort(getResources().getString(R.string.upload_file));
                    }
                });

    }

    /**
     * Single-choice type grid: tapping an item selects it, and tapping the selected item again
     * clears the choice.
     */
    private class AskTypeAdapter extends RecyclerView.Adapter<MiniVanHolder> {

        private List<AskTypeBean> dataBean;

        public AskTypeAdapter(List<AskTypeBean> dataBean) {
            this.dataBean = dataBean;
        }

        @Override
        public MiniVanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.item_feedback_list, parent, false);
            // Scales the inflated item by the app's screen-width factor so cells match the scaled
            // layout.
            RelayoutViewTool.relayoutViewWithScale(v, MyApplication.mScreenWidthScale);
            MiniVanHolder holder = new MiniVanHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(MiniVanHolder holder, final int position) {
            holder.display(dataBean.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ids are compared as strings against mCurrendItem. With 3 selected, tapping
                    // id "3" resets to -1 and tapping "5" sets 5; parseInt needs a numeric id.
                    if (dataBean.get(position).getId().equals(mCurrendItem + "")) {
                        mCurrendItem = -1;
                    } else {
                        mCurrendItem = Integer.parseInt(dataBean.get(position).getId());
                    }
                    // A full refresh redraws the previously selected button in its unselected
                    // style as well.
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataBean.size();
        }
    }

    private class MiniVanHolder extends RecyclerView.ViewHolder {

        private Button mBtItem;

        MiniVanHolder(View v) {
            super(v);
            mBtItem = (Button) v.findViewById(R.id.bt_feedback_item);
        }

        public void display(AskTypeBean data) {
            mBtItem.setText(data.getType_name());
            // Highlights the button whose id matches the current selection; every other button
            // gets the unselected style.
            if (data.getId().equals(mCurrendItem + "")) {
                mBtItem.setTextColor(color(R.color.color_38BFFF));
                mBtItem.setBackgroundResource(R.drawable.box_selected);
            } else {
                mBtItem.setTextColor(getResources().getColor(R.color.color_444444));
                mBtItem.setBackgroundResource(R.drawable.box_unselected);
            }
        }
    }

    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Deleting inside afterTextChanged fires the watcher again with 300 characters, and
            // that second pass updates the counter, so pasted text longer than the limit is cut
            // and counted.
            if (s.length() > MAX_NUM) {
                s.delete(MAX_NUM, s.length());
            } else {
                mTvInputCount.setText(s.length() + "/300");
            }
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.activity_feedback;
    }
}
