package com.lanvelor.model;

import java.util.List;

/**
 * The live detail of a match: its stream URLs, grouped in items.
 */
public class ChannelDetailBean {
    private UrlInfoDTO url_info;

    public UrlInfoDTO getUrl_info() {
        return url_info;
    }

    public static class UrlInfoDTO {
        private List<ItemsDTO> items;

        public List<ItemsDTO> getItems() {
            return items;
        }

        public static class ItemsDTO {
            private List<String> urls;

            public List<String> getUrls() {
                return urls;
            }
        }
    }
}
