// Stand-in for ExoPlayer 2's MappingTrackSelector: maps each track group to the first renderer of
// its type (audio/*, text/*, video/*) and keeps the result as the current MappedTrackInfo.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.List;

public abstract class MappingTrackSelector extends TrackSelector {
    private MappedTrackInfo currentMappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    @Override
    public TrackSelectionArray selectTracks(int[] rendererTypes, TrackGroupArray trackGroups) {
        TrackGroupArray[] mapped = new TrackGroupArray[rendererTypes.length];
        for (int i = 0; i < rendererTypes.length; i++) {
            List<TrackGroup> groups = new ArrayList<>();
            for (int j = 0; j < trackGroups.length; j++) {
                // A group is added to every renderer of its first format's top-level MIME type;
                // the library maps each group to one renderer chosen by capability.
                if (typeOf(trackGroups.get(j).getFormat(0).sampleMimeType) == rendererTypes[i]) {
                    groups.add(trackGroups.get(j));
                }
            }
            mapped[i] = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
        }
        currentMappedTrackInfo = new MappedTrackInfo(rendererTypes, mapped);
        return super.selectTracks(rendererTypes, trackGroups);
    }

    private static int typeOf(String mimeType) {
        String type = String.valueOf(mimeType);
        return type.startsWith("audio/") ? C.TRACK_TYPE_AUDIO : type.startsWith("video/") ? C.TRACK_TYPE_VIDEO
                : type.startsWith("text/") ? C.TRACK_TYPE_TEXT : C.TRACK_TYPE_METADATA;
    }

    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;
        private final int[] rendererTypes;
        private final TrackGroupArray[] trackGroups;

        MappedTrackInfo(int[] rendererTypes, TrackGroupArray[] trackGroups) {
            this.rendererTypes = rendererTypes;
            this.trackGroups = trackGroups;
        }

        public int getRendererCount() {
            return rendererTypes.length;
        }

        public int getRendererType(int rendererIndex) {
            return rendererTypes[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }

        /** Every track the stand-in maps is playable. */
        public int getTypeSupport(int trackType) {
            for (int i = 0; i < rendererTypes.length; i++) {
                if (rendererTypes[i] == trackType && trackGroups[i].length > 0) {
                    return RENDERER_SUPPORT_PLAYABLE_TRACKS;
                }
            }
            return RENDERER_SUPPORT_NO_TRACKS;
        }
    }
}
