/*
 * Signs in to Google Play Games, then submits the score and leaderboard id passed as intent extras
 * and shows that leaderboard. The activity finishes when sign-in fails or when the user leaves the
 * leaderboard screen.
 */
package com.galvivik.lib;

import android.content.Intent;

import com.galvivik.lib.base.game.utils.BaseGameActivity;
import com.google.android.gms.games.Games;

public class LeaderboardActivity extends BaseGameActivity {
	public static final int RC_LEADERBOARD = 15100;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode == RC_LEADERBOARD) finish();
	}
	
	@Override
	public void onSignInFailed() {
		finish();
	}

	@Override
	public void onSignInSucceeded() {
		Intent intent = getIntent();
		// When the intent has no "score" extra, the score submitted is 0.
		long score = intent.getLongExtra("score", 0);
		String leaderboardId = intent.getStringExtra("leaderboard_id");
		
		Games.Leaderboards.submitScore(getApiClient(),leaderboardId, score);
		
		startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboardId), RC_LEADERBOARD);
	}
}
