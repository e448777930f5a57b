package com.ralsaza.video.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

/**
 * One role of the company, kept in the local table. Nothing reads more than its key.
 */
@Entity
public class Role {
    @Id
    private Long id;

    @Generated(hash = 1916587295)
    public Role(Long id) {
        this.id = id;
    }

    @Generated(hash = 844947497)
    public Role() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
