/*
 * Sends a list of version entries. Each entry pairs an int verType with a version string such as
 * 1.7.0, so several versions can go in one request.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;
import java.util.List;

public class SystemVersionRequest implements Serializable {

    /**
     * versions : [{"verType":2,"version":"1.7.0"}]
     */

    public List<VersionsEntity> versions;

    public static class VersionsEntity implements Serializable {
        /**
         * verType : 2
         * version : 1.7.0
         */

        public int verType;
        public String version;
    }
}
