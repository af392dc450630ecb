// Stand-in for the game services' leaderboards: a submitted score is kept on the device (the best
// one per board), and the board's screen is an Intent that names the board.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Games {

    public static class Leaderboards {

        public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

        private static final Map<String, Long> bestScores = new HashMap<>();

        /**
         * Ignores the client and keeps scores on the device; the real call sends them.
         */
        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            Log.d("Leaderboards", "submitScore " + leaderboardId + ": " + score);
            Long best = bestScores.get(leaderboardId);
            if (best == null || score > best)
                bestScores.put(leaderboardId, score);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
            return new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }

        /**
         * The best score kept for the board, or null if none was submitted. Only a test calls this.
         */
        public static Long getBestScore(String leaderboardId) {
            return bestScores.get(leaderboardId);
        }
    }
}
