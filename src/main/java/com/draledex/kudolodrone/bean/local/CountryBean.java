/*
 * Serializable country entry with an integer code and English, Chinese and Japanese names.
 * toString prints all four fields on one line, with the names in single quotes.
 */
package com.draledex.kudolodrone.bean.local;

import java.io.Serializable;

public class CountryBean implements Serializable {


    /**
     * code : 7
     * en : Russia
     * cn : 俄罗斯
     * ja 俄罗斯
     */

    public int code;
    public String en;
    public String cn;
    public String ja;

    @Override
    public String toString() {
        return "CountryBean{" +
                "code=" + code +
                ", en='" + en + '\'' +
                ", cn='" + cn + '\'' +
                ", ja='" + ja + '\'' +
                '}';
    }
}
