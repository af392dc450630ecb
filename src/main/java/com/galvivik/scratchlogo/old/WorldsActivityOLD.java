/*
 * Shows the level-selection grid and three difficulty buttons for the old game flow. onCreate
 * seeds the coin balance on first launch, loads the game entity from the GameOLD singleton
 * asynchronously and fills a three-column RecyclerView once it arrives. Difficulty is stored on
 * GameOLD and mirrored in the buttons by setDifficulty, which onResume calls with null to redraw
 * the highlight from the stored value. onResume also records the launch time, may show the cookies
 * notice and rating prompt, resumes the banner and refreshes the grid.
 */
package com.galvivik.scratchlogo.old;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.galvivik.lib.AdsSelector;
import com.galvivik.lib.Analytics;
import com.galvivik.lib.GalvivikLib;
import com.galvivik.scratchlogo.old.adaptersOLD.RecyclerViewAdapterOLD;
import com.galvivik.scratchlogo.old.modelOLD.GameEntityOLD;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchthat.logoquiz.R;

public class WorldsActivityOLD extends FragmentActivity implements View.OnClickListener {


    private RecyclerView mRecyclerView;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;

    private Button btn_easy;
    private Button btn_normal;
    private Button btn_hard;

    public static final int RC_HOW_TO_PLAY = 10002;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worlds_2017);
        Analytics.getInstance().trackScreenVisit(this, "WorldsActivityOLD");

        // Runs before anything on this screen reads coins, so a fresh install starts with a
        // balance.
        ifItsFirstLunch();


        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_levels);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));


        // The adapter is created only when the callback delivers the entity, so mAdapter stays
        // null until then.
        GameOLD.getInstance().getGameEntity(this, new GameEntityListenerOLD() {
            @Override
            public void onGameEntityGot(GameEntityOLD gameEntity) {
                mAdapter = new RecyclerViewAdapterOLD(gameEntity.levelEntities, WorldsActivityOLD.this);
                mRecyclerView.setAdapter(mAdapter);
            }
        });

        btn_easy = (Button) findViewById(R.id.btn_easy);

        btn_normal = (Button) findViewById(R.id.btn_normal);
        btn_hard = (Button) findViewById(R.id.btn_hard);

        btn_easy.setOnClickListener(this);
        btn_normal.setOnClickListener(this);
        btn_hard.setOnClickListener(this);

        AdsSelector.getInstance().showBanner(this);

    }

    private void ifItsFirstLunch() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // -10 marks a missing key, and only then is the balance set to 20 coins; an existing
        // balance, including 0, is left alone, but a stored -10 would also be reset.
        if (preferences.getInt("pref_coins", -10) == -10) {
            preferences.edit().putInt("pref_coins", 20).apply();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_easy:
                setDifficulty(0);
                break;
            case R.id.btn_normal:
                setDifficulty(1);
                break;
            case R.id.btn_hard:
                setDifficulty(2);
                break;
            case R.id.include_ly_more_coins:
                startActivity(new Intent(getApplicationContext(), ShopActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Saves the current time under PREF_TIME_LAST_LAUNCH each time the screen comes to the
        // front.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putLong("PREF_TIME_LAST_LAUNCH", System.currentTimeMillis()).apply();

        GalvivikLib.showCookiesView(this);
        GalvivikLib.tryToShowRate(this, getString(R.string.app_name), R.drawable.ic_launcher);

        AdsSelector.getInstance().resumeBanner(this);
        // Guards against a resume before the game-entity callback has built the adapter; otherwise
        // rebinds the grid so level progress changed elsewhere is shown.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // null keeps the stored difficulty and only redraws the button highlight from GameOLD.
        setDifficulty(null);

    }

    /**
     * Stores a non-null difficulty (0 easy, 1 normal, 2 hard) on the GameOLD singleton, then
     * resets all three buttons and highlights the one matching the stored value.
     */
    private void setDifficulty(Integer difficulty) {


        if (difficulty != null) {
            GameOLD.getInstance().difficulty = difficulty;
        }


        unselectBtn(btn_easy);
        unselectBtn(btn_normal);
        unselectBtn(btn_hard);

        // A value outside 0 to 2 leaves all three buttons unselected.
        switch (GameOLD.getInstance().difficulty) {
            case 0:
                selectBtn(btn_easy);
                break;

            case 1:
                selectBtn(btn_normal);
                break;
            case 2:
                selectBtn(btn_hard);
                break;

        }


    }

    private void unselectBtn(Button btn) {
        btn.setTextColor(getResources().getColor(R.color.txt_2017_dark));
        btn.setBackgroundResource(R.drawable.btn_below);
    }

    /**
     * Only the text color changes; the btn_below background set by unselectBtn just before stays
     * in place.
     */
    private void selectBtn(Button btn) {
        btn.setTextColor(getResources().getColor(R.color.new_yellow));
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with showBanner in onCreate and resumeBanner in onResume, releasing the banner
        // held for this activity.
        AdsSelector.getInstance().destroyBanner(this);

    }


}
