/*
 * Names the message to delete by its single int messageId.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class SocialDeleteMessageRequest implements Serializable {

    /**
     * messageId : 1
     */

    public int messageId;
}
