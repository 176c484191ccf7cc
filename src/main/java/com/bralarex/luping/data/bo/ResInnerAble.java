/*
 * A common serializable base for the response payload classes.
 */
package com.bralarex.luping.data.bo;

import java.io.Serializable;

public class ResInnerAble implements Serializable {
    public ResInnerAble() {
    }
}
