package com.pelnelix.ventures.tm_qing_news.pojo;

import java.util.List;

/**
 * "My" channels (tabs, in order) and the recommended rest.
 */
public class ChannelWarp {
    public List<PCategory.Category> myChannel;
    public List<PCategory.Category> recommendChannel;
}
