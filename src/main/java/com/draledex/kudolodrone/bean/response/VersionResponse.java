/*
 * Holds a list of app version entries, each with version strings, release notes in two languages,
 * a type, a download path and an update flag. getVersions replaces a null list with a stored empty
 * one that later calls reuse.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取版本信息
 *
 */

public class VersionResponse extends BaseResponse implements Serializable {


    /**
     * statusCode : 0
     * description : success
     * versions : [{"minRunVersion":"1.0.4","versionInfo":"1.省电\\n2.美颜\\n3.api 11","version":"1.0.7","verType":"1","dlUrl":"app-debug.apk","updateFlag":"0"}]
     */

    public List<VersionsResponseEntity> versions;

    public List<VersionsResponseEntity> getVersions() {
        if (versions == null) {
            versions = new ArrayList<>();
        }
        return versions;
    }

    public static class VersionsResponseEntity implements Serializable {
        /**
         * minRunVersion : 1.0.4
         * versionInfo : 1.省电\n2.美颜\n3.api 11
         * version : 1.0.7
         * verType : 1
         * dlUrl : app-debug.apk
         * updateFlag : 0
         */

        public String minRunVersion;
        public String versionInfo;
        /**
         * This field does not appear in the sample above and stays null when it is absent.
         */
        public String versionInfoEnglish;
        public String version;
        public int verType;
        public String dlUrl;
        public int updateFlag;
    }
}
