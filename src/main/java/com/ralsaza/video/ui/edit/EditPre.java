package com.ralsaza.video.ui.edit;

import com.ralsaza.video.base.BaseObserver;
import com.ralsaza.video.base.BasePresenter;
import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.UserInfoEdit;
import com.ralsaza.video.net.NetManager;
import com.ralsaza.video.ui.org.DepartApi;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Saves profile edits, the user's own (EditUserInfoActivity) and a member's by a company admin
 * (EditPersonActivity), and loads and deletes members.
 */
public class EditPre extends BasePresenter<EditView> {

    /**
     * editInfoOk's type for the avatar, as EditUserInfoActivity.editInfoOk reads it.
     */
    private static final int TYPE_AVATAR = 4;
    /**
     * editInfoOk's type when the whole form was saved.
     */
    private static final int TYPE_ALL = 0;

    public EditPre(EditView uiInterface) {
        super(uiInterface);
    }

    /**
     * Stores an uploaded avatar key as the user's thumb.
     */
    public void editAvatar(String userId, String thumb) {
        save(NetManager.getInstance().create(EditApi.class).editAvatar(userId, thumb), TYPE_AVATAR);
    }

    /**
     * Saves the profile fields; type tells editInfoOk which one was edited.
     */
    public void editUserInfo(int type, String userId, UserInfoEdit info) {
        save(NetManager.getInstance().create(EditApi.class).editUserInfo(userId, info.gender, info.education,
                info.email, info.position, info.id_card, info.phone, info.type_work, info.truename), type);
    }

    /**
     * Saves a member's whole form, with department, thumb and the admin flag (1 admin, 0 not).
     */
    public void editUserInfo(String userId, UserInfoEdit info) {
        save(NetManager.getInstance().create(EditApi.class).editUserInfo(userId, info.gender, info.education,
                info.email, info.position, info.id_card, info.phone, info.type_work, info.truename,
                info.department_id, info.thumb, info.is_admin ? 1 : 0), TYPE_ALL);
    }

    private void save(Observable<BaseResponse<Object>> request, final int type) {
        addSubscription(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getUiInterface().editInfoOk(type);
                    }
                }));
    }

    /**
     * Stores a member's uploaded avatar (info.thumb).
     */
    public void editAvator(String userId, UserInfoEdit info) {
        addSubscription(NetManager.getInstance().create(EditApi.class).editAvatar(userId, info.thumb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getUiInterface().editAvator();
                    }
                }));
    }

    /**
     * Loads a member's editable form. An answer without data is dropped.
     */
    public void getCompanyUserInfo(String userId) {
        addSubscription(NetManager.getInstance().create(DepartApi.class).getUserInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<UserInfoEdit>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<UserInfoEdit> response) {
                        if (response.getData() != null) {
                            getUiInterface().getComanyUserInfo(response.getData());
                        }
                    }
                }));
    }

    /**
     * Removes the members in users (comma-separated ids) from the company; userId is who does it.
     */
    public void batchDeletePerson(String companyId, String users, String userId) {
        addSubscription(NetManager.getInstance().create(DepartApi.class).batchDeletePerson(companyId, users, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getUiInterface().deletePersonOk();
                    }

                    @Override
                    protected void onDataFailure(BaseResponse<Object> response) {
                        getUiInterface().deletePersonFail();
                    }
                }));
    }
}
