/*
 * Serializable province entry with an integer code and English, Chinese and Japanese names.
 * toString prints all four fields on one line, with the names in single quotes.
 */
package com.draledex.kudolodrone.bean.local;

import java.io.Serializable;

public class ProvinceBean implements Serializable {

    /**
     * code : 110000
     * en : Beijing
     * cn : 北京
     * ja : 北京
     */

    public int code;
    public String en;
    public String cn;
    public String ja;

    @Override
    public String toString() {
        return "ProvinceBean{" +
                "code=" + code +
                ", en='" + en + '\'' +
                ", cn='" + cn + '\'' +
                ", ja='" + ja + '\'' +
                '}';
    }
}
