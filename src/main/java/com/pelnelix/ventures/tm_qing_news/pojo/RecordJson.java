package com.pelnelix.ventures.tm_qing_news.pojo;

/**
 * A voice recording handed back to a page's script.
 */
public class RecordJson {
    public String path;
    public String data;
}
