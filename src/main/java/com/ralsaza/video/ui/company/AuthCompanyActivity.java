/*
 * Collects a company certification request: company name, real name, phone, an industry from a
 * server list, and an uploaded image. initData requests the industries through AuthCompanyPre. The
 * upload button opens the gallery, onActivityResult turns the pick into a file path, and QiniuPre
 * is asked for a token. getQiniuTokenOk then uploads the file and keeps the returned path.
 * checkAllInput runs after each text change, each industry choice and each successful upload. It
 * enables submit only when all five items are present. A separate button downloads the image URL
 * passed as "auth_img" and reveals a preview link.
 */
package com.ralsaza.video.ui.company;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.common.QiniuPre;
import com.ralsaza.video.common.QiniuTokenBean;
import com.ralsaza.video.common.QiniuTokenView;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.PrePicDialog;
import com.ralsaza.video.dialog.SelectIndustryDialog;
import com.ralsaza.video.model.UserInfoBean;
import com.ralsaza.video.util.DonwloadSaveImg;
import com.ralsaza.video.util.UploadCallback;
import com.ralsaza.video.util.UploadImgUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class AuthCompanyActivity extends BaseActivity implements AuthCompanyView,
        SelectIndustryDialog.SelectIndustryListener, QiniuTokenView {

    private AuthCompanyPre mPresenter;
    private SelectIndustryDialog industryDialog;
    private TextView mTvIndustryType, mTvPreView;
    /**
     * Filled by getIndustryListOk; it starts empty so the industry picker can test isEmpty before
     * any response arrives.
     */
    private List<IndustryBean> mIndustryList = new ArrayList<>();
    private EditText mEtCompanyName, mEtTrueName, mEtPhoneNum;
    private IndustryBean mSelectBean;
    private QiniuPre qiniuPre;
    private Button mBtCommit;
    /**
     * picturePath is the local gallery file waiting for upload. uploadPath is set only by a
     * successful upload and gates submit. mAuthImg is the URL from the "auth_img" extra.
     */
    private String picturePath, uploadPath, mAuthImg;

    /**
     * Set by the download callback and given to PrePicDialog for the preview.
     */
    private File savePicFile;


    private TextWatcher mTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkAllInput();
        }
    };

    @Override
    protected void initData() {
        mPresenter = new AuthCompanyPre(this);
        qiniuPre = new QiniuPre(this);
        setTvGlobalTitleName("认证企业");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mAuthImg = getIntent().getStringExtra("auth_img");
        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        onShortClick(R.id.bt_down_img, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DonwloadSaveImg.donwloadImg(AuthCompanyActivity.this, mAuthImg, new DonwloadSaveImg.DownLoadPicListener() {
                    @Override
                    public void getPicPath(File file) {
                        // Only a non-null file replaces the saved one, so a failed download keeps
                        // any earlier file.
                        if (file != null) {
                            savePicFile = file;
                        }
                    }

                    @Override
                    public void showPreView() {
                        // The visibility change is posted with runOnUiThread so it lands on the
                        // main thread whichever thread the download listener calls from.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvPreView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }
        });
        mTvIndustryType = (TextView) findViewById(R.id.tv_select_trade);
        mPresenter.getIndustryList();
        mEtCompanyName = (EditText) findViewById(R.id.et_input_company_name);
        mEtTrueName = (EditText) findViewById(R.id.et_input_true_name);
        mEtPhoneNum = (EditText) findViewById(R.id.et_input_phone_number);
        mBtCommit = (Button) findViewById(R.id.bt_auth_company);
        mTvPreView = (TextView) findViewById(R.id.tv_pre_view);
        onShortClick(mTvPreView, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                new PrePicDialog((BaseActivity) mContext, savePicFile).show();
            }
        });
        mEtCompanyName.addTextChangedListener(mTextWatch);
        mEtTrueName.addTextChangedListener(mTextWatch);
        mEtPhoneNum.addTextChangedListener(mTextWatch);
        onShortClick(mTvIndustryType, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // With no industries loaded, a tap shows a toast and requests the list again
                // instead of opening an empty dialog.
                if (mIndustryList != null && !mIndustryList.isEmpty()) {
                    industryDialog = new SelectIndustryDialog(AuthCompanyActivity.this, mIndustryList);
                    industryDialog.setSelectIndustryListener(AuthCompanyActivity.this);
                    industryDialog.show();
                } else {
                    toastShort("暂无行业可选");
                    mPresenter.getIndustryList();
                }
            }
        });
        onShortClick(R.id.bt_upload_img, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //上传图片
                startCheckImg();
            }
        });
        onShortClick(mBtCommit, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String phones = mEtPhoneNum.getText().toString().trim();
                // The pattern needs eleven digits: a 1, then 3, 4, 5, 7 or 8, then nine more. For
                // example, 13812345678 passes, while 16812345678 and 1381234567 fail.
                if (!phones.matches("^1(3|4|5|7|8)[0-9]\\d{8}$")) {
                    toastShort("请输入正确的手机号码");
                    return;
                }
                // The company id and user id come from the saved login info, not from this form.
                // The image argument is the uploaded path, not the local file.
                mPresenter.authCompany(UserDao.getLoginInfo().getCompany_id(),
                        mEtTrueName.getText().toString().trim(),
                        phones,
                        UserDao.getLoginInfo().getUser_id(),
                        uploadPath,
                        mSelectBean.getId(),
                        mEtCompanyName.getText().toString().trim());
            }
        });
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_auth_company;
    }


    /**
     * Disables submit first and re-enables it only after every check passes. So any single gap
     * leaves it disabled: empty trimmed text, no industry, or no uploaded path. Callers here
     * ignore the return value.
     */
    private boolean checkAllInput() {
        mBtCommit.setEnabled(false);
        if (TextUtils.isEmpty(mEtCompanyName.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(mEtTrueName.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(mEtPhoneNum.getText().toString().trim())) {
            return false;
        }
        if (mSelectBean == null) {
            return false;
        }
        if (uploadPath == null) {
            return false;
        }
        mBtCommit.setEnabled(true);
        return true;

    }


    @Override
    public void getIndustryListOk(List<IndustryBean> response) {
        // Items are appended to the existing list, not swapped in.
        mIndustryList.addAll(response);
    }

    @Override
    public void select(IndustryBean industryBean) {
        this.mSelectBean = industryBean;
        mTvIndustryType.setText(mSelectBean.getName());
        if (industryDialog != null) {
            industryDialog.dismiss();
        }
        // Choosing an industry can complete the form, so the button state is worked out again.
        checkAllInput();
    }

    /**
     * Request code used to recognise the gallery result in onActivityResult.
     */
    private static final int CHECK_PHOTO = 546;

    private void startCheckImg() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CHECK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives no data, so nothing changes.
        if (requestCode == CHECK_PHOTO && data != null && data.getData() != null) {
            Uri selectedImage = data.getData();
            // Resolves the picked content URI to a file path through the MediaStore DATA column. A
            // null cursor or an empty result stops quietly.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            cursor.close();
            try {
                // The upload cannot start until a token arrives; getQiniuTokenOk carries on with
                // the picturePath stored just above.
                qiniuPre.getQiniuToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getQiniuTokenOk(QiniuTokenBean response) {
        showLoadingDialog();
        // Uploads the picked file under a name from getPhotoFileName, using the key from the token
        // response.
        UploadImgUtil.uploadImg(response.getKey(), picturePath, UploadImgUtil.getPhotoFileName(), new UploadCallback() {
            @Override
            public void uploadSuccess(String fullPath) {
                // Storing the returned path may complete the form, so checkAllInput runs again.
                uploadPath = fullPath;
                checkAllInput();
                toastShort("图片上传成功！");
            }

            @Override
            public void uploadFailure() {
                // On failure uploadPath keeps whatever value it had before.
                toastShort(getResources().getString(R.string.upload_file));
            }
        });

    }

    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
    }

    @Override
    public void authCompanyOk() {
        UserInfoBean userDao = UserDao.getUserInfo();
        // A company status of 2 is written into the cached user info after a successful
        // submission, so later reads see it without a new request.
        userDao.setCompany_status(2);
        UserDao.saveUserInfo(userDao);
        toastShort("认证信息提交成功！");
        finish();
    }

    @Override
    public void authCompanyFai() {
        toastShort("申请提交失败！");
    }
}
