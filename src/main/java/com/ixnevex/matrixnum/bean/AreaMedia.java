/*
 * Holds an area's title and its accounts as Gson reads them. A missing list key leaves list null.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An area's row of accounts. */
public class AreaMedia {
    @SerializedName("title")
    public String title;
    @SerializedName("list")
    public List<Media> list;

    /**
     * Carries only the id, name and logo of each account.
     */
    public static class Media {
        @SerializedName("matrixId")
        public int matrixId;
        @SerializedName("matrixName")
        public String matrixName;
        @SerializedName("matrixLogo")
        public String matrixLogo;
    }
}
