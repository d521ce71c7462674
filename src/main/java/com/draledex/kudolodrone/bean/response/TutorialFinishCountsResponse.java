/*
 * Extends the common response with an integer finishCounts, which is 0 when unset.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;

/**
 * 教程完成数量
 *
 */

public class TutorialFinishCountsResponse extends BaseResponse implements Serializable {

    public int finishCounts;

}
