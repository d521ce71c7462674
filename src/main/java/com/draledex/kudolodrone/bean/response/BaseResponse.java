/*
 * Holds the common part extended by the response classes: one res object carrying a status code,
 * descriptions in several languages, a timestamp and a success flag.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;

/**
 * 接口响应公共部分
 *
 */

public class BaseResponse implements Serializable {

    /**
     * No getter creates this object on demand, unlike the list getters in subclasses, so callers
     * must check it for null.
     */
    public ResEntity res;

    public static class ResEntity implements Serializable {


        /**
         * statusCode : 0
         * description : success
         */

        public String statusCode;
        public String description;
        public long timestamp;

        public String descriptionJp;
        public String descriptionEnglish;

        /**
         * This is a separate field, and nothing in this class derives it from statusCode.
         */
        public boolean isSuccess;

    }
}
