package com.ixnevex.matrixnum.ui.activity;

/** The account page in the "new" head style (ServerConfig.HEAD_STYLE); same content. */
public class PersonalMatrixNewActivity extends PersonalMatrixActivity {
}
