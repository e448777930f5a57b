/*
 * Holds one int field, need, which is 0 until set.
 */
package com.ralsaza.video.model;

public class NeedJoinCompany {

    private int need;

    public int getNeed() {
        return need;
    }

    public void setNeed(int need) {
        this.need = need;
    }

}
