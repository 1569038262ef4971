/*
 * Category of a video; it is Serializable so it can travel inside a serialized VodBean.
 */
package cn.dorrivio.vod.bean;

import java.io.Serializable;

public class TypeBean implements Serializable {
    private String typeName;

    public String getTypeName() {
        return typeName;
    }
}
