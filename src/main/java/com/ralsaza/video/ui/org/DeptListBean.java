package com.ralsaza.video.ui.org;

/**
 * Department list holder. Only DepartBean names the type; no member of it is read.
 */
public class DeptListBean {
}
