package com.ralsaza.video.model;

/**
 * Company statistics answer. No screen reads a member of it, so it holds none.
 */
public class CompanyCountDataBean {
}
