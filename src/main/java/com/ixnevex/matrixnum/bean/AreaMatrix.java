/*
 * Holds one area account as Gson reads it, each field under its JSON key. The follow, count and
 * jump values are plain ints, and nothing here acts on them.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/** An account of an area, with its follow state. */
public class AreaMatrix {
    @SerializedName("matrixId")
    public int matrixId;
    @SerializedName("matrixName")
    public String matrixName;
    @SerializedName("matrixLogo")
    public String matrixLogo;
    @SerializedName("followNum")
    public int followNum;
    @SerializedName("isFollow")
    public int isFollow;
    @SerializedName("isJump")
    public int isJump;
    @SerializedName("androidAddress")
    public String androidAddress;
    @SerializedName("androidParams")
    public String androidParams;
}
