/*
 * Models a flight statistics response: a share URL plus a nested flyInfo tree holding points,
 * counts of completed tasks and shares, basic flight totals and rank progress. The nested static
 * classes follow the sample object in the comment above, with one field for each key of the same
 * name.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;

public class FlightInfoResponse extends BaseResponse implements Serializable {


    /**
     * flyInfo : {"points":21,"taskCompleted":33,"shareNum":47,"flyBasicInfo":{"cities":1121,"flightDistance":1440,"flightTime":10},"militaryInfo":{"eRandName":"Sub Lieutenant","jRankName":"少尉","rankName":"准尉/少尉","hasPoints":14,"nextRankNeedPoints":56}}
     */

    public String shareUrl;
    /**
     * No getter guards this field against null, unlike the lazily created lists in sibling
     * responses, so callers must check it before reading the nested values.
     */
    public FlyInfoEntity flyInfo;

    public static class FlyInfoEntity implements Serializable {
        /**
         * points : 21
         * taskCompleted : 33
         * shareNum : 47
         * flyBasicInfo : {"cities":1121,"flightDistance":1440,"flightTime":10}
         * militaryInfo : {"eRandName":"Sub Lieutenant","jRankName":"少尉","rankName":"准尉/少尉","hasPoints":14,"nextRankNeedPoints":56}
         */

        public int points;
        public int taskCompleted;
        public int shareNum;
        /**
         * In the sample this object holds cities 1121, flightDistance 1440 and flightTime 10; the
         * code does not state their units.
         */
        public FlyBasicInfoEntity flyBasicInfo;
        public MilitaryInfoEntity militaryInfo;

        public static class FlyBasicInfoEntity implements Serializable {
            /**
             * cities : 1121
             * flightDistance : 1440
             * flightTime : 10
             */

            public int cities;
            public int flightDistance;
            public int flightTime;
        }

        public static class MilitaryInfoEntity implements Serializable {
            /**
             * eRandName : Sub Lieutenant
             * jRankName : 少尉
             * rankName : 准尉/少尉
             * hasPoints : 14
             * nextRankNeedPoints : 56
             */

            public String eRandName;
            public String jRankName;
            public String rankName;
            /**
             * In the sample these are 14 and 56; no ratio or remainder is computed here, so any
             * progress figure is left to callers.
             */
            public int hasPoints;
            public int nextRankNeedPoints;
        }
    }
}
