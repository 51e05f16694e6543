// Stand-in for ExoPlayer 2's DefaultTrackSelector: its parameters hold the preferred text
// language and the selection overrides per renderer and track groups.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.HashMap;
import java.util.Map;

public class DefaultTrackSelector extends MappingTrackSelector {
    private Parameters parameters = new Parameters(null, new HashMap<>());

    public DefaultTrackSelector() {
    }

    /**
     * The factory argument is ignored; the library's selector uses it for adaptive selections.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(ParametersBuilder builder) {
        parameters = builder.build();
    }

    public ParametersBuilder buildUponParameters() {
        return parameters.buildUpon();
    }

    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }

    /**
     * Keeps only the preferred text language and overrides, of the library's many parameters.
     */
    public static final class Parameters {
        public final String preferredTextLanguage;
        private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides;

        Parameters(String preferredTextLanguage, Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides) {
            this.preferredTextLanguage = preferredTextLanguage;
            this.overrides = overrides;
        }

        /**
         * Overrides match only the very TrackGroupArray object given to setSelectionOverride, as
         * this TrackGroupArray lacks the library's content-based equals.
         */
        public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
            Map<TrackGroupArray, SelectionOverride> map = overrides.get(rendererIndex);
            return map == null ? null : map.get(groups);
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(this);
        }
    }

    public static final class ParametersBuilder {
        private String preferredTextLanguage;
        private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides = new HashMap<>();

        ParametersBuilder(Parameters parameters) {
            preferredTextLanguage = parameters.preferredTextLanguage;
            for (Map.Entry<Integer, Map<TrackGroupArray, SelectionOverride>> e : parameters.overrides.entrySet()) {
                overrides.put(e.getKey(), new HashMap<>(e.getValue()));
            }
        }

        public ParametersBuilder setPreferredTextLanguage(String language) {
            preferredTextLanguage = language;
            return this;
        }

        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
            Map<TrackGroupArray, SelectionOverride> map = overrides.get(rendererIndex);
            if (map == null) {
                map = new HashMap<>();
                overrides.put(rendererIndex, map);
            }
            map.put(groups, override);
            return this;
        }

        public Parameters build() {
            return new Parameters(preferredTextLanguage, overrides);
        }
    }
}
