package com.ixnevex.fc.android.sdk.core.share

/** The items of the share sheet, in the order ShareDialog may add them. */
enum class ShareType(val label: String) {
    WXSession("微信"),
    WXTimeline("朋友圈"),
    QQ("QQ"),
    Qzone("QQ空间"),
    WEIBO("微博"),
    CopyUrl("复制链接"),
    Poster("海报"),
    Report("举报"),
    FontSize("字体大小"),
    ShowMore("更多")
}
