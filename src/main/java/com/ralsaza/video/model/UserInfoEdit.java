/*
 * Public-field holder for user profile edits. Most strings start empty, but thumb, thumb_url,
 * user_id and department_id start null, and is_admin starts false.
 */
package com.ralsaza.video.model;

public class UserInfoEdit {

    public String gender = "";
    public String education = "";
    public String email = "";
    public String thumb;
    public String position = "";
    public String id_card = "";
    public String phone = "";
    public String type_work = "";
    public String true_name = "";
    public String thumb_url;
    public String user_id;
    public String truename = "";
    public String department_id;
    public String zhiweu = "";
    public boolean is_admin;

}
