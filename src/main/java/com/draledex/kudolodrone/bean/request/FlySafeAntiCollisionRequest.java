/*
 * Carries the anti-collision setting as a string. toString prints only the quoted name=value pair,
 * with no class-name prefix.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

/**
 * 飞行安全-飞行序列安全上传设置
 */
public class FlySafeAntiCollisionRequest implements Serializable {

    /**
     * antiCollision : 0
     */

    public String antiCollision;


    @Override
    public String toString() {
        return "antiCollision='" + antiCollision + '\'';
    }
}
