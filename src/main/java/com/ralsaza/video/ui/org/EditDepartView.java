package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.BaseUiInterface;

/**
 * The presenter calls either the Ok or the Fail method for each request, on the main thread.
 */
public interface EditDepartView extends BaseUiInterface {

    /* *
     * @method 编辑部门成功
     * @description
     * @param --
     * @return: void
     */
    void EditDepartOk();

    /* *
     * @method 编辑部门失败
     * @description
     * @param --
     * @return: void
     */
    void EditDepartFail();


    /* *
     * @method 删除部门成功
     * @description
     * @param --
     * @return: void
     */
    void deleteDepartOk();

    /* *
     * @method 删除部门失败
     * @description
     * @param --
     * @return: void
     */
    void deleteDepartFail();
}
