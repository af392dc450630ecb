/*
 * Shows the game's worlds as four swipeable pages, with a row of four dots marking the current
 * page, and keeps the shared Game.WORLD_SELECTED and Game.LEVEL_SELECTED in step with what the
 * player picks. On resume, the outer fragment fetches the game's star total and writes it into the
 * activity's header. It also clears the lock flags on the second and third worlds once that total
 * meets the thresholds in Game.UNLOCK_WORLD_STARS. Each page is a WorldFragment that, on its own
 * resume, loads the DataModel through GameController and draws its world's six level slots, its
 * counts and an unlock panel when the world is locked. Tapping a slot records the level and opens
 * InfoLevelDialog, and a reset there reruns both refreshes.
 */
package com.galvivik.scratchlogo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivik.lib.GalvivikLib;
import com.galvivik.scratchlogo.MenuActivity;
import com.galvivik.scratchlogo.dialog.InfoLevelDialog;
import com.galvivik.scratchlogo.dialog.UnlockLevelDialog;
import com.galvivik.scratchlogo.interfaces.GameScoreListener;
import com.galvivik.scratchlogo.model.DataModel;
import com.galvivik.scratchlogo.model.GameController;
import com.galvivik.scratchlogo.model.LevelData;
import com.galvivik.scratchlogo.model.WorldData;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchlogo.utils.Game;
import com.galvivik.scratchlogo.utils.Utils;
import com.galvivik.scratchthat.logoquiz.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WorldsFragment extends Fragment {

    public static final String TAG = "DrawingActivity";
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Page indicator dots, one per pager page, in page order; onPageSelected gives exactly one of
     * them the ic_dot_select drawable.
     */
    private ImageView imgDot0;
    private ImageView imgDot1;
    private ImageView imgDot2;
    private ImageView imgDot3;

    private ViewPager mViewPager;
    private View view;

    /**
     * Star total from the last calculateGameStars delivery in onResume, 0 until the first one; the
     * unlock check in onResume compares it against Game.UNLOCK_WORLD_STARS.
     */
    private int starsAllWorlds;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_new_game, container, false);

        // The four dots are looked up once here and reused by the page listener for the life of
        // this view.
        imgDot0 = (ImageView) view.findViewById(R.id.imgDot0);
        imgDot1 = (ImageView) view.findViewById(R.id.imgDot1);
        imgDot2 = (ImageView) view.findViewById(R.id.imgDot2);
        imgDot3 = (ImageView) view.findViewById(R.id.imgDot3);

        // Create the adapter that will return a fragment for each world page.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        // The adapter was built on getChildFragmentManager, so every page is a child of this
        // fragment, which the reset callback in WorldFragment relies on when it casts
        // getParentFragment to WorldsFragment.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // The pager opens on its first page, which onPageSelected does not report.
        Game.WORLD_SELECTED = mViewPager.getCurrentItem();
        // The listener keeps the global selection and the dots in sync on every page change; the
        // scroll callbacks are left empty.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The shared world index is zero-based, so the second page stores 1, while the
                // page fragment for it shows world number 2.
                Game.WORLD_SELECTED = position;
                // Each case fills the dot at the selected position and clears the other three, so
                // swiping from page 0 to page 2 turns imgDot0 off and imgDot2 on; any position
                // outside 0 to 3 leaves the dots as they were.
                switch (position) {
                    case 0:
                        imgDot0.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_select));
                        imgDot1.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
                        imgDot2.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
                        imgDot3.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
                        break;
                    case 1:
                        imgDot0.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
                        imgDot1.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_select));
                        imgDot2.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
                        imgDot3.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
                        break;
                    case 2:
                        imgDot0.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
                        imgDot1.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
                        imgDot2.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_select));
                        imgDot3.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
                        break;
                    case 3:
                        imgDot0.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
                        imgDot1.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
                        imgDot2.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_no_select));
                        imgDot3.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_select));

                }

            }

            // Required by ViewPager.OnPageChangeListener; nothing here depends on scroll progress.
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception thrown while starting the star calculation sends the player back to
        // MenuActivity and closes the current activity instead of showing this screen.
        try {
            Utils.calculateGameStars(getActivity(), new GameScoreListener() {
                @Override
                public void onGameScoreGot(Integer stars) {
                    // Stored so the unlock pass below can read it; the header views are looked up
                    // in the activity, not in this fragment's view, so the activity layout must
                    // hold txtStars and imgStars.
                    starsAllWorlds = stars;
                    ((TextView) getActivity().findViewById(R.id.txtStars)).setText(stars + "/54 ");
                    // The star text and icon are made visible only once a total has arrived.
                    getActivity().findViewById(R.id.txtStars).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.imgStars).setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            getActivity().startActivity(new Intent(getActivity(), MenuActivity.class));
            getActivity().finish();
        }

        // The unlock pass runs on the loaded DataModel. It only clears lock flags and never sets
        // them back, so a world stays open once unlocked here.
        GameController.INSTANCE.getData(getActivity(), "onResume", new Function1<DataModel, Unit>() {
            @Override
            public Unit invoke(DataModel dataModel) {
                // The higher threshold is checked first so that meeting it opens both worlds; for
                // example, a total that reaches UNLOCK_WORLD_STARS[0] but not
                // UNLOCK_WORLD_STARS[1] opens only the world at list index 1.
                if (starsAllWorlds >= Game.UNLOCK_WORLD_STARS[1]) {
                    dataModel.getWorld_list().get(2).set_block(false);
                    dataModel.getWorld_list().get(1).set_block(false);
                } else if (starsAllWorlds >= Game.UNLOCK_WORLD_STARS[0]) {
                    dataModel.getWorld_list().get(1).set_block(false);
                }
                // Refreshes the header star total after the unlock pass.
                reloadWorldsFragment();
                return null;
            }
        });
    }

    /**
     * Same header refresh as in onResume, but without storing the total or running the unlock
     * pass; WorldFragment calls it after a level reset.
     */
    public void reloadWorldsFragment() {
        Utils.calculateGameStars(getActivity(), new GameScoreListener() {
            @Override
            public void onGameScoreGot(Integer stars) {
                ((TextView) getActivity().findViewById(R.id.txtStars)).setText(stars + "/54 ");
                getActivity().findViewById(R.id.txtStars).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.imgStars).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The pager asks for a page only when it has no fragment for that position yet. Position p
         * yields a WorldFragment numbered p + 1, for example position 0 is world 1.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    WorldFragment world1 = new WorldFragment();
                    world1.setWorldNumber(1);
                    return world1;
                case 1:
                    WorldFragment world2 = new WorldFragment();
                    world2.setWorldNumber(2);
                    return world2;

                case 2:
                    WorldFragment world3 = new WorldFragment();
                    world3.setWorldNumber(3);
                    return world3;

                case 3:
                    WorldFragment world4 = new WorldFragment();
                    world4.setWorldNumber(4);
                    return world4;

            }
            // Not reached through the pager, since getCount limits positions to 0 to 3.
            return null;

        }

        /**
         * Must match the four indicator dots and the four cases in getItem and onPageSelected.
         */
        @Override
        public int getCount() {
            // Show Worlds total.
            return 4;
        }

        /**
         * Every title is empty; the dots are what show the position.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "";
                case 1:
                    return "";
                case 2:
                    return "";
                case 3:
                    return "";
            }
            return null;
        }
    }

    /**
     * One pager page. The world number must be set through setWorldNumber before the view is
     * created. It is kept in the arguments too, so a fragment rebuilt by the system comes back
     * with it.
     */
    public static class WorldFragment extends Fragment implements View.OnClickListener {

        /**
         * One-based world number; it is restored from the arguments in onCreateView, so a page
         * rebuilt by the system keeps it.
         */
        private int sectionNumber;
        /**
         * Root of whichever layout onCreateView chose; loadFragment, setLevels and setAmazon all
         * look up views under it, so they need onCreateView to have run first.
         */
        private View rootView;

        public void setWorldNumber(int worldNumber) {
            sectionNumber = worldNumber;
            Bundle args = new Bundle();
            // The key must match the one read back in onCreateView.
            args.putInt("worldNumber", worldNumber);
            setArguments(args);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // getArguments is non-null only when setWorldNumber ran, which getItem always does
            // before returning a page.
            sectionNumber = getArguments().getInt("worldNumber");
            // Worlds numbered up to Game.SIZE_GAME_WOLRDS get the full level grid; higher numbers
            // get the coming soon layout, and loadFragment then does nothing for them.
            if (sectionNumber <= Game.SIZE_GAME_WOLRDS) {
                rootView = inflater.inflate(R.layout.fragment_worlds, container, false);
                TextView txtWorld = (TextView) rootView.findViewById(R.id.txtWorld);
                txtWorld.setText(getActivity().getString(R.string.world) + " " + sectionNumber);
                // The six level slots share this fragment's onClick, which tells them apart by
                // view id.
                rootView.findViewById(R.id.lySubWorld1).setOnClickListener(this);
                rootView.findViewById(R.id.lySubWorld2).setOnClickListener(this);
                rootView.findViewById(R.id.lySubWorld3).setOnClickListener(this);
                rootView.findViewById(R.id.lySubWorld4).setOnClickListener(this);
                rootView.findViewById(R.id.lySubWorld5).setOnClickListener(this);
                rootView.findViewById(R.id.lySubWorld6).setOnClickListener(this);
                // The more coins entry has its own listener and goes straight to the shop,
                // bypassing onClick.
                rootView.findViewById(R.id.include_ly_more_coins).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ShopActivity.class));
                    }
                });
            } else {
                rootView = inflater.inflate(R.layout.fragment_comming_soon, container, false);

            }
            return rootView;
        }

        /**
         * Called after loadFragment in onResume. It hides the more coins entry when
         * GalvivikLib.isAmazonOn() is true. On world 4 the coming soon layout may lack this view.
         */
        private void setAmazon() {
            if (GalvivikLib.isAmazonOn())
                rootView.findViewById(R.id.include_ly_more_coins).setVisibility(View.GONE);
        }

        @Override
        public void onResume() {
            super.onResume();
            // loadFragment runs before setAmazon, and both use rootView, so each resume redraws
            // this page from fresh data.
            loadFragment();
            setAmazon();
        }

        public void loadFragment() {
            if (sectionNumber <= Game.SIZE_GAME_WOLRDS) {
                // The coin count is drawn before the asynchronous data load, so it does not wait
                // on getData.
                Utils.setCoins((TextView) rootView.findViewById(R.id.txt_coins), getActivity());
                GameController.INSTANCE.getData(getActivity(), "loadFragment", new Function1<DataModel, Unit>() {
                    @Override
                    public Unit invoke(DataModel dataModel) {
                        int indexWorld;
                        // Turns the one-based world number into a list index and clamps anything
                        // below 1 to 0; for example, world 3 reads index 2 and world 0 reads index
                        // 0.
                        if (sectionNumber - 1 < 0)
                            indexWorld = 0;
                        else
                            indexWorld = sectionNumber - 1;
                        // Declared final so the unlock button listener below can capture it.
                        final WorldData worldSelected = dataModel.getWorld_list().get(indexWorld);
                        View btnUnlock = rootView.findViewById(R.id.btnUnlock);
                        // The listener is replaced on every load, so it always refers to the
                        // WorldData fetched by the latest getData call.
                        btnUnlock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UnlockLevelDialog unlockLevelDialog = new UnlockLevelDialog();
                                unlockLevelDialog.setCancelable(true);
                                unlockLevelDialog.setParams(worldSelected, new UnlockLevelDialog.OnCloseDialogUnlockListener() {
                                    @Override
                                    public void onReloadWorld() {
                                        // After the unlock dialog closes with a reload, the whole
                                        // page is redrawn from fresh data, which hides the unlock
                                        // panel if the world is now open.
                                        loadFragment();
                                    }
                                });
                                unlockLevelDialog.show(getActivity().getSupportFragmentManager(), "unlockLevelDialog");
                            }
                        });

                        // Level slots are drawn first, then the world's score, completed and
                        // failed counts, each computed by Utils from the same WorldData.
                        setLevels(worldSelected);
                        //Get the world score
                        TextView txtWorldScore = (TextView) rootView.findViewById(R.id.txtWorldScore);
                        txtWorldScore.setText(Integer.toString(Utils.worldScore(worldSelected)));
                        //Logos completed
                        TextView txtLogosCompletedWorld = (TextView) rootView.findViewById(R.id.txtLogosCompletedWorld);
                        txtLogosCompletedWorld.setText(Integer.toString(Utils.worldLogosCompleted(worldSelected)));
                        //Logos failed
                        TextView txtLogosFailedWorld = (TextView) rootView.findViewById(R.id.txtLogosFailedWorld);
                        txtLogosFailedWorld.setText(Integer.toString(Utils.worldLogosFailed(worldSelected)));
                        //Collected stars
                        Utils.calculateGameStars(getActivity(), new GameScoreListener() {
                            @Override
                            public void onGameScoreGot(Integer stars) {
                                // This is the page's own txtStars under rootView, separate from
                                // the header view WorldsFragment fills, and it shows the game-wide
                                // total, not this world's stars.
                                TextView txtStars = (TextView) rootView.findViewById(R.id.txtStars);
                                txtStars.setText(stars + "/54");
                            }
                        });

                        // The unlock panel shows only while the world's lock flag is set.
                        if (worldSelected.is_block()) {
                            //Required stars
                            TextView txtStarsNeeded = (TextView) rootView.findViewById(R.id.txtStarsNeeded);
                            // World n reads threshold n - 2, which lines up with the unlock pass
                            // in WorldsFragment: world 2, at list index 1, reads
                            // UNLOCK_WORLD_STARS[0], and world 3 reads UNLOCK_WORLD_STARS[1].
                            txtStarsNeeded.setText(Integer.toString(Game.UNLOCK_WORLD_STARS[sectionNumber - 2]));

                            //show unlock put
                            rootView.findViewById(R.id.include_unlock_world).setVisibility(View.VISIBLE);

                        } else {
                            //hide unlock put
                            rootView.findViewById(R.id.include_unlock_world).setVisibility(View.GONE);
                        }

                        return null;
                    }
                });
            }

        }

        public void setLevels(WorldData worldData) {
            // Level i fills slot lySubWorld(i + 1). Levels past the sixth have no slot and are
            // skipped, and with fewer than six levels the remaining slots keep their layout
            // defaults.
            for (int i = 0; i < worldData.getLevel_list().size(); i++) {
                switch (i) {
                    case 0:
                        setBlocked(worldData.getLevel_list().get(i), rootView.findViewById(R.id.lySubWorld1));
                        setStarsAndName(i, rootView.findViewById(R.id.lySubWorld1), worldData.getLevel_list().get(i).getStars());
                        break;
                    case 1:
                        setBlocked(worldData.getLevel_list().get(i), rootView.findViewById(R.id.lySubWorld2));
                        setStarsAndName(i, rootView.findViewById(R.id.lySubWorld2), worldData.getLevel_list().get(i).getStars());
                        break;
                    case 2:
                        setBlocked(worldData.getLevel_list().get(i), rootView.findViewById(R.id.lySubWorld3));
                        setStarsAndName(i, rootView.findViewById(R.id.lySubWorld3), worldData.getLevel_list().get(i).getStars());
                        break;
                    case 3:
                        setBlocked(worldData.getLevel_list().get(i), rootView.findViewById(R.id.lySubWorld4));
                        setStarsAndName(i, rootView.findViewById(R.id.lySubWorld4), worldData.getLevel_list().get(i).getStars());
                        break;
                    case 4:
                        setBlocked(worldData.getLevel_list().get(i), rootView.findViewById(R.id.lySubWorld5));
                        setStarsAndName(i, rootView.findViewById(R.id.lySubWorld5), worldData.getLevel_list().get(i).getStars());
                        break;
                    case 5:
                        setBlocked(worldData.getLevel_list().get(i), rootView.findViewById(R.id.lySubWorld6));
                        setStarsAndName(i, rootView.findViewById(R.id.lySubWorld6), worldData.getLevel_list().get(i).getStars());
                        break;

                }
            }
        }

        /**
         * A locked level gets the btn_below_selected background and an open one gets btn_below;
         * both branches set a background, so a reused slot never keeps a stale one.
         */
        public void setBlocked(LevelData levelData, View view) {
            if (levelData.is_block()) {
                view.setBackgroundResource(R.drawable.btn_below_selected);
            } else {
                view.setBackgroundResource(R.drawable.btn_below);
            }
        }

        /**
         * levelIndex is the level index within the world, and the slot shows it plus one. For
         * example, index 0 is shown as level 1.
         */
        private void setStarsAndName(int levelIndex, View view, int stars) {

            ((TextView) view.findViewById(R.id.txtWorldNumber)).setText(Integer.toString(levelIndex + 1));

            ImageView imgStar1 = (ImageView) view.findViewById(R.id.imgStar1);
            ImageView imgStar2 = (ImageView) view.findViewById(R.id.imgStar2);
            ImageView imgStar3 = (ImageView) view.findViewById(R.id.imgStar3);
            // Stars 1 to 3 light that many icons from the left; any other value, 0 included,
            // lights none. For example, 2 lights imgStar1 and imgStar2 and leaves imgStar3 off.
            switch (stars) {
                default:
                    imgStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
                    imgStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
                    imgStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
                    break;
                case 1:
                    imgStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
                    imgStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
                    imgStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
                    break;
                case 2:
                    imgStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
                    imgStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
                    imgStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating_off));
                    break;
                case 3:
                    imgStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
                    imgStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
                    imgStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rating));
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            // Maps each slot to a zero-based level index in the shared Game.LEVEL_SELECTED, which
            // is set before the dialog is created. An id outside the six slots leaves the previous
            // value in place.
            switch (view.getId()) {
                case R.id.lySubWorld1:
                    Game.LEVEL_SELECTED = 0;
                    break;
                case R.id.lySubWorld2:
                    Game.LEVEL_SELECTED = 1;
                    break;
                case R.id.lySubWorld3:
                    Game.LEVEL_SELECTED = 2;
                    break;
                case R.id.lySubWorld4:
                    Game.LEVEL_SELECTED = 3;
                    break;
                case R.id.lySubWorld5:
                    Game.LEVEL_SELECTED = 4;
                    break;
                case R.id.lySubWorld6:
                    Game.LEVEL_SELECTED = 5;
                    break;
            }

            // The reset listener is passed to the dialog before it is added.
            InfoLevelDialog infoLevelDialog = new InfoLevelDialog();
            infoLevelDialog.setCancelable(true);
            infoLevelDialog.setInfoLevelDialog(new InfoLevelDialog.LevelResetedListener() {
                @Override
                public void reseted() {
                    // Reruns the resume refresh after a level reset so the stars and lock state
                    // redraw, and the header's star total with them.
                    onResume();
                    ((WorldsFragment) getParentFragment()).reloadWorldsFragment();
                }
            });
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, at the cost that the add may not be restored.
            getActivity().getSupportFragmentManager().beginTransaction().add(infoLevelDialog, "infoLevelDialog").commitAllowingStateLoss();

        }
    }

}
