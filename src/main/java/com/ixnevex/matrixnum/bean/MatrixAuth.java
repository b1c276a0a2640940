/*
 * Holds the user's certification state and the kinds of certification on offer, as Gson reads
 * them. AuthAdapter shows each kind by its typeName.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The user's certification: 0 none, 1 certified, 2 checking, 3 refused. */
public class MatrixAuth {
    @SerializedName("isAuthorize")
    public int isAuthorize;
    @SerializedName("notes")
    public String notes;
    @SerializedName("matrixId")
    public int matrixId;
    @SerializedName("typeCls")
    public List<TypeCls> typeCls;

    /** A kind of certification and the sample pictures of its form. */
    public static class TypeCls {
        /**
         * Identifies the kind. AuthAdapter shows only typeName, so callers map a tapped row back
         * to this entry by position.
         */
        @SerializedName("typeId")
        public int typeId;
        @SerializedName("typeName")
        public String typeName;
        @SerializedName("background")
        public String background;
        @SerializedName("idcardFront")
        public String idcardFront;
        @SerializedName("idcardBack")
        public String idcardBack;
        @SerializedName("idcardFrontPortrait")
        public String idcardFrontPortrait;
    }
}
