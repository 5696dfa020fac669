/*
 * Runs the app's main screen: a navigation drawer, a toolbar with search and a music/saved
 * spinner, a main area that swaps list fragments, and a sliding bottom panel holding the
 * now-playing fragment. Drawer clicks and search submissions go through showAudioFragment and the
 * other show methods, which reuse fragments by tag, push them on the back stack and keep the
 * drawer selection in step. setCurrentFragment records the visible screen, and search hints, query
 * routing and the spinner follow it. The activity binds to MusicService in onStart, listens to it
 * and unbinds in onStop; playback and ad callbacks resize the panel using adHeight. A background
 * thread shows interstitial ads while willShowAds is true.
 */
package ru.syvitro.foxy.activity;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.RatingEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.model.VKApiCommunity;

import javax.inject.Inject;

import ru.syvitro.foxy.Application;
import ru.syvitro.foxy.R;
import ru.syvitro.foxy.apimanager.RequestManager;
import ru.syvitro.foxy.base.BaseActivity;
import ru.syvitro.foxy.databinding.ActivityMainBinding;
import ru.syvitro.foxy.fragment.AudioFragment;
import ru.syvitro.foxy.fragment.FriendsFragment;
import ru.syvitro.foxy.fragment.GroupFragment;
import ru.syvitro.foxy.fragment.NowPlayingFragment;
import ru.syvitro.foxy.fragment.PlaylistsFragment;
import ru.syvitro.foxy.fragment.SettingsFragment;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.model.PlaylistModel;
import ru.syvitro.foxy.model.UserModel;
import ru.syvitro.foxy.service.MusicService;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;
import ru.syvitro.foxy.util.Utils;

/**
 * Implements MusicServiceListener so the bound service can report playback, ads and errors here,
 * and OnItemSelectedListener for the toolbar's music/saved spinner.
 */
public class MainActivity extends BaseActivity implements MusicService.MusicServiceListener, AdapterView.OnItemSelectedListener {

    /**
     * Pixel height of the banner ad reported by onAdLoaded, reset to 0 by onAdClosed; it is added
     * to the bottom sheet height whenever the panel is sized, e.g. a 150 px sheet plus a 50 px ad
     * gives a 200 px panel.
     */
    private int adHeight = 0;
    /**
     * Set in onCreateOptionsMenu, so it is null until the menu exists; setCurrentFragment checks
     * it before touching the search hint.
     */
    private Menu optionsMenu;
    private Drawer drawer;
    private ActivityMainBinding binding;
    private AudioFragment audioFragment;
    /**
     * Arguments for the my-audio list; the drawer's my-audio item clears and refills it rather
     * than allocating a new one once an audio fragment exists.
     */
    private Bundle audioFragmentBundle;
    private FriendsFragment friendsFragment;
    private PlaylistsFragment playlistsFragment;
    private NowPlayingFragment nowPlayingFragment;
    /**
     * Changed only through setCurrentFragment; it decides where search text goes and which
     * fragment the spinner switches. onStart relies on it being null to show the default list only
     * on the first start.
     */
    private Fragment currentFragment;
    /**
     * Rebuilt on each initializeService call; onStop uses it to unbind and to detach this
     * listener.
     */
    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so callers check
     * it before use.
     */
    private MusicService musicService;
    @Inject
    ObservableField<AudioModel> currentAudio;
    @Inject
    UserModel user;
    private SharedPrefsUtils sharedPrefsUtils = SharedPrefsUtils.getInstance();
    private PrimaryDrawerItem myAudioItem;
    private PrimaryDrawerItem friendsItem;
    private PrimaryDrawerItem playListItem;
    /**
     * Becomes true on the first back press at the root screen and returns to false 2 seconds later
     * via doubleBackClick.
     */
    private boolean isBackDoublePressed = false;
    private PlaylistModel currentPlaylist;
    private InterstitialAd mInterstitialAd;
    /**
     * Volatile because the ad thread reads it while onStart and onStop write it on the main
     * thread.
     */
    private volatile boolean willShowAds = true;
    private PrimaryDrawerItem settingsItem;
    private PrimaryDrawerItem groupItem;
    private GroupFragment groupsFragment;
    private VKApiCommunity currentGroup;
    private Thread adThread;

    private PrimaryDrawerItem specialItem, newsItem, popularItem, recentItem, shareItem, rateMeItem;

    /**
     * Counts spinner callbacks; the first one is skipped because it is the spinner's initial
     * selection, not a user choice.
     */
    int spinnerSelectionCount =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupToolbar and the drawer, which both use its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setupToolbar();
        // If building the drawer throws a NullPointerException, drawer stays null; every later use
        // of drawer in this class checks for null.
        try {
            createNavigationDrawer();
        } catch (NullPointerException npe) {

        }
        // Reuses the retained now-playing fragment found by its class-name tag after recreation,
        // so a second instance is not added to the panel.
        nowPlayingFragment = (NowPlayingFragment) getSupportFragmentManager().findFragmentByTag(NowPlayingFragment.class.getName());
        if (nowPlayingFragment == null) {
            nowPlayingFragment = new NowPlayingFragment();
            nowPlayingFragment.setRetainInstance(true);
        }
        getSupportFragmentManager().beginTransaction().
                replace(R.id.content_slidingpanel, nowPlayingFragment, NowPlayingFragment.class.getName()).commit();
        // The first interstitial starts loading here so one may be ready by the time the ad thread
        // or a download asks for it.
        initInterestitialAd();
        initRetrofit();
        startAdThread();
        checkPowerSaver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The default my-audio list is shown only when checkVersion allows it and no screen has
        // been recorded yet, so returning to the activity keeps the current screen.
        if (checkVersion() && currentFragment == null) {
            audioFragmentBundle = new Bundle();
            audioFragmentBundle.putString("type", AudioListType.MY_AUDIO.name());
            showAudioFragment(audioFragmentBundle);
        }
        // Runs on every start and pairs with the unbind in onStop.
        initializeService();
        willShowAds = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        willShowAds = false;
        // The listener is removed before unbinding so the service, which was also started and may
        // keep running, stops calling this activity.
        if (serviceConnection != null) {
            if (musicService != null)
                musicService.removeMusicServiceListener(this);
            unbindService(serviceConnection);
        }
    }

    /**
     * Returns false only when the installed version code can be read and the stored version code
     * is larger; e.g. stored 12 and installed 10 shows the update dialog and returns false, while
     * stored 0 (the default) or an unreadable version returns true.
     */
    private boolean checkVersion() {
        int currentVersionCode = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (currentVersionCode != 0) {
            if (sharedPrefsUtils.getInt(Constants.VERSION_CODE_KEY, 0) > currentVersionCode) {
                showUpdateDialog();
                return false;
            } else
                return true;
        } else
            return true;
    }

    /**
     * The dialog cannot be cancelled, so the user must either open the store link from preferences
     * (falling back to PLAY_STORE_URL) or close the activity.
     */
    private void showUpdateDialog() {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse(sharedPrefsUtils.getString(Constants.SHARE_LINK_KEY, Constants.PLAY_STORE_URL)));
                    startActivity(viewIntent);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    finish();
                    break;
                default:
                    break;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.update_message).setCancelable(false).setNegativeButton(android.R.string.cancel, dialogClickListener)
                .setPositiveButton(R.string.update, dialogClickListener).show();
    }

    /**
     * isPowerSaveMode exists only from Lollipop on, so older devices never see this notice.
     */
    private void checkPowerSaver() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && powerManager.isPowerSaveMode()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(R.string.power_saver_message);
                builder.setPositiveButton(R.string.ok, null);
                builder.create().show();
            }
        }
    }

    /**
     * Prepares the shared request manager before any fragment can issue requests.
     */
    private void initRetrofit() {
        RequestManager.getInstance().init();
    }

    private void initInterestitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interestitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("6F0484CD65495B3174BAC4BCB7C6EACA").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only if one has finished loading, then always requests a new one so the next
     * call has a chance to find one ready.
     */
    private void showInterestitalAd() {
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("6F0484CD65495B3174BAC4BCB7C6EACA").build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void downloadStarted() {
        showInterestitalAd();
    }

    /**
     * Records the visible screen and adapts the toolbar: friends, playlists and groups get their
     * own search hint, any AudioFragment gets the generic hint, and a my-audio list is switched to
     * online or offline mode by current connectivity. Any fragment that is not an AudioFragment
     * hides the spinner.
     */
    public void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
        SearchView searchView = null;
        if (optionsMenu != null) {
            MenuItem searchMenuItem = optionsMenu.findItem(R.id.action_search);
            searchView = (SearchView) searchMenuItem.getActionView();
        }
        if (fragment instanceof FriendsFragment) {
            if (searchView != null)
                searchView.setQueryHint("Search your friend list");
        } else if (fragment instanceof PlaylistsFragment) {
            if (searchView != null)
                searchView.setQueryHint("Search your playlist list");
        } else if (fragment instanceof GroupFragment) {
            if (searchView != null)
                searchView.setQueryHint("Search your group list");
        }
        if (fragment instanceof AudioFragment) {
            if (searchView != null)
                searchView.setQueryHint("Search");
            if (((AudioFragment) fragment).getType() == AudioListType.MY_AUDIO) {
                if (Utils.checkInternetConnection(this)) {
                    ((AudioFragment) fragment).setMode(AudioFragment.MyMusicMode.online);
                } else {
                    ((AudioFragment) fragment).setMode(AudioFragment.MyMusicMode.offline);
                }
            }
        } else {
            binding.spinner.setVisibility(View.GONE);
        }
    }

    /**
     * The spinner is hidden first and shown again only when asked, so one call leaves it in
     * exactly the requested state.
     */
    public void showSpinner(boolean show) {
        binding.spinner.setVisibility(View.GONE);
        if (show) binding.spinner.setVisibility(View.VISIBLE);
    }

    public void setCurrentPlaylist(PlaylistModel playlist) {
        this.currentPlaylist = playlist;
    }

    public void setCurrentGroup(VKApiCommunity group) {
        this.currentGroup = group;
    }

    public PlaylistModel getCurrentPlaylist() {
        return currentPlaylist;
    }

    public VKApiCommunity getCurrentGroup() {
        return currentGroup;
    }

    /**
     * Reads the injected user, so it runs after injection; callers catch the declared
     * NullPointerException.
     */
    private void createNavigationDrawer() throws NullPointerException {

        ProfileDrawerItem profileItem = new ProfileDrawerItem().withEmail(user.getFirstName()).withIcon(user.getPhotoURL());

        ProfileSettingDrawerItem profileSettings = new ProfileSettingDrawerItem().withName(getString(R.string.log_out))
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    onLogout();
                    return true;
                });

        // Without a connection the header uses the bundled avatar instead of the photo URL, and
        // the logout entry is replaced by an empty setting item with no click listener.
        if (!Utils.checkInternetConnection(this)) {
            profileItem = new ProfileDrawerItem().withEmail(user.getFirstName()).withIcon(R.drawable.empty_avatar);

            profileSettings = new ProfileSettingDrawerItem();
        }

        AccountHeader headerResult = new AccountHeaderBuilder().withActivity(this)
                .withHeaderBackground(R.drawable.header).addProfiles(profileItem, profileSettings).build();

        // Reuses audioFragmentBundle once an audio fragment exists, clearing it so no search query
        // or other key from an earlier list survives into the my-audio arguments.
        myAudioItem = new PrimaryDrawerItem().withName(R.string.my_audio).withIcon(GoogleMaterial.Icon.gmd_music_note)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    if (audioFragment != null)
                        audioFragmentBundle.clear();
                    else
                        audioFragmentBundle = new Bundle();
                    audioFragmentBundle.putString("type", AudioListType.MY_AUDIO.name());
                    showAudioFragment(audioFragmentBundle);
                    return true;
                }).withSetSelected(true);

        playListItem = new PrimaryDrawerItem().withName(R.string.playlists).withIcon(GoogleMaterial.Icon.gmd_queue_music)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    showPlaylistsFragment();
                    return true;
                }).withSetSelected(true);

        friendsItem = new PrimaryDrawerItem().withName(R.string.friends).withIcon(GoogleMaterial.Icon.gmd_person).withOnDrawerItemClickListener((view, position, drawerItem) -> {
            showFriendsFragment();
            return true;
        });

        groupItem = new PrimaryDrawerItem().withName(R.string.groups).withIcon(GoogleMaterial.Icon.gmd_group)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    showGroupFragment();
                    return true;
                });

        specialItem = new PrimaryDrawerItem().withName(R.string.special_for_you).withIcon(GoogleMaterial.Icon.gmd_card_giftcard)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    showAudioFragment(AudioListType.SPECIAL);
                    return true;
                });

        newsItem = new PrimaryDrawerItem().withName(R.string.new_music).withIcon(GoogleMaterial.Icon.gmd_fiber_new)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    showAudioFragment(AudioListType.NEWS);
                    return true;
                });

        popularItem = new PrimaryDrawerItem().withName(R.string.popular_music).withIcon(GoogleMaterial.Icon.gmd_trending_up)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    showAudioFragment(AudioListType.POPULAR);
                    return true;
                });

        recentItem = new PrimaryDrawerItem().withName(R.string.recent_played).withIcon(GoogleMaterial.Icon.gmd_restore)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    showAudioFragment(AudioListType.RECENT);
                    return true;
                });

        settingsItem = new PrimaryDrawerItem().withName(R.string.settings).withIcon(GoogleMaterial.Icon.gmd_settings)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    showSettingsFragment();
                    return true;
                });

        // Not selectable, so tapping it leaves the drawer highlight on the current screen; it
        // opens the store link and logs a rating event.
        rateMeItem = new PrimaryDrawerItem().withName(R.string.rate_me).withIcon(GoogleMaterial.Icon.gmd_thumb_up).withSelectable(false)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                    rateIntent.setData(Uri.parse(sharedPrefsUtils.getString(Constants.SHARE_LINK_KEY, Constants.PLAY_STORE_URL)));
                    startActivity(rateIntent);
                    Answers.getInstance().logRating(new RatingEvent().putContentId("rating"));
                    return true;
                });

        // Also not selectable; the shared text comes from preferences, falling back to the literal
        // "share_link".
        shareItem = new PrimaryDrawerItem().withName(R.string.share).withIcon(GoogleMaterial.Icon.gmd_share).withSelectable(false)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, sharedPrefsUtils.getString(Constants.SHARE_LINK_KEY, "share_link"));
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
                    Answers.getInstance().logShare(new ShareEvent());
                    return true;
                });

        // The order of items here is the order shown in the drawer.
        drawer = new DrawerBuilder().withActivity(this).withToolbar(binding.toolbar).withAccountHeader(headerResult).addDrawerItems(

                myAudioItem,
                playListItem,
                friendsItem,
                groupItem,
                new SectionDrawerItem().withName(R.string.recommended),
                specialItem,
                newsItem,
                popularItem,
                recentItem,
                new DividerDrawerItem(),
                settingsItem,
                rateMeItem,
                shareItem
        ).build();

    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);

        // Position 0 is the music entry and position 1 the saved entry; onItemSelected maps 0 to
        // online mode and anything else to offline mode.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.layout_item_spinner,
                new String[]{getString(R.string.music), getString(R.string.saved)});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinner.setAdapter(adapter);
        binding.spinner.setOnItemSelectedListener(this);
    }

    /**
     * startService comes before bindService so the service keeps running after onStop unbinds;
     * BIND_AUTO_CREATE creates it if needed.
     */
    public void initializeService() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder iservice) {
                // The binder is cast directly to MusicServiceBinder, which requires the service to
                // run in this process.
                musicService = ((MusicService.MusicServiceBinder) iservice).getService();
                musicService.addMusicServiceListener(MainActivity.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                musicService = null;
            }
        };
        Intent i = new Intent(this, MusicService.class);
        startService(i);
        bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void inject() {
        Application.getAppComponent().inject(MainActivity.this);
    }

    /**
     * The "type" value is uppercased and parsed as an AudioListType, so "search" becomes SEARCH; a
     * missing key throws a NullPointerException and an unknown name an IllegalArgumentException.
     * The type name is also the fragment tag and back-stack name, so each list type has at most
     * one fragment instance that is reused with new arguments.
     */
    public void showAudioFragment(Bundle bundle) {
        AudioListType type = AudioListType.valueOf(bundle.getString("type").toUpperCase());
        audioFragment = (AudioFragment) getSupportFragmentManager().findFragmentByTag(type.name());
        if (audioFragment == null) {
            audioFragment = new AudioFragment();
            audioFragment.setRetainInstance(true);
        }
        audioFragment.setArgument(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, audioFragment, type.name()).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(type.name()).commit();
        // Forces the transaction to run now so the fragment is attached before search() is called
        // on it.
        getSupportFragmentManager().executePendingTransactions();
        if (type == AudioListType.SEARCH)
            audioFragment.search();
        if (drawer != null) {
            drawer.closeDrawer();
            // Friends' music highlights the friends item and every other type highlights my audio;
            // the enum overload then overrides this for the recommended lists.
            if (type == AudioListType.FRIENDS_MUSIC)
                drawer.setSelection(friendsItem, false);
            else
                drawer.setSelection(myAudioItem, false);
        }
    }

    /**
     * Delegates to the bundle overload, which has just selected my audio, then moves the highlight
     * to the recommended item that matches the type.
     */
    private void showAudioFragment(AudioListType type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type.name());
        showAudioFragment(bundle);
        if (drawer != null) {
            drawer.closeDrawer();
            switch (type) {
                case NEWS:
                    drawer.setSelection(newsItem, false);
                    break;
                case SPECIAL:
                    drawer.setSelection(specialItem, false);
                    break;
                case POPULAR:
                    drawer.setSelection(popularItem, false);
                    break;
                case RECENT:
                    drawer.setSelection(recentItem, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The playlists, friends and groups screens each use a fixed tag so an existing instance is
     * reused, and are added to the back stack without a name.
     */
    private void showPlaylistsFragment() {
        playlistsFragment = (PlaylistsFragment) getSupportFragmentManager().findFragmentByTag("PLAYLISTS_FRAGMENT");
        if (playlistsFragment == null)
            playlistsFragment = new PlaylistsFragment();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.content_main, playlistsFragment, "PLAYLISTS_FRAGMENT").addToBackStack(null).commit();
        if (drawer != null) {
            drawer.closeDrawer();
            drawer.setSelection(playListItem, false);
        }
    }

    private void showFriendsFragment() {
        friendsFragment = (FriendsFragment) getSupportFragmentManager().findFragmentByTag("FRIENDS_FRAGMENT");
        if (friendsFragment == null)
            friendsFragment = new FriendsFragment();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.content_main, friendsFragment, "FRIENDS_FRAGMENT").addToBackStack(null).commit();
        if (drawer != null) {
            drawer.closeDrawer();
            drawer.setSelection(friendsItem, false);
        }
    }

    private void showGroupFragment() {
        groupsFragment = (GroupFragment) getSupportFragmentManager().findFragmentByTag("GROUPS_FRAGMENT");
        if (groupsFragment == null)
            groupsFragment = new GroupFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, groupsFragment, "GROUPS_FRAGMENT").addToBackStack(null).commit();
        if (drawer != null) {
            drawer.closeDrawer();
            drawer.setSelection(groupItem, false);
        }
    }

    /**
     * Settings always gets a new untagged instance, unlike the other screens.
     */
    private void showSettingsFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, new SettingsFragment()).addToBackStack(null).commit();
        if (drawer != null) {
            drawer.closeDrawer();
            drawer.setSelection(settingsItem, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_toolbar, menu);
        this.optionsMenu = menu;
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Submitting a query opens the SEARCH list unless the current screen is friends, playlists
        // or groups, which instead filter their own lists as text changes. Returning false leaves
        // the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                if (!(currentFragment instanceof FriendsFragment) && !(currentFragment instanceof PlaylistsFragment) && !(currentFragment instanceof GroupFragment)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", AudioListType.SEARCH.name());
                    bundle.putString("searchQuery", s);
                    showAudioFragment(bundle);
                    Answers.getInstance().logSearch(new SearchEvent().putQuery(s));
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (currentFragment instanceof FriendsFragment){
                    ((FriendsFragment) currentFragment).search(s);}
                else if (currentFragment instanceof PlaylistsFragment){
                    ((PlaylistsFragment) currentFragment).search(s);
               }else if(currentFragment instanceof GroupFragment){
                    ((GroupFragment)currentFragment).search(s);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Any NullPointerException from the SDK logout is ignored so the user still reaches the login
     * screen; this activity is then finished.
     */
    public void onLogout() {
        try {
            VKSdk.logout();
        } catch (NullPointerException ignored) {
        }
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true if back was already pressed within the window; otherwise it schedules the flag
     * reset 2000 ms later. E.g. first press at 0 ms returns false and onBackPressed sets the flag,
     * a second press at 1500 ms returns true, and a press at 2500 ms starts over.
     */
    private boolean doubleBackClick() {
        if (isBackDoublePressed)
            return true;
        else {
            new Handler().postDelayed(() -> isBackDoublePressed = false, 2000);
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: close the drawer, collapse an expanded panel, pop the back
        // stack while more than one entry remains so the first screen is kept, and otherwise
        // require a second press to exit.
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            if (binding.slidinglayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                binding.slidinglayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                FragmentManager fm = getSupportFragmentManager();
                int backStackCount = fm.getBackStackEntryCount();
                if (backStackCount > 1)
                    fm.popBackStack();
                else {
                    if (doubleBackClick())
                        finish();
                    else {
                        Toast.makeText(this, R.string.back_again_to_exit, Toast.LENGTH_SHORT).show();
                        isBackDoublePressed = true;
                    }
                }
            }
        }
    }

    @Override
    public void onMusicServiceException(Exception e) {
        Snackbar.make(binding.getRoot(), R.string.error_playing_track, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onPlaybackStateChanged(MusicService.PlaybackState state) {
        // Besides forwarding the state, the panel is resized: height 0 with no current track,
        // otherwise the bottom sheet height plus any ad height.
        nowPlayingFragment.setPlaybackState(state);
        if (currentAudio.get() == null) {
            binding.slidinglayout.setPanelHeight(0);
        } else {
            if (adHeight != 0)
                binding.slidinglayout.setPanelHeight(adHeight + (int) getResources().getDimension(R.dimen.bottom_sheet_height));
            else
                binding.slidinglayout.setPanelHeight((int) getResources().getDimension(R.dimen.bottom_sheet_height));
        }
    }

    @Override
    public void onPlaybackPositionChanged(int milis) {
        // Forwards the playback position in milliseconds to the now-playing fragment.
        nowPlayingFragment.setPlaybackPosition(milis);
    }

    @Override
    public void onCacheComplete() {

    }

    @Override
    public void setCachingFileSize(int fileSize) {

    }

    @Override
    public void onCacheProgressChange(int progress) {

    }

    @Override
    public void onBuffering(boolean buffering) {

    }

    @Override
    public void onFinishRequested() {
        // Closes this activity and those below it in the same task.
        finishAffinity();
    }

    @Override
    public void onAddMusicSuccess(AudioModel audio) {

    }

    @Override
    protected void onDestroy() {
        // The first-time flag is cleared once this activity is destroyed.
        if (sharedPrefsUtils.getBoolean(Constants.SHARED_PREFS_IS_FIRST_TIME, true))
            sharedPrefsUtils.writeBoolean(Constants.SHARED_PREFS_IS_FIRST_TIME, false);
        destroyNotification();
        // Interrupting the ad thread makes its sleep throw and ends its loop.
        adThread.interrupt();
        super.onDestroy();
    }

    private void destroyNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the player notification posted under NOTIFICATION_ID.
        notificationManager.cancel(Constants.NOTIFICATION_ID);
    }

    /**
     * The constant names double as the "type" bundle value and as fragment tags and back-stack
     * names in showAudioFragment.
     */
    public enum AudioListType {
        MY_AUDIO, SEARCH, FRIENDS_MUSIC, GROUPS_MUSIC, SPECIAL, NEWS, POPULAR, RECENT, PLAYLIST_MUSIC
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        spinnerSelectionCount ++;
        // From the second callback on, the selection switches the current fragment between online
        // and offline mode; the cast assumes an AudioFragment, since setCurrentFragment hides the
        // spinner for other fragments.
        if (spinnerSelectionCount >1) {
            if (i == 0)
                ((AudioFragment) currentFragment).setMode(AudioFragment.MyMusicMode.online);
            else
                ((AudioFragment) currentFragment).setMode(AudioFragment.MyMusicMode.offline);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onAdLoaded(int adHeight) {
        if(currentAudio.get() != null)
        binding.slidinglayout.setPanelHeight((int) getResources().getDimension(R.dimen.bottom_sheet_height) + adHeight);
        this.adHeight = adHeight;
    }

    @Override
    public void onAdClosed() {
        if(currentAudio.get() != null)
        binding.slidinglayout.setPanelHeight((int) getResources().getDimension(R.dimen.bottom_sheet_height));
        adHeight = 0;
    }

    // Shows an interstitial ad every t seconds while the activity is visible, until it is destroyed.
    private void startAdThread() {
        // Counts up to t one-second sleeps so an interrupt is noticed within a second; t is 100,
        // so an ad is attempted roughly every 100 seconds.
        adThread = new Thread(() -> {
            boolean isInterrupted = false;
            int t = 100;
            while (!isInterrupted) {
                int j = 0;
                while (j < t) {
                    j++;
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        isInterrupted = true;
                        break;
                    }
                }
                // j reaches t only when the count completed; an interrupt breaks out early and
                // ends the loop without showing an ad.
                if (j >= t) {
                    if (!MainActivity.this.isFinishing()) {
                        if (willShowAds) {
                            // Showing the ad touches views, so it is posted to the main thread.
                            runOnUiThread(() -> showInterestitalAd());
                        }
                    }
                }
            }
        });
        adThread.start();
    }

    /**
     * Both helpers act on the last audio fragment shown and do nothing if none exists.
     */
    public void clearCache() {
        if (audioFragment != null)
            audioFragment.clearCache();
    }

    public void removeExcluded(String id) {
        if (audioFragment != null)
            audioFragment.removeExcluded(id);
    }

    /**
     * Reloads the VK page in the hidden web view; when it finishes, a logged-in session syncs
     * cookies and calls the listener, while a lost session with a connection shows a message and
     * logs out. Without a connection nothing is loaded and the listener is never called.
     */
    public void updateCookies(OnCookieUpdateListener listener) {
        if (Utils.checkInternetConnection(this)) {
            binding.updateWebView.loadUrl(Constants.VK_URL);
            binding.updateWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (Utils.isLoggedIn()) {
                        CookieSyncManager.getInstance().sync();
                        listener.onCookieUpdate();
                        Answers.getInstance().logCustom(new CustomEvent("Cookies successfully updated :)"));
                    } else {
                        if (Utils.checkInternetConnection(MainActivity.this)) {
                            Toast.makeText(MainActivity.this, R.string.session_expired, Toast.LENGTH_LONG).show();
                            Answers.getInstance().logCustom(new CustomEvent("Expire Session"));
                            onLogout();
                        }
                    }
                }
            });
        }
    }

    /**
     * Implemented by callers of updateCookies; called only after cookies were synced for a
     * logged-in session.
     */
    public interface OnCookieUpdateListener {
        void onCookieUpdate();
    }
}
