package com.draledex.kudolodrone.bean.local;

import java.io.Serializable;

/**
 * One rank of RankConstant's ladder: the Chinese rank name sent by the server and its badge
 * drawable.
 */
public class RankBean implements Serializable {

    public String name;
    /**
     * Drawable resource id of the badge; such ids mean something only within the running app.
     */
    public int resId;

    public RankBean(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    @Override
    public String toString() {
        return "RankBean{" +
                "name='" + name + '\'' +
                ", resId=" + resId +
                '}';
    }
}
