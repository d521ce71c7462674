/*
 * Registration request body in which every field is a String, gender and age included;
 * ModifyMeInfoRequest uses ints for those two.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class RegisterRequest implements Serializable {

    public String email;
    public String password;
    public String name;
    public String nickname;
    public String gender;
    public String age;
    public String birthday;
    public String country;
    public String region;
    public String address;
    public String avatar;
    public String note;

    /**
     * toString prints all twelve fields on one line. Every field is wrapped in single quotes, so a
     * null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "RegisterRequest{" +
                "email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", name='" + name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", birthday='" + birthday + '\'' +
                ", country='" + country + '\'' +
                ", region='" + region + '\'' +
                ", address='" + address + '\'' +
                ", avatar='" + avatar + '\'' +
                ", note='" + note + '\'' +
                '}';
    }
}
