/*
 * Holds an account's id, name and logo under snake_case keys, the form used by an account page's
 * matrix_map list.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class Matrixlist {
    @SerializedName("matrix_id")
    public int matrix_id;
    @SerializedName("matrix_name")
    public String matrix_name;
    @SerializedName("matrix_logo")
    public String matrix_logo;
}
