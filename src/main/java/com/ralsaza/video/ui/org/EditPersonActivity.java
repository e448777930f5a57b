/*
 * Shows one company member's profile for editing, moving to another department, toggling admin
 * rights, replacing the avatar or deleting. The member is fetched by the user_id extra through
 * EditPre. The returned UserInfoEdit becomes the one object that the text dialogs, the department
 * pick and the admin toggle all change in memory, and those changes reach the server only when
 * save is pressed. Avatar changes take their own path: pick or shoot, crop with UCrop, fetch a
 * Qiniu token, upload, then send through editAvator at once. Calls to finish() go through the
 * override, which returns to a new DeptActivity.
 */
package com.ralsaza.video.ui.org;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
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
import com.ralsaza.video.entity.Department;
import com.ralsaza.video.model.UserInfoBean;
import com.ralsaza.video.model.UserInfoEdit;
import com.ralsaza.video.ui.edit.EditPre;
import com.ralsaza.video.ui.edit.EditView;
import com.ralsaza.video.util.PermissionChecker;
import com.ralsaza.video.util.PickPhotoUtil;
import com.ralsaza.video.util.UploadCallback;
import com.ralsaza.video.util.UploadImgUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.functions.Action1;

public class EditPersonActivity extends BaseActivity implements View.OnClickListener, EditView,QiniuTokenView {
    private SimpleDraweeView mSdUserAvatar;
    private TextView mTvResetAvatar;
    private TextView mTvCompanyName;
    private TextView mTvTrueName;
    private TextView mTvDepartMent;
    private TextView mTvZhiwu;
    private TextView mTvIdCard;
    private TextView mTvPhone;
    private TextView mTvGongZhong;


    /**
     * Launches the crop screen for a picked or captured image; the cropped result comes back
     * through onActivityResult under UCrop.REQUEST_CROP.
     */
    private PickPhotoUtil mPickUtil;
    /**
     * Request codes that let onActivityResult tell a camera return from a gallery return; they
     * only need to differ from each other, from UCrop.REQUEST_CROP and from 104.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 0x111;
    private static final int PHOTO_REQUEST_GALLERY = 0x222;
    /**
     * Camera output file, created just before the camera is launched; its path is kept in the
     * saved instance state so the camera result can still find it if the activity is recreated
     * meanwhile.
     */
    private File tempFile;
    private Uri mLocalUri;
    /**
     * Local path of the cropped image, set when the crop result arrives and read once the Qiniu
     * token comes back.
     */
    private String localPath;
    /**
     * Path returned by a successful upload, written into both thumb and thumb_url.
     */
    private String uploadPath;
    private EditPre mEditPre;

    /**
     * Id of the member being edited, taken from the user_id extra and used for the fetch, the
     * delete and the avatar update.
     */
    private String userId;

    /**
     * Starts as an empty instance so the admin toggle and the dialogs have an object to write to
     * before the profile loads; getComanyUserInfo replaces it with the fetched record.
     */
    private UserInfoEdit userInfoBean = new UserInfoEdit();

    /**
     * Binds views and listeners and starts the profile fetch; the profile itself is shown later,
     * in getComanyUserInfo.
     */
    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("user_id");
        setBtGlobalLeft(R.drawable.icon_back_white);
        setTvGlobalTitleName("编辑资料");
        setTvGlobalRight("删除人员");
        mBtTitleLeft.setOnClickListener(this);

        mPickUtil = new PickPhotoUtil(this);

        mSdUserAvatar = (SimpleDraweeView) findViewById(R.id.sd_user_avatar);
        mTvResetAvatar = (TextView) findViewById(R.id.tv_reset_avatar);

        mTvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        mTvTrueName = (TextView) findViewById(R.id.tv_true_name);
        mTvDepartMent = (TextView) findViewById(R.id.tv_select_depart);
        mTvZhiwu = (TextView) findViewById(R.id.tv_zhiwu);
        mTvIdCard = (TextView) findViewById(R.id.tv_id_card);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvGongZhong = (TextView) findViewById(R.id.tv_gongzhong);
        // The company name comes from the locally stored logged-in user, not from the fetched
        // record.
        mTvCompanyName.setText(UserDao.getUserInfo().getCompany());

        mTvTrueName.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mTvZhiwu.setOnClickListener(this);
        mTvIdCard.setOnClickListener(this);
        mTvGongZhong.setOnClickListener(this);


        mTvResetAvatar.setOnClickListener(this);
        mTvZhiwu.setOnClickListener(this);
        mTvIdCard.setOnClickListener(this);

        qiniuPre = new QiniuPre(this);
        mEditPre = new EditPre(this);
        // The fetched record arrives in getComanyUserInfo.
        mEditPre.getCompanyUserInfo(userId);
        // Delete sends the company id from login info, the member being edited and the logged-in
        // user's id as the one performing it; the outcome comes back to deletePersonOk or
        // deletePersonFail.
        onClick(mTvTitleRight, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mEditPre.batchDeletePerson(UserDao.getLoginInfo().getCompany_id(), userId, UserDao.getUserInfo().getUser_id());
            }
        });
        onClick(mTvDepartMent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Request code 104 is matched in onActivityResult, which reads the chosen
                // department from the "data" extra.
                startActivityForResult(new Intent(mContext, SelectDeptActivity.class), 104);
            }
        });
        // initUserInfo sets this icon, so it has to be found before the profile arrives.
        isAdmin = (ImageView) findViewById(R.id.iv_setting_admin);
        onClick(isAdmin, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (userInfoBean == null) {
                    toastShort("当前用户不存在");
                    return;
                }
                // Only flips the flag on the in-memory record and swaps the icon; the new value is
                // sent with the rest of the record when save is pressed.
                if (userInfoBean.is_admin) {
                    userInfoBean.is_admin = false;
                } else {
                    userInfoBean.is_admin = true;
                }
                if (userInfoBean.is_admin) {
                    isAdmin.setImageResource(R.drawable.icon_open);
                } else {
                    isAdmin.setImageResource(R.drawable.icon_off);
                }

            }
        });
    }


    /**
     * Makes the fetched record the object that all later edits write to, then fills the screen
     * from it.
     */
    @Override
    public void getComanyUserInfo(final UserInfoEdit userInfoBean) {
        this.userInfoBean = userInfoBean;
        initUserInfo(userInfoBean);
    }

    private QiniuPre qiniuPre;
    private ImageView isAdmin;

    /**
     * The department name is looked up by id in AllCompanyService; an empty id, or one the lookup
     * returns null for, leaves the department text unchanged.
     */
    private void initUserInfo(UserInfoEdit userInfoBean) {
        if (!TextUtils.isEmpty(userInfoBean.thumb_url)) {
            mSdUserAvatar.setImageURI(Uri.parse(userInfoBean.thumb_url));
        }
        //部门id
        if (!TextUtils.isEmpty(userInfoBean.department_id)) {
            Department departById = AllCompanyService.getInstance().getDepartById(userInfoBean.department_id);
            if (departById != null) {
                mTvDepartMent.setText(StringUtil.trimString(departById.getName()));
            }
        }
        mTvTrueName.setText(StringUtil.trimString(userInfoBean.truename));
        mTvZhiwu.setText(StringUtil.trimString(userInfoBean.position));
        mTvIdCard.setText(StringUtil.trimString(userInfoBean.id_card));
        mTvPhone.setText(StringUtil.trimString(userInfoBean.phone));
        mTvGongZhong.setText(StringUtil.trimString(userInfoBean.type_work));
        if (userInfoBean.is_admin) {
            isAdmin.setImageResource(R.drawable.icon_open);
        } else {
            isAdmin.setImageResource(R.drawable.icon_off);
        }
        // Save is bound here, once a record exists, and sends the whole record under its own
        // user_id field rather than the intent extra; editInfoOk then closes the screen.
        onClick(R.id.bt_save_info, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                mEditPre.editUserInfo(userInfoBean.user_id, userInfoBean);

            }
        });
    }

    /**
     * Text rows open showEidtDialog with a type code that selects the field: 8 position, 9 id
     * card, 10 phone, 11 name, 12 work type. The avatar row offers camera or gallery.
     */
    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        } else if (v == mTvResetAvatar) {
            final SelectPhotoDialog dialog = new SelectPhotoDialog(this);
            dialog.setPhotoSelectDialogListener(new SelectPhotoDialog.PhotoSelecDialogListener() {
                @Override
                public void onSelecCamera() {
                    // Without camera permission only a toast is shown and nothing is launched.
                    if (isCameraPermissionOK()) {
                        try {
                            // The camera app writes into this cache file through a FileProvider
                            // URI whose authority is the package name plus ".fileprovider";
                            // getUriForFile throws if the file is outside the paths set up for
                            // that provider, which ends in the catch below.
                            tempFile = new File(getExternalCacheDir(),
                                    getUPploadPhotoFileName());
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", tempFile));
                            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                        } catch (Exception e) {
                            toastShort("打开相机失败！");
                        }
                    }
                }

                @Override
                public void onSelecPhotoLib() {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                }
            });
            dialog.show();
        } else if (v == mTvZhiwu) {
            showEidtDialog(8);
        } else if (v == mTvIdCard) {
            showEidtDialog(9);
        } else if (v == mTvPhone) {
            showEidtDialog(10);
        } else if (v == mTvTrueName) {
            showEidtDialog(11);
        } else if (v == mTvGongZhong) {
            showEidtDialog(12);
        }
    }

    /**
     * Each result feeds the next step: a gallery or camera return leads to cropping, a crop result
     * leads to the token request, and request 104 applies a department pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
            if (data != null && data.getData() != null) {
                if (data != null && data.getData() != null) {
                    mPickUtil.startCropActivity(data.getData());
                }
            }
        } else if (requestCode == PHOTO_REQUEST_TAKEPHOTO) {//选择相机返回data
            // With EXTRA_OUTPUT set, the image is in tempFile rather than in data, so whether the
            // file exists decides whether to crop.
            if (tempFile != null && tempFile.exists()) {
                try {
                    mPickUtil.startCropActivity(Uri.fromFile(tempFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (data != null && UCrop.getOutput(data) != null) {
                final Uri resultUri = UCrop.getOutput(data);
                // Kept for getQiniuTokenOk, which runs after the token request below completes.
                localPath = resultUri.getPath();
                mLocalUri = resultUri;
                qiniuPre.getQiniuToken();
            }
        } else if (requestCode == 104 && data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
            String string = data.getStringExtra("data");
            // The extra holds a Department that SelectDeptActivity serialized with Gson; only the
            // local record changes here, and it is sent on save.
            Department department = new Gson().fromJson(string, Department.class);
            userInfoBean.department_id = department.getId();
            // An empty id falls back to "1"; an empty name shows the company name instead of the
            // department name.
            if (TextUtils.isEmpty(userInfoBean.department_id)) {
                userInfoBean.department_id = "1";
            }
            if (!TextUtils.isEmpty(department.getName())) {
                mTvDepartMent.setText(department.getName());
            } else {
                mTvDepartMent.setText(StringUtil.trimString(UserDao.getUserInfo().getCompany()));
            }
        }
    }

    /**
     * A null key from the token response is passed on as an empty string.
     */
    @Override
    public void getQiniuTokenOk(QiniuTokenBean qiniuTokenBean) {
        uploadToOSS(qiniuTokenBean.getKey() == null ? "" : qiniuTokenBean.getKey(),
                mSdUserAvatar, localPath);
    }

    /**
     * On success the preview loads Constant.IMG_PATH_PRE plus the returned path, that path goes
     * into thumb and thumb_url, and editAvator is sent right away, apart from the save button;
     * editAvator() then shows a toast. On failure only a toast is shown and the record keeps its
     * old avatar.
     */
    private void uploadToOSS(String key, final SimpleDraweeView simpleDraweeView, String localPath) {
        UploadImgUtil.uploadImg(key, localPath, UploadImgUtil.getPhotoFileName(), new UploadCallback() {
            @Override
            public void uploadSuccess(String featureUrl) {
                simpleDraweeView.setImageURI(Uri.parse(Constant.IMG_PATH_PRE + featureUrl));
                uploadPath = featureUrl;
                userInfoBean.thumb = uploadPath;
                userInfoBean.thumb_url = uploadPath;
                mEditPre.editAvator(userId,userInfoBean);
            }

            @Override
            public void uploadFailure() {
                toastShort(getResources().getString(R.string.upload_file));
            }
        });
    }

    @Override
    public void editAvator() {
        toastShort("修改头像成功");

    }


    /**
     * The type picks the hint and the starting text, read from the current field; on commit the
     * same type picks which field and row to update. Changes stay in memory until save.
     */
    private void showEidtDialog(final int type) {
        String hintText = "";
        String nickNameString = "";
        if (type == 7) {
            hintText = "编辑邮箱";
        } else if (type == 8) {
            hintText = "编辑职务";
            nickNameString = StringUtil.trimString(userInfoBean.position);
        } else if (type == 9) {
            hintText = "编辑身份证号";
            nickNameString = StringUtil.trimString(userInfoBean.id_card);
        } else if (type == 10) {
            hintText = "编辑手机";
            nickNameString = StringUtil.trimString(userInfoBean.phone);
        } else if (type == 11) {
            hintText = "编辑姓名";
            nickNameString = StringUtil.trimString(userInfoBean.truename);
        } else if (type == 12) {
            hintText = "编辑工种";
            nickNameString = StringUtil.trimString(userInfoBean.type_work);
        }
        ResetNickDialog dialog = new ResetNickDialog(this, hintText, nickNameString);
        final String finalHintText = hintText;
        dialog.setMessageDialogListener(new ResetNickDialog.ResetNickDialogListener() {

            @Override
            public void onCancelClick(ResetNickDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCommitClick(ResetNickDialog dialog, String editStr) {
                // An empty entry is accepted only for position and work type, so those two can be
                // cleared; for the others, committing empty text (for example on phone) keeps the
                // old value and just closes the dialog.
                if (!TextUtils.isEmpty(editStr) || "编辑工种".equals(finalHintText) || "编辑职务".equals(finalHintText)) {
                    if (type == 7) {
                        userInfoBean.email = editStr;
                    } else if (type == 8) {
                        userInfoBean.position = editStr;
                        mTvZhiwu.setText(StringUtil.trimString(userInfoBean.position));
                    } else if (type == 9) {
                        userInfoBean.id_card = editStr;
                        mTvIdCard.setText(StringUtil.trimString(userInfoBean.id_card));
                    } else if (type == 10) {
                        userInfoBean.phone = editStr;
                        mTvPhone.setText(StringUtil.trimString(userInfoBean.phone));
                    } else if (type == 11) {
                        userInfoBean.truename = editStr;
                        mTvTrueName.setText(StringUtil.trimString(userInfoBean.truename));
                    } else if (type == 12) {
                        userInfoBean.type_work = editStr;
                        mTvGongZhong.setText(userInfoBean.type_work);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showEditSexDialog() {
        SelectSexDialog dialog = new SelectSexDialog(this);
        dialog.setSelectClassListener(new SelectSexDialog.SelectSexListener() {
            @Override
            public void select(String select) {
                userInfoBean.gender = select;
                mEditPre.editUserInfo(2, userId, userInfoBean);
            }
        });
        dialog.show();
    }

    private void showEditEducationDialog() {
        SelectEducationDialog dialog = new SelectEducationDialog(this);
        dialog.setSelectClassListener(new SelectEducationDialog.SelectEducationListener() {
            @Override
            public void select(String select) {
                userInfoBean.education = select;
                mEditPre.editUserInfo(3, userId, userInfoBean);
            }
        });
        dialog.show();
    }


    @Override
    protected int getViewId() {
        return R.layout.activity_edit_person;
    }

    /**
     * Keeps the camera file path so it survives recreation while the camera app is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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


    /**
     * Runtime camera permission exists from API 23 (M); below that the check is skipped and the
     * result is true. A false result also shows a toast.
     */
    public boolean isCameraPermissionOK() {
        PermissionChecker mChecker = new PermissionChecker(this);
        boolean isPermissionOK = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mChecker.isCameraPermissionOK()) {
            isPermissionOK = false;
        }
        if (!isPermissionOK) {
            toastShort("您还没有相机权限");
        }
        return isPermissionOK;
    }

    /**
     * Name for the camera file: "IMG" kept literal by the quotes, then the date and time to the
     * second, then ".png".
     */
    private String getUPploadPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }

    @Override
    public void settingAdmin() {

    }

    @Override
    public void settingAdminFail() {

    }

    @Override
    public void getUserInfoOk(UserInfoBean userInfoBean) {

    }

    /**
     * Closing goes through the finish() override, so the user lands on a new DeptActivity.
     */
    @Override
    public void editInfoOk(int i) {
        toastShort("保存人员成功");
        finish();
    }

    @Override
    public void deletePersonOk() {
        toastShort("删除人员成功");
        finish();
    }

    @Override
    public void deletePersonFail() {
        toastShort("删除人员失败");
    }


    /**
     * Closes any DeptActivity still open and starts a new one before this screen ends, so leaving
     * by the back button, after save or after delete all return to a newly created department
     * screen.
     */
    @Override
    public void finish() {
        finshActvityByName(DeptActivity.class);
        startActivity(new Intent(mContext, DeptActivity.class));
        super.finish();
    }
}
