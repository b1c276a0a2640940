/*
 * Holds one account row as Gson reads it. Its keys mix snake_case and camelCase, so each field's
 * annotation must match the server's key exactly, whatever the field's own name.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/** A media account as the account lists show it. */
public class MatrixInfo {
    @SerializedName("matrix_id")
    public int matrix_id;
    @SerializedName("matrix_name")
    public String matrix_name;
    @SerializedName("matrix_logo")
    public String matrix_logo;
    @SerializedName("matrix_intro")
    public String matrix_intro;
    @SerializedName("is_follow")
    public int is_follow;
    @SerializedName("identify")
    public int identify;
    @SerializedName("typeIcon")
    public String typeIcon;
    @SerializedName("followNum")
    public int followNum;
    /**
     * The jump flag and the android address and params are stored as plain values; this class
     * opens nothing.
     */
    @SerializedName("isJump")
    public int isJump;
    @SerializedName("androidAddress")
    public String androidAddress;
    @SerializedName("androidParams")
    public String androidParams;
}
