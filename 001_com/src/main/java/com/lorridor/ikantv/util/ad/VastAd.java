/*
 * Holds a parsed VAST ad as a tree of nested classes: the root keeps the version and one Ad, which
 * has an AdSystem and an InLine part whose Creatives list holds Creative entries, each with a
 * Linear part and CompanionAds. Getters exist only along the chain that TrackingReporter walks to
 * reach the linear tracking events and their event names and URLs. The other fields are read only
 * by toString, which nests each child's own toString. The getters return fields as stored, with no
 * defaults or copies, so any chained read needs every level to be present.
 */
package com.lorridor.ikantv.util.ad;

import java.util.List;

/**
 * VAST广告model类
 */
public class VastAd {
    /**
     * Printed by toString under the label VASTVersion.
     */
    private String vastVersion;

    /**
     * One Ad per document in this model.
     */
    private Ad ad;

    public Ad getAd() {
        return ad;
    }

    /**
     * String concatenation prints a missing child as null instead of throwing, so this is usable
     * on partly filled trees.
     */
    @Override
    public String toString() {
        return "VAST{" +
                "VASTVersion='" + vastVersion + '\'' +
                ", ad=" + ad +
                '}';
    }

    /**
     * One ad entry; id and description appear only in toString output.
     */
    public static class Ad {
        private String id;
        private AdSystem adSystem;
        private String description;
        private InLine inLine;

        public InLine getInLine() {
            return inLine;
        }

        @Override
        public String toString() {
            return "AdBean{" +
                    "id='" + id + '\'' +
                    ", adSystem=" + adSystem +
                    ", description='" + description + '\'' +
                    ", inLine=" + inLine +
                    '}';
        }

        /**
         * Ad server details; version and title are strings used only for printing.
         */
        public static class AdSystem {
            private String version;
            private String adTitle;

            @Override
            public String toString() {
                return "AdSystem{" +
                        "version='" + version + '\'' +
                        ", adTitle='" + adTitle + '\'' +
                        '}';
            }
        }

        /**
         * The impression is stored as one string, not as a list.
         */
        public static class InLine {
            private String impression;
            private Creatives creatives;

            public Creatives getCreatives() {
                return creatives;
            }

            @Override
            public String toString() {
                return "InLine{" +
                        "impression='" + impression + '\'' +
                        ", creatives=" + creatives +
                        '}';
            }

            /**
             * List order matters: reportSkipEvent reads only the element at index 0.
             */
            public static class Creatives {
                private List<Creative> creativeList;

                /**
                 * Hands out the stored list itself, so callers see and can change the same
                 * instance.
                 */
                public List<Creative> getCreativeList() {
                    return creativeList;
                }

                @Override
                public String toString() {
                    return "Creatives{" +
                            "creativeList=" + creativeList +
                            '}';
                }

                /**
                 * sequence is kept as a string, so any ordering by it would have to parse it
                 * first.
                 */
                public static class Creative {

                    private String sequence;
                    private Linear linear;
                    private String AdID;
                    private CompanionAds mCompanionAds;

                    public Linear getLinear() {
                        return linear;
                    }

                    @Override
                    public String toString() {
                        return "Creative{" +
                                "linear=" + linear +
                                ", AdID='" + AdID + '\'' +
                                ", sequence='" + sequence + '\'' +
                                ", mCompanionAds=" + mCompanionAds +
                                '}';
                    }

                    /**
                     * duration is a long; nothing here states its unit.
                     */
                    public static class Linear {
                        private long duration;
                        private LinearTrackingEvents trackingEvents;
                        private VideoClicks videoClicks;
                        private MediaFiles mediaFiles;

                        public LinearTrackingEvents getTrackingEvents() {
                            return trackingEvents;
                        }

                        /**
                         * The printed labels differ from the field names (trackingEvents prints as
                         * mTrackingEvents), which matters when searching logs.
                         */
                        @Override
                        public String toString() {
                            return "Linear{" +
                                    "Duration=" + duration +
                                    ", mTrackingEvents=" + trackingEvents +
                                    ", mVideoClicks=" + videoClicks +
                                    ", mMediaFiles=" + mediaFiles +
                                    '}';
                        }

                        /**
                         * Several entries may share an event name; reportSkipEvent stops at the
                         * first one named skip.
                         */
                        public static class LinearTrackingEvents {
                            private List<Tracking> trackingList;

                            public List<Tracking> getTrackingList() {
                                return trackingList;
                            }

                            @Override
                            public String toString() {
                                return "TrackingEvents{" +
                                        "mTrackingList=" + trackingList +
                                        '}';
                            }

                            /**
                             * One event name and its URL template; the URL still holds __NAME__
                             * macros until TrackingReporter.expandMacros fills them.
                             */
                            public static class Tracking {
                                private String event;
                                private String url;

                                public String getEvent() {
                                    return event;
                                }

                                public String getUrl() {
                                    return url;
                                }

                                @Override
                                public String toString() {
                                    return "Tracking{" +
                                            "event='" + event + '\'' +
                                            ", url='" + url + '\'' +
                                            '}';
                                }
                            }
                        }

                        /**
                         * clickTrackings is an untyped list, so its elements would need a cast
                         * before use.
                         */
                        public static class VideoClicks {

                            private String clickThrough;
                            private List<Object> clickTrackings;

                            @Override
                            public String toString() {
                                return "VideoClicks{" +
                                        "ClickThrough='" + clickThrough + '\'' +
                                        ", mClickTrackings=" + clickTrackings +
                                        '}';
                            }
                        }

                        /**
                         * An untyped list of media entries with no getter, shown only in toString.
                         */
                        public static class MediaFiles {

                            private List<Object> mediaFiles;

                            @Override
                            public String toString() {
                                return "MediaFiles{" +
                                        "mMediaFiles=" + mediaFiles +
                                        '}';
                            }
                        }
                    }

                    /**
                     * Holds one companion rather than a list.
                     */
                    public static class CompanionAds {
                        private Companion companion;

                        @Override
                        public String toString() {
                            return "CompanionAds{" +
                                    "companion=" + companion +
                                    '}';
                        }

                        /**
                         * width and height are strings, so a layout use would have to parse them.
                         */
                        public static class Companion {

                            private String width;
                            private String height;
                            private String htmlResource;
                            private CompanionTrackingEvents trackingEvents;
                            private String companionClickTracking;

                            @Override
                            public String toString() {
                                return "Companion{" +
                                        "width='" + width + '\'' +
                                        ", height='" + height + '\'' +
                                        ", HTMLResource='" + htmlResource + '\'' +
                                        ", mTrackingEvents=" + trackingEvents +
                                        ", CompanionClickTracking='" + companionClickTracking + '\'' +
                                        '}';
                            }

                            /**
                             * Kept apart from the linear tracking events; this list is untyped and
                             * has no getter, so reportSkipEvent never reads it.
                             */
                            public static class CompanionTrackingEvents {
                                private List<Object> trackingList;

                                @Override
                                public String toString() {
                                    return "TrackingEvents{" +
                                            "mTrackingList=" + trackingList +
                                            '}';
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
