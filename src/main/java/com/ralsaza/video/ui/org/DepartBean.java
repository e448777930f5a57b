/*
 * Holds one static DeptListBean that any class in the process can read or replace.
 */
package com.ralsaza.video.ui.org;

public class DepartBean {
    public static DeptListBean deptListData;
}
