/*
 * Declares the Retrofit endpoints a company manager uses: a statistics overview, categories, staff
 * lists, exams and trainings (paged listing, drafts, creation, editing, deletion) and their result
 * pages. Each method is a form-encoded POST whose @Field names become the body keys. Each returns
 * an RxJava Observable wrapping a BaseResponse, so nothing is sent until a caller subscribes.
 * PeoplePre and SelectCatePre create the service through NetManager, subscribe on the io scheduler
 * and deliver on the main thread. The paths carry no leading slash, so Retrofit resolves them
 * relative to the base URL.
 */
package com.ralsaza.video.ui.manager;

import com.ralsaza.video.base.BaseResponse;
import com.ralsaza.video.model.CompanyCountDataBean;
import com.ralsaza.video.model.CompanyDepartBean;
import com.ralsaza.video.model.CreateExamineBean;
import com.ralsaza.video.model.EditExamineInfoBean;
import com.ralsaza.video.model.EditTrainInfoBean;
import com.ralsaza.video.model.ExaminePreBean;
import com.ralsaza.video.model.ExamineResultDetailBean;
import com.ralsaza.video.model.MangerTypeBean;
import com.ralsaza.video.model.ProjectBean;
import com.ralsaza.video.model.TrainResultDetailBean;
import com.ralsaza.video.model.UserGradeItemBean;
import com.ralsaza.video.model.UserRankBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Two pairs of methods post to the same path and differ only in the fields they send.
 * getEditExamineInfo and updateExaminePeopleTime both hit exam/update-exam, and the update adds an
 * exam field. getEditTrainInfo and updateTrainPeopleTime both hit train/edit, and the update adds
 * a train field. A server change to either path therefore touches both calls. Paged lists take p
 * for the page and size for the page length. exam, train, users and all_user go up as plain
 * strings, and begin_time and end_time as longs, so the caller must prepare their contents. Calls
 * whose reply is ignored are typed BaseResponse<Object>.
 */
public interface ManagerApi {
    /**
     * 管理员获取公司统计概览
     * @param companyId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/count/data/overview")
    Observable<BaseResponse<CompanyCountDataBean>> getCompanyCountData(@Field("company_id") String companyId, @Field("user_id") String userId);


    /**
     * 管理员获取公司分类
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/video/cate/get-company-manage-cate")
    Observable<BaseResponse<List<ProjectBean>>> getSelectCate(@Field("user_id") String userId);

    /**
     * 管理员获取公司人员
     * @param companyId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/user/user-info/get-company-user")
    Observable<BaseResponse<List<CompanyDepartBean>>> getCompanyUser(@Field("company_id") String companyId, @Field("user_id") String userId);

    /**
     * 管理员按类型获取考试列表
     * @param comId
     * @param userId
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/exam/get-company-exam")
    Observable<BaseResponse<List<MangerTypeBean>>> getExamineByType(@Field("company_id") String comId, @Field("user_id") String userId,
                                                                    @Field("type") String type, @Field("p") int page, @Field("size") int size);

    /**
     * 管理员按类型获取培训列表
     * @param comId
     * @param userId
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/train/get-company-train")
    Observable<BaseResponse<List<MangerTypeBean>>> getTrainByType(@Field("company_id") String comId, @Field("user_id") String userId,
                                                                  @Field("type") String type, @Field("p") int page, @Field("size") int size);

    /**
     * 管理员新建或发布考试时的开始结束时间
     *
     * @param examId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/exam/create-exam-time")
    Observable<BaseResponse<Object>> setExaminePeopleTime(@Field("exam_id") String examId, @Field("user_id") String userId,
                                                          @Field("begin_time") long beginTime, @Field("end_time") long endTime,
                                                          @Field("all_user") String all_user, @Field("users") String users);

    /**
     * 管理员新建或发布培训时的开始结束时间
     *
     * @param comId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/train/create")
    Observable<BaseResponse<Object>> setTrainPeopleTime(@Field("company_id") String comId, @Field("user_id") String userId, @Field("train") String train);

    /**
     * 管理员保存草稿时的名称 分类
     *
     * @param comId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/exam/create-exam")
    Observable<BaseResponse<CreateExamineBean>> createExam(@Field("company_id") String comId, @Field("user_id") String userId, @Field("exam") String exam);

    /**
     * 获取管理员草稿
     *
     * @param comId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/exam/draft")
    Observable<BaseResponse<List<MangerTypeBean>>> getDraftExamine(@Field("company_id") String comId, @Field("user_id") String userId);

    /**
     * 删除考试
     * @param examId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/exam/delete-exam")
    Observable<BaseResponse<Object>> deleteExamine(@Field("exam_id") String examId, @Field("user_id") String userId);

    /**
     * 删除培训
     * @param trainId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/train/delete-train")
    Observable<BaseResponse<Object>> deleteTrain(@Field("train_id") String trainId, @Field("user_id") String userId);

    /**
     * 获取编辑考试页面的数据
     *
     * @param examId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/exam/update-exam")
    Observable<BaseResponse<EditExamineInfoBean>> getEditExamineInfo(@Field("exam_id") String examId, @Field("user_id") String userId);


    /**
     *获取培训的详情数据
     * @param trainId
     * @param userId
     * @param companyId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/train/edit")
    Observable<BaseResponse<EditTrainInfoBean>> getEditTrainInfo(@Field("train_id") String trainId, @Field("company_id") String companyId, @Field("user_id") String userId);

    /**
     * 更新考试人员及考试时间
     *
     * @param examId
     * @param userId
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/exam/update-exam")
    Observable<BaseResponse<Object>> updateExaminePeopleTime(@Field("exam_id") String examId, @Field("user_id") String userId, @Field("exam") String params);

    /**
     * 更新培训人员及考试时间
     *
     * @param comId
     * @param userId
     * @param params
     * @param trainId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/train/edit")
    Observable<BaseResponse<Object>> updateTrainPeopleTime(@Field("company_id") String comId, @Field("user_id") String userId, @Field("train") String params, @Field("train_id") String trainId);

    /**
     * 结果界面---用户排行榜（通过的人）
     *
     * @param examId
     * @param userId
     * @param page   分页
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/exam-questions/get-exam-questions")
    Observable<BaseResponse<List<UserGradeItemBean>>> userGradeList(@Field("exam_id") String examId, @Field("user_id") String userId, @Field("p") int page, @Field("size") int size);

    /**
     * 结果界面---用户排行榜（排除通过的人）
     *
     * @param examId
     * @param userId
     * @param page   分页
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/exam-questions/get-no-pass-exam-questions")
    Observable<BaseResponse<List<UserGradeItemBean>>> userNopassList(@Field("exam_id") String examId, @Field("user_id") String userId, @Field("p") int page, @Field("size") int size);

    /**
     * 获取考试考试全部题目的详情
     *
     * @param examId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/exam-questions/exam-question-preview")
    Observable<BaseResponse<ExaminePreBean>> examinePreview(@Field("exam_id") String examId, @Field("user_id") String userId);

    /**
     * 刷新题目
     *
     * @param examId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/exam-questions/change-exam-question")
    Observable<BaseResponse<ExaminePreBean>> refreshQuesiton(@Field("exam_id") String examId, @Field("user_id") String userId);

    /**
     * 获取考试结果详情
     *
     * @param examId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/exam/exam/get-exam-statistics")
    Observable<BaseResponse<ExamineResultDetailBean>> examineResultDetail(@Field("exam_id") String examId, @Field("user_id") String userId);

    /**
     * 获取培训结果详情
     *
     * @param trainId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/count/train/index")
    Observable<BaseResponse<TrainResultDetailBean>> trainResultDetail(@Field("train_id") String trainId, @Field("user_id") String userId, @Field("company_id") String companyId);


    /**
     * 结果页面培训的用户列表
     * @param trainId
     * @param userId
     * @param company_id
     * @param status
     * @return
     */
    @FormUrlEncoded
    @POST("index.php/count/train/user-list")
    Observable<BaseResponse<List<UserRankBean>>> userRankList(@Field("train_id") String trainId, @Field("user_id") String userId, @Field("company_id") String company_id, @Field("status") int status);

}
