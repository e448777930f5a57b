/*
 * Profile editing screen. It shows the stored UserInfoBean and sends edits of sex, education,
 * email, position, ID number and avatar through EditPre. Each edit writes into the shared
 * userInfoEdit object, then calls EditPre with an int type code. editInfoOk branches on the same
 * code to refresh the view and save the cached bean. An avatar change goes camera or gallery, then
 * UCrop, then a Qiniu token request, then the upload, then EditPre.editAvatar. Each step starts
 * from the previous step's callback, so the cropped path must be kept in fields between them.
 */
package com.ralsaza.video.ui.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.common.QiniuPre;
import com.ralsaza.video.common.QiniuTokenBean;
import com.ralsaza.video.common.QiniuTokenView;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.ResetNickDialog;
import com.ralsaza.video.dialog.SelectEducationDialog;
import com.ralsaza.video.dialog.SelectPhotoDialog;
import com.ralsaza.video.dialog.SelectSexDialog;
import com.ralsaza.video.model.UserInfoBean;
import com.ralsaza.video.model.UserInfoEdit;
import com.ralsaza.video.util.PermissionChecker;
import com.ralsaza.video.util.PickPhotoUtil;
import com.ralsaza.video.util.UploadCallback;
import com.ralsaza.video.util.UploadImgUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 编辑用户信息
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener, EditView, QiniuTokenView {
    private EditPre mEditPre;
    private PickPhotoUtil mPickUtil;
    private TextView mTvResetAvatar, mTvResetSex, mTvResetEducaiton, mTvCompanyName, mTvDepartMent, mTvTrueName, mTvZhiwu, mTvEmail, mTvIdCard;
    private SimpleDraweeView mSdUserAvatar;
    /**
     * Uri of the cropped image, shown in the avatar view when the type-4 result arrives.
     */
    private Uri mLocalUri;
    /**
     * localPath is the cropped file path handed to the uploader after the token callback.
     * uploadPath is the server-relative path returned by the upload, later prefixed with
     * Constant.IMG_PATH_PRE.
     */
    private String localPath, mSexText, mEducationText, mNicknameText, uploadPath;
    private QiniuPre qiniuPre;
    /**
     * The two request codes only need to differ from each other and from UCrop.REQUEST_CROP,
     * because onActivityResult tells the three results apart by code alone.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 0x111;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 0x222; //从相册中选择
    /**
     * Target file the camera app writes into. It is kept across recreation by onSaveInstanceState.
     */
    private File tempFile;
    /**
     * Seeded in initData from the stored profile, so each edit request passes the current values
     * of the fields that were not changed.
     */
    private UserInfoEdit userInfoEdit = new UserInfoEdit();

    @Override
    protected void initData() {
        qiniuPre = new QiniuPre(this);
        mEditPre = new EditPre(this);
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("编辑资料");
        mBtTitleLeft.setOnClickListener(this);
        mPickUtil = new PickPhotoUtil(this);

        mSdUserAvatar = findViewById(R.id.sd_user_avatar);
        // getUserInfo is called again for each check. The avatar is only set when a cached user
        // and thumb exist; otherwise the view keeps its layout default.
        if (UserDao.getUserInfo() != null && UserDao.getUserInfo().getUser_thumb() != null) {
            mSdUserAvatar.setImageURI(Uri.parse(UserDao.getUserInfo().getUser_thumb()));
        }

        mTvResetAvatar = findViewById(R.id.tv_reset_avatar);
        mTvResetSex = findViewById(R.id.tv_edit_sex);
        mTvResetEducaiton = findViewById(R.id.tv_edit_education);

        mTvCompanyName = findViewById(R.id.tv_company_name);
        mTvTrueName = findViewById(R.id.tv_true_name);
        mTvDepartMent = findViewById(R.id.tv_department);
        mTvZhiwu = findViewById(R.id.tv_zhiwu);
        mTvEmail = findViewById(R.id.tv_email);
        mTvIdCard = findViewById(R.id.tv_id_card);

        UserInfoBean originBean = UserDao.getUserInfo();
        // An empty or missing gender is shown as the privacy placeholder text instead of a blank
        // field.
        if (originBean != null && !TextUtils.isEmpty(originBean.getGender())) {
            mTvResetSex.setText(originBean.getGender());
        } else {
            mTvResetSex.setText("保密");
        }

        if (originBean != null) {
            mTvResetEducaiton.setText(StringUtil.trimString(originBean.getEducation()));
            mTvCompanyName.setText(StringUtil.trimString(originBean.getCompany()));
            mTvDepartMent.setText(StringUtil.trimString(originBean.getDepartment()));
            mTvTrueName.setText(StringUtil.trimString(originBean.getTruename()));
            mTvZhiwu.setText(StringUtil.trimString(originBean.getPosition()));
            mTvEmail.setText(StringUtil.trimString(originBean.getEmail()));
            mTvIdCard.setText(StringUtil.trimString(originBean.getId_card()));

            // Only the fields this screen can edit are copied; company, department and true name
            // are display-only here.
            userInfoEdit.education = originBean.getEducation();
            userInfoEdit.gender = originBean.getGender();
            userInfoEdit.email = originBean.getEmail();
            userInfoEdit.position = originBean.getPosition();
            userInfoEdit.id_card = originBean.getId_card();
        }

        mTvResetAvatar.setOnClickListener(this);
        mTvResetSex.setOnClickListener(this);
        mTvResetEducaiton.setOnClickListener(this);
        // Company, department and true name get no listener, so tapping them does nothing.
        mTvZhiwu.setOnClickListener(this);
        mTvEmail.setOnClickListener(this);
        mTvIdCard.setOnClickListener(this);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_edit_userinfo;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can run long enough for this activity to be destroyed. Saving the path
        // lets onRestoreInstanceState rebuild tempFile, so the capture result can still find the
        // photo.
        if (tempFile != null) {
            outState.putString("temp_file_path", tempFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("temp_file_path");
        if (path != null) {
            tempFile = new File(path);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        } else if (v == mTvResetAvatar) {
            SelectPhotoDialog dialog = new SelectPhotoDialog(EditUserInfoActivity.this);
            dialog.setPhotoSelectDialogListener(new SelectPhotoDialog.PhotoSelecDialogListener() {

                @Override
                public void onSelecCamera() {
                    // isCameraPermissionOK only checks and toasts; it does not request the
                    // permission, so a denied check ends the click here.
                    if (isCameraPermissionOK()) {
                        try {
                            //创建拍照缓存文件
                            tempFile = new File(getExternalCacheDir(), getUPploadPhotoFileName());
                            //跳转到拍照界面
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The file is exposed through a FileProvider content Uri under the
                            // authority packageName + ".fileprovider", because recent Android
                            // versions reject raw file Uris passed to another app. Any exception,
                            // such as an authority not declared in the manifest, is reported as a
                            // camera failure toast.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", tempFile));
                            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                        } catch (Exception e) {
                            toastShort("打开相机失败！");
                        }
                    }
                }


                @Override
                public void onSelecPhotoLib() {
                    //启动相册Activity
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                }
            });
            dialog.show();
        } else if (v == mTvResetSex) {
            showEditSexDialog();
        } else if (v == mTvResetEducaiton) {
            showEditEducationDialog();
        } else if (v == mTvEmail) {
            // 7, 8 and 9 are the type codes for email, position and ID number. The same codes pick
            // the dialog title, the field written and the branch taken in editInfoOk.
            showEidtDialog(7);
        } else if (v == mTvZhiwu) {
            showEidtDialog(8);
        } else if (v == mTvIdCard) {
            showEidtDialog(9);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns null data, which this check filters out before cropping.
        if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
            //从相册获取      图片的全地址
            if (data != null && data.getData() != null && data.getData() != null) {
                //通过uri识别出图片并剪切
                mPickUtil.startCropActivity(data.getData());
            }
        } else if (requestCode == PHOTO_REQUEST_TAKEPHOTO) {
            //从相机获取
            if (tempFile != null && tempFile.exists()) {
                try {
                    //通过uri识别出图片并剪切
                    mPickUtil.startCropActivity(Uri.fromFile(tempFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && data != null) {  //裁剪结果
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri == null) {
                return;
            }
            // Both forms are kept because the uploader takes a file path while the avatar view
            // takes a Uri.
            localPath = resultUri.getPath();
            mLocalUri = resultUri;
            // The upload continues asynchronously in getQiniuTokenOk; localPath must still hold
            // the cropped path when that callback runs.
            qiniuPre.getQiniuToken();
        }
    }

    @Override
    public void getQiniuTokenOk(QiniuTokenBean bean) {
        // A null key is replaced with an empty string before being passed on as the upload token.
        uploadToOSS(bean.getKey() == null ? "" : bean.getKey(), mSdUserAvatar, localPath);
    }

    /**
     * 上传图片
     *
     * @param uploadToken token 需要从服务器请求
     */
    private void uploadToOSS(String uploadToken, final SimpleDraweeView imageView, String imagePath) {
        // The remote file name comes from UploadImgUtil.getPhotoFileName, independent of the local
        // cropped file name.
        UploadImgUtil.uploadImg(uploadToken, imagePath, UploadImgUtil.getPhotoFileName(), new UploadCallback() {

            @Override
            public void uploadSuccess(String uploadedPath) {
                // The avatar is set right away from the uploaded URL; editInfoOk type 4 later sets
                // it again from the local crop.
                imageView.setImageURI(Uri.parse(Constant.IMG_PATH_PRE + uploadedPath));
                EditUserInfoActivity.this.uploadPath = uploadedPath;
                // The avatar is saved through editAvatar rather than editUserInfo. Only after this
                // call succeeds does type 4 update the cached thumb.
                mEditPre.editAvatar(UserDao.getLoginInfo().getUser_id(), uploadPath);
            }

            @Override
            public void uploadFailure() {
                toastShort(getResources().getString(R.string.upload_file));
            }
        });
    }


    /**
     * A type other than 7, 8 or 9 gets an empty title and the ID number as its initial value,
     * because of the fallthrough in the ternary below.
     */
    private void showEidtDialog(final int type) {
        String dialogTitle = "";
        if(type == 7){
            dialogTitle = "编辑邮箱";
        } else if(type == 8){
            dialogTitle = "编辑职位";
        } else if(type == 9){
            dialogTitle = "编辑身份证号";
        }

        ResetNickDialog dialog = new ResetNickDialog(EditUserInfoActivity.this, dialogTitle, type == 7 ? userInfoEdit.email : type == 8 ? userInfoEdit.position : userInfoEdit.id_card);
        dialog.setMessageDialogListener(new ResetNickDialog.ResetNickDialogListener() {

            @Override
            public void onCancelClick(ResetNickDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCommitClick(ResetNickDialog dialog, String nickName) {
                // Empty input sends nothing and only closes the dialog. The parameter named
                // nickName holds whatever field the dialog was opened for.
                if (!TextUtils.isEmpty(nickName)) {
                    if(type == 7){
                        userInfoEdit.email = nickName;
                    } else if(type == 8){
                        userInfoEdit.position = nickName;
                    } else if(type == 9){
                        userInfoEdit.id_card = nickName;
                    }

                    // userInfoEdit already holds the new value whether or not this request
                    // succeeds. The whole object is passed, so earlier edits travel with this one.
                    mEditPre.editUserInfo(type, UserDao.getLoginInfo().getUser_id(), userInfoEdit);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 修改性别
     */
    private void showEditSexDialog() {
        SelectSexDialog dialog = new SelectSexDialog(this);
        dialog.setSelectClassListener(new SelectSexDialog.SelectSexListener() {
            @Override
            public void select(String sex) {
                // mSexText is kept separately so that editInfoOk type 2 can show and save the
                // chosen value after the server replies.
                mSexText = sex;
                userInfoEdit.gender = sex;
                // 2 and 3 are the type codes for sex and education, echoed back in editInfoOk.
                mEditPre.editUserInfo(2, UserDao.getLoginInfo().getUser_id(), userInfoEdit);
            }
        });
        dialog.show();
    }

    /**
     * 修改学历
     */
    private void showEditEducationDialog() {
        SelectEducationDialog dialog = new SelectEducationDialog(this);
        dialog.setSelectClassListener(new SelectEducationDialog.SelectEducationListener() {
            @Override
            public void select(String education) {
                mEducationText = education;
                userInfoEdit.education = education;
                mEditPre.editUserInfo(3, UserDao.getLoginInfo().getUser_id(), userInfoEdit);
            }
        });
        dialog.show();
    }


    /**
     * 判断相机权限
     */
    public boolean isCameraPermissionOK() {
        PermissionChecker mPermissionChecker = new PermissionChecker(this);
        boolean result = true;
        // Below Android M, permissions are granted at install time, so the result stays true
        // without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!mPermissionChecker.isCameraPermissionOK()) {
                result = false;
            }
        }
        if (!result) {
            toastShort("您还没有相机权限");
        }
        return result;
    }

    /**
     * 根据时间戳生成图片名称
     */
    @SuppressLint("SimpleDateFormat")
    private String getUPploadPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is a literal, giving names such as IMG_ followed by an eight-digit date,
        // an underscore and a six-digit time. Two captures in the same second therefore get the
        // same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }

    @Override
    public void editInfoOk(int type) {
        // The cached bean is edited in place and written back once at the end, whichever branch
        // ran.
        UserInfoBean userInfoBean = UserDao.getUserInfo();
        // Type 4 is the avatar result. It stores the prefixed upload path in the cache but shows
        // the local cropped image.
        if (type == 4) {
            userInfoBean.setUser_thumb(Constant.IMG_PATH_PRE + uploadPath);
            mSdUserAvatar.setImageURI(mLocalUri);
            toastShort("修改头像成功");
        } else if (type == 2) {
            mTvResetSex.setText(mSexText);
            toastShort("修改性别成功");
            userInfoBean.setGender(mSexText);
        } else if (type == 3) {
            mTvResetEducaiton.setText(mEducationText);
            toastShort("修改学历成功");
            // Education and the text fields are read back from userInfoEdit; sex uses mSexText.
            // Both hold the value that was sent.
            userInfoBean.setEducation(userInfoEdit.education);
        } else if (type == 7) {
            toastShort("修改邮箱成功");
            userInfoBean.setEmail(userInfoEdit.email);
            mTvEmail.setText(userInfoEdit.email);
        } else if (type == 8) {
            toastShort("修改职位成功");
            userInfoBean.setPosition(userInfoEdit.position);
            mTvZhiwu.setText(userInfoEdit.position);
        } else if (type == 9) {
            toastShort("修改身份证号成功");
            userInfoBean.setId_card(userInfoEdit.id_card);
            mTvIdCard.setText(userInfoEdit.id_card);
        }

        // Runs even for an unknown type, re-saving the bean unchanged.
        UserDao.saveUserInfo(userInfoBean);
    }

    /**
     * The callbacks below are required by EditView but do nothing on this screen.
     */
    @Override
    public void getUserInfoOk(UserInfoBean bean) {

    }

    @Override
    public void editAvator() {

    }

    @Override
    public void getComanyUserInfo(UserInfoEdit editInfo) {

    }

    @Override
    public void settingAdmin() {

    }

    @Override
    public void settingAdminFail() {

    }

    @Override
    public void deletePersonOk() {

    }

    @Override
    public void deletePersonFail() {

    }
}
