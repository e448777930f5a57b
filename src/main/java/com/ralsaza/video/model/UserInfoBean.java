/*
 * Holds the user's profile as a mutable set of fields, each with a plain getter and setter that
 * store and return the value as is, with no checks or derived values.
 */
package com.ralsaza.video.model;

public class UserInfoBean {

    private String id;
    /**
     * Kept apart from id; nothing in this class relates the two, so each is stored as given.
     */
    private String user_id;
    private String nickname;
    private String truename;
    private String user_thumb;
    private String company;
    private String department;
    private String education;
    private String email;
    /**
     * gender, education and position are free Strings here; no set of allowed values is enforced.
     */
    private String gender;
    private String position;
    private String id_card;
    /**
     * A String, not a number, so summing or comparing learning time needs a parse first.
     */
    private String learn_time;
    /**
     * The four int fields start at 0 when never set, which reads the same as a real 0 value.
     */
    private int company_status;
    private int role_type;
    private int test_status;
    /**
     * A plain int count with no range check; a negative or overflowing value is stored unchanged.
     */
    private int train_number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getUser_thumb() {
        return user_thumb;
    }

    public void setUser_thumb(String user_thumb) {
        this.user_thumb = user_thumb;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getLearn_time() {
        return learn_time;
    }

    public void setLearn_time(String learn_time) {
        this.learn_time = learn_time;
    }

    public int getCompany_status() {
        return company_status;
    }

    public void setCompany_status(int company_status) {
        this.company_status = company_status;
    }

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    public int getTest_status() {
        return test_status;
    }

    public void setTest_status(int test_status) {
        this.test_status = test_status;
    }

    public int getTrain_number() {
        return train_number;
    }

    public void setTrain_number(int train_number) {
        this.train_number = train_number;
    }
}
