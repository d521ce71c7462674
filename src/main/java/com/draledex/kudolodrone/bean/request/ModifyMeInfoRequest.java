/*
 * Request body for updating the user's profile. The constructors cover an email-only change, two
 * avatar-first profile forms with and without email, and a full form with name, address, note and
 * phone. Fields a constructor does not take stay null, and gender and age stay 0. toString prints
 * all twelve fields.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class ModifyMeInfoRequest implements Serializable {

    /**
     * email:用户邮箱
     */
    public String email;

    /**
     * name:用户名
     */
    public String name;
    /**
     * nickname : 昵称
     * gender : 0
     * birthday : 1955-10-23
     * age : 23
     * address : 四川省
     * avatar : http://xxx-png
     */

    public String nickname;
    public int gender;
    public String birthday;
    public int age;
    public String address;
    public String avatar;
    public String note;
    public String country;
    public String region;
    public String phone;

    public ModifyMeInfoRequest() {
    }

    /**
     * Only email is set; every other field goes out null or 0.
     */
    public ModifyMeInfoRequest(String email) {
        this.email = email;
    }

    /**
     * The order starts with avatar and puts country and region before birthday. Name, address,
     * note, phone and email stay null.
     */
    public ModifyMeInfoRequest(String avatar, String nickname, int gender, String country, String region, String birthday, int age) {
        this.avatar = avatar;
        this.nickname = nickname;
        this.gender = gender;
        this.country = country;
        this.region = region;
        this.birthday = birthday;
        this.age = age;
    }

    /**
     * Same order as the form above, with email added as the last argument.
     */
    public ModifyMeInfoRequest(String avatar, String nickname, int gender, String country, String region, String birthday, int age, String email) {
        this.avatar = avatar;
        this.nickname = nickname;
        this.gender = gender;
        this.country = country;
        this.region = region;
        this.birthday = birthday;
        this.age = age;
        this.email = email;
    }

    /**
     * The order differs from the avatar-first forms: name first, birthday and age before country
     * and region, and avatar near the end. email is not set. Most parameters are String, so a
     * swapped argument compiles and lands in the wrong field.
     */
    public ModifyMeInfoRequest(String name, String nickname, int gender, String birthday, int age, String country, String region, String address, String avatar, String note, String phone) {
        this.name = name;
        this.nickname = nickname;
        this.gender = gender;
        this.birthday = birthday;
        this.age = age;
        this.country = country;
        this.region = region;
        this.address = address;
        this.avatar = avatar;
        this.note = note;
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "ModifyMeInfoRequest{" +
                "email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", age=" + age +
                ", country='" + country + '\'' +
                ", region='" + region + '\'' +
                ", address='" + address + '\'' +
                ", avatar='" + avatar + '\'' +
                ", note='" + note + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
