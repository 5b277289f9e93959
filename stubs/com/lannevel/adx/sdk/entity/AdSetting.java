/*
 * Stand-in for the adx SDK (outside code, not rebuilt here): the settings it is started with, read
 * from JSON by Gson.
 */
package com.lannevel.adx.sdk.entity;

import java.util.List;
import java.util.Map;

public class AdSetting {
    public Data data;

    public static class Data {
        /** App id per SDK name. */
        public Map<String, String> app;
        /** The slot that bidding rounds load for. */
        public long bs;
        public List<As> as;

        /** One ad slot. */
        public static class As {
            public long id;
            /** "rv" (reward video), "fs" (full-screen video), "splash", "banner" or "draw". */
            public String type;
            /** Retries of a bidding round. */
            public int rty;
            /** The cpm that a high-price request asks for; none when absent. */
            public String hp;
            /** Unit id per SDK name, or per "sdk_type" such as "tt_fs". */
            public Map<String, String> unit;
            /** Full-screen backup SDKs in order, such as "__sdk__gdt". */
            public List<String> bup;
            public Wf wf;

            public static class Wf {
                public List<So> so;

                /** One waterfall layer: the source SDK and its unit id. */
                public static class So {
                    public String id;
                    public String si;
                    public int pos;
                    public long vt;
                    public String cpm;

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }
            }
        }
    }
}
